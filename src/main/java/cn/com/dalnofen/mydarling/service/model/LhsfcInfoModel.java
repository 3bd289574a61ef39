/*
 * Almanac wrapper that extends LhsfcInfoForm rather than the DTO. It adds a list of LhsfcInfoDto
 * entries, a detail text and a name on top of the form's fields. All three additions are null
 * until their setters run, and the list setter keeps the caller's list rather than a copy.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.LhsfcInfoDto;
import cn.com.dalnofen.mydarling.service.form.LhsfcInfoForm;

import java.util.List;

/***
 * 老黄历封装对象
 */
public class LhsfcInfoModel extends LhsfcInfoForm {
    private static final long serialVersionUID = -5041849725764626594L;

    private List<LhsfcInfoDto> infoList;

    /**
     * Free-form detail string, kept separate from the entries in infoList.
     */
    private String infoDetail;

    private String name ;

    public List<LhsfcInfoDto> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<LhsfcInfoDto> infoList) {
        this.infoList = infoList;
    }

    public String getInfoDetail() {
        return infoDetail;
    }

    public void setInfoDetail(String infoDetail) {
        this.infoDetail = infoDetail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
