/*
 * Traffic-violation form that reuses ViolateInfoDto's fields unchanged, adding only a
 * serialization version number.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.ViolateInfoDto;

/***
 *	 	违章表单
 */
public class ViolateInfoForm extends ViolateInfoDto {
	private static final long serialVersionUID = -5988692361423989094L;
}
