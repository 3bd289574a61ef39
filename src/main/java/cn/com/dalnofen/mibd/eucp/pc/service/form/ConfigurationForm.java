/*
 * ConfigurationDto extended with an int newSequence, which starts at 0 and is held as set with no
 * range check.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.form;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.ConfigurationDto;

public class ConfigurationForm extends ConfigurationDto {

	private static final long	serialVersionUID	= -6625427707471430603L;

	private int					newSequence			= 0;

	public int getNewSequence()
	{
		return newSequence;
	}

	public void setNewSequence(int newSequence)
	{
		this.newSequence = newSequence;
	}
}
