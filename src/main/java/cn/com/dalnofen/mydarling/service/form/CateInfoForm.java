/*
 * Food form that inherits every field from CateInfoDto, adding only a serialization version.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.CateInfoDto;

/***
 * 美食表单
 */
public class CateInfoForm extends CateInfoDto {
    private static final long serialVersionUID = -5988692361423989094L;
}
