/*
 * Pairs a RecommendAppInfoDto from the service layer with two local flags: whether the app is
 * installed and whether a newer version exists. Both flags default to false until set, and the dto
 * reference starts null.
 */
package cn.com.dalnofen.mydarling.android.dto;

import cn.com.dalnofen.mydarling.service.dto.RecommendAppInfoDto;

import java.io.Serializable;

public class RecommendAppInfoItem implements Serializable {
	/**
	 * Explicit serial id; changing it makes instances serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 3227001459567737051L;

	private RecommendAppInfoDto recommendAppInfoDto = null;

	// 推荐的应用是否已经安装
	private boolean isInstalled;

	// 该应用是否有新的版本
	private boolean existNewVersion;

	public boolean isInstalled() {
		return isInstalled;
	}

	/**
	 * Because the boolean field is named isInstalled, the accessor pair is isInstalled and
	 * setInstalled.
	 */
	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public boolean isExistNewVersion() {
		return existNewVersion;
	}

	public void setExistNewVersion(boolean existNewVersion) {
		this.existNewVersion = existNewVersion;
	}

	public void setRecommendAppInfoDto(RecommendAppInfoDto recommendAppInfoDto) {
		this.recommendAppInfoDto = recommendAppInfoDto;
	}

	public RecommendAppInfoDto getRecommendAppInfoDto() {
		return recommendAppInfoDto;
	}

}
