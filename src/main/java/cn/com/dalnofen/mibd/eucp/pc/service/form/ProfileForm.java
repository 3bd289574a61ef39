/*
 * ProfileDto that also carries an array of further ProfileDto objects, stored and returned as
 * given without copying.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.form;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.ProfileDto;

public class ProfileForm extends ProfileDto {

	private static final long	serialVersionUID	= -723324821411054658L;

	private ProfileDto[]		profiles;

	public ProfileDto[] getProfiles()
	{
		return profiles;
	}

	public void setProfiles(ProfileDto[] profiles)
	{
		this.profiles = profiles;
	}

}
