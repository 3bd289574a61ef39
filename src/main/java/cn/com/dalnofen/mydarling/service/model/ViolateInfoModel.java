/*
 * Violation model that carries the inherited ViolateInfoDto fields plus a list of ViolateInfoDto
 * records. The list starts null and the setter stores the caller's list itself.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.ViolateInfoDto;

import java.util.List;

public class ViolateInfoModel extends ViolateInfoDto {
	
	private static final long serialVersionUID = -5041849725764626594L;

    private List<ViolateInfoDto> violateList;

	public List<ViolateInfoDto> getViolateList() {
		return violateList;
	}

	public void setViolateList(List<ViolateInfoDto> violateList) {
		this.violateList = violateList;
	}
    
}
