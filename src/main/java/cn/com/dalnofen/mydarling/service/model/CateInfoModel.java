/*
 * Food model that carries the inherited CateInfoDto fields alongside a list of further CateInfoDto
 * entries. The list is null until set, and the setter stores the caller's list itself, so later
 * changes to that list show through the getter.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.CateInfoDto;

import java.util.List;

/***
 * 	美食Model
 */
public class CateInfoModel extends CateInfoDto {
    private static final long serialVersionUID = -5041849725764626594L;

    private List<CateInfoDto> cateList;

    public List<CateInfoDto> getCateList() {
        return cateList;
    }

    public void setCateList(List<CateInfoDto> cateList) {
        this.cateList = cateList;
    }
}
