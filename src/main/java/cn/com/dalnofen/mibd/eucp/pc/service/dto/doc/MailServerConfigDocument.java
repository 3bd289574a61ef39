/*
 * Serializable mail server settings: receive host and protocol, transport host and port, username,
 * password and an SSL flag. The defaults are SSL off (0), receive protocol "pop3" set in the
 * constructor, and transport port "25".
 */
package cn.com.dalnofen.mibd.eucp.pc.service.dto.doc;

import java.io.Serializable;

public class MailServerConfigDocument implements Serializable {

	private static final long	serialVersionUID	= 7276154514128286358L;

	/**
	 * Kept as an int rather than a boolean; only the exact value 1 counts as enabled.
	 */
	private int					enableSSL			= 0;

	private String				emailReceiveHost;

	private String				emailReceiveProtocal;

	private String				emailTransportHost;

	/**
	 * Held as a string, so a caller that needs a number must parse it; no range check is made
	 * here.
	 */
	private String				emailTransportPort	= "25";

	private String				emailUsername;

	/**
	 * Stored and returned exactly as set; nothing here transforms it.
	 */
	private String				emailPassword;

	public MailServerConfigDocument()
	{
		// Assigned here rather than at the field, which gives every new instance the same result.
		this.emailReceiveProtocal = "pop3";
	}

	public int getEnableSSL()
	{
		return enableSSL;
	}

	public void setEnableSSL(int enableSSL)
	{
		this.enableSSL = enableSSL;
	}

	/**
	 * Returns true for 1 only, so values such as 2 or -1 read as disabled.
	 */
	public boolean isSSLEnabled()
	{
		return enableSSL == 1 ? true : false;
	}

	public String getEmailReceiveHost()
	{
		return emailReceiveHost;
	}

	public void setEmailReceiveHost(String emailReceiveHost)
	{
		this.emailReceiveHost = emailReceiveHost;
	}

	public String getEmailReceiveProtocal()
	{
		return emailReceiveProtocal;
	}

	public void setEmailReceiveProtocal(String emailReceiveProtocal)
	{
		this.emailReceiveProtocal = emailReceiveProtocal;
	}

	public String getEmailTransportHost()
	{
		return emailTransportHost;
	}

	public void setEmailTransportHost(String emailTransportHost)
	{
		this.emailTransportHost = emailTransportHost;
	}

	public String getEmailTransportPort()
	{
		return emailTransportPort;
	}

	public void setEmailTransportPort(String emailTransportPort)
	{
		this.emailTransportPort = emailTransportPort;
	}

	public String getEmailUsername()
	{
		return emailUsername;
	}

	public void setEmailUsername(String emailUsername)
	{
		this.emailUsername = emailUsername;
	}

	public String getEmailPassword()
	{
		return emailPassword;
	}

	public void setEmailPassword(String emailPassword)
	{
		this.emailPassword = emailPassword;
	}
}
