/*
 * Serializable type with no state besides its fixed serialVersionUID.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.dto.doc;

import java.io.Serializable;

/**
 * 名单中的一项（如隐私策略的授权对象）。
 */
public class NameListItemDocument implements Serializable {
	private static final long	serialVersionUID	= 7L;
}
