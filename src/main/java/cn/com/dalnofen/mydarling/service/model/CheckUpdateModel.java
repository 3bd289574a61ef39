/*
 * Update-check model wrapping one UpdatePackageDto. It does not extend the DTO, so package data is
 * reached only through the getter, which returns null until setUpdatePackageDto is called.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.UpdatePackageDto;

/**
 * 检测更新
 */
public class CheckUpdateModel {

    private UpdatePackageDto updatePackageDto;

    public void setUpdatePackageDto(UpdatePackageDto updatePackageDto) {
        this.updatePackageDto = updatePackageDto;
    }

    public UpdatePackageDto getUpdatePackageDto() {
        return updatePackageDto;
    }
}
