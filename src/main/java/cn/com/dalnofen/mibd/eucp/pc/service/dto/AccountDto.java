/*
 * Carries four account strings on top of DtoBase through plain getters and setters. None of them
 * is checked or transformed here, so any format rule for the password has to be enforced by
 * whoever fills it.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.dto;

/**
 * 账号：登录名、密码（SHA-256 十六进制）、电子邮件地址与姓名。
 */
public class AccountDto extends DtoBase {
	private static final long	serialVersionUID	= 2L;

	private String				username;
	private String				password;
	private String				emailAddress;
	private String				fullName;

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getEmailAddress()
	{
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}

	public String getFullName()
	{
		return fullName;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}
}
