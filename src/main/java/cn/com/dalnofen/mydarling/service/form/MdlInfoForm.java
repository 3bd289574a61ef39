/*
 * Form that reuses MdlInfoDto's fields, adding only a serialization version number.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.MdlInfoDto;

public class MdlInfoForm extends MdlInfoDto {
    private static final long serialVersionUID = -5988692361423989094L;
}
