/*
 * Update-check form that reuses UpdatePackageDto's fields unchanged, adding only a serialization
 * version number.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.UpdatePackageDto;

/**
 * 系统升级表单
 */
public class CheckUpdateForm extends UpdatePackageDto {
    private static final long serialVersionUID = 427206709765831542L;
}
