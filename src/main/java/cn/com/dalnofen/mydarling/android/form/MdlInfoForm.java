/*
 * Subclass of MdlInfoDto that adds only a serialization version id.
 */
package cn.com.dalnofen.mydarling.android.form;

import cn.com.dalnofen.mydarling.service.dto.MdlInfoDto;

public class MdlInfoForm extends MdlInfoDto{
	
	private static final long serialVersionUID = -5988692361423989094L;
}
