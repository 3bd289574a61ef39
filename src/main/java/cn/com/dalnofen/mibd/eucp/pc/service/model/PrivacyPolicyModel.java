/*
 * PrivacyPolicyDto extended with an int accessible flag and an email address string, both plain
 * fields without checks.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.model;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.PrivacyPolicyDto;

public class PrivacyPolicyModel extends PrivacyPolicyDto {

	private static final long	serialVersionUID	= -2240979469643959215L;

	/**
	 * Defaults to 0; no range of values is enforced here.
	 */
	private int					accessible			= 0;

	private String				emailAddress;

	public int getAccessible()
	{
		return accessible;
	}

	public void setAccessible(int accessible)
	{
		this.accessible = accessible;
	}

	public String getEmailAddress()
	{
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}

}
