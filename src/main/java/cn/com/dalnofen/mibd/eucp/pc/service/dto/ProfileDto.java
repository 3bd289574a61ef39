/*
 * Adds nothing to DtoBase except its own serialVersionUID.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.dto;

/**
 * 个人资料项。
 */
public class ProfileDto extends DtoBase {
	private static final long	serialVersionUID	= 5L;
}
