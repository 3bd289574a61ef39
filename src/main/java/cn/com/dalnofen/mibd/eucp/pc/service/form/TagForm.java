/*
 * LocalizationDto subclass that adds nothing beyond its own serialVersionUID.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.form;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.LocalizationDto;

public class TagForm extends LocalizationDto {

	private static final long	serialVersionUID	= 4276440820309419253L;

}
