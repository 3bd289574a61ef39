/*
 * ConfigurationDto subclass that adds nothing beyond its own serialVersionUID.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.model;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.ConfigurationDto;

public class ConfigurationModel extends ConfigurationDto {

	private static final long	serialVersionUID	= 8035917450396115305L;

}
