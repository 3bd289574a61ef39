/*
 * A serializable form that adds nothing to LhsfcInfoDto except its own serialVersionUID.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.LhsfcInfoDto;

/***
 * 老黄历表单
 */
public class LhsfcInfoForm extends LhsfcInfoDto {
    private static final long serialVersionUID = -5988692361423989094L;
}
