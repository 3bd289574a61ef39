/*
 * AccountDto subclass that adds nothing beyond its own serialVersionUID.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.model;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.AccountDto;

public class AccountModel extends AccountDto {

	private static final long	serialVersionUID	= -5041849725764626594L;

}
