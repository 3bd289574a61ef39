/*
 * Adds an activation code, a new password and a principal ID to the inherited account fields, so
 * all seven values can travel together in one object. The three added fields start null and are
 * not validated here.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.form;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.AccountDto;

/**
 * 账号表单：注册、激活、登录、重置与修改密码时提交；字段名即请求参数名。
 */
public class AccountForm extends AccountDto {
	private static final long	serialVersionUID	= 3L;

	private String				activationCode;
	private String				newPassword;
	private String				principalId;

	public String getActivationCode()
	{
		return activationCode;
	}

	public void setActivationCode(String activationCode)
	{
		this.activationCode = activationCode;
	}

	public String getNewPassword()
	{
		return newPassword;
	}

	public void setNewPassword(String newPassword)
	{
		this.newPassword = newPassword;
	}

	public String getPrincipalId()
	{
		return principalId;
	}

	public void setPrincipalId(String principalId)
	{
		this.principalId = principalId;
	}
}
