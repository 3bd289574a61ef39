/*
 * Form that reuses NewsInfoDto's fields, adding only a serialization version number.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.NewsInfoDto;

public class NewsInfoForm extends NewsInfoDto{
	 private static final long serialVersionUID = -5988692361423989094L;
}
