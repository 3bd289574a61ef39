/*
 * Recommended-app model holding only a list of RecommendAppInfoDto. The list is null until
 * setDataList runs, and it keeps the caller's own list.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.RecommendAppInfoDto;

import java.util.List;

/**
 * 推荐应用列表
 */
public class RecommendAppInfoModel{

	private List<RecommendAppInfoDto> dataList;

	public List<RecommendAppInfoDto> getDataList() {
		return dataList;
	}

	public void setDataList(List<RecommendAppInfoDto> dataList) {
		this.dataList = dataList;
	}
}
