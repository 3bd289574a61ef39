/*
 * Declares no members of its own beyond its serialVersionUID.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.dto;

/**
 * 配置项。
 */
public class ConfigurationDto extends DtoBase {
	private static final long	serialVersionUID	= 4L;
}
