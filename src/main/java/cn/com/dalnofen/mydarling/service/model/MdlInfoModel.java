/*
 * Model that pairs the inherited MdlInfoDto fields with a list of MdlInfoDto entries. The list is
 * null until set and is stored by reference.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.MdlInfoDto;

import java.util.List;

public class MdlInfoModel extends MdlInfoDto {
    private static final long serialVersionUID = -5041849725764626594L;

    private List<MdlInfoDto> mdlList;

    public List<MdlInfoDto> getMdlList() {
        return mdlList;
    }

    public void setMdlList(List<MdlInfoDto> mdlList) {
        this.mdlList = mdlList;
    }
}
