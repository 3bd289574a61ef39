/*
 * Airport model that carries the inherited DlAirportInfoDto fields plus a list of DlAirportInfoDto
 * entries. The list starts null, and the setter keeps the caller's own list rather than a copy.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.DlAirportInfoDto;

import java.util.List;

/***
 *  机场Model
 */
public class DlAirportInfoModel extends DlAirportInfoDto{

    private static final long serialVersionUID = -5041849725764626594L;

    private List<DlAirportInfoDto> infoList;

    public List<DlAirportInfoDto> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<DlAirportInfoDto> infoList) {
        this.infoList = infoList;
    }
}
