/*
 * Adds no fields to DtoBase; only its serialVersionUID differs.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.model;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.DtoBase;

/**
 * 登录主体，ID 来自 DtoBase。
 */
public class PrincipalModel extends DtoBase {
	private static final long	serialVersionUID	= 8L;
}
