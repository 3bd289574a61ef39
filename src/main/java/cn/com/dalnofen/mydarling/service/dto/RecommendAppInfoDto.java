/*
 * Describes one recommended app for listing and download: identity, texts, icon, screenshots,
 * size, version and download address. The numeric fields use wrapper types, so a value that was
 * never set stays null rather than 0. getVersionCode differs: it unboxes and returns 0 when no
 * code was set, so callers always get a plain int.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

/**
 * 推荐应用: one recommended app as listed by select_recommend_list.json.
 */
public class RecommendAppInfoDto extends DtoBase implements Serializable {

	private static final long serialVersionUID = 8180245183530946420L;
	// 包名
	private String packageIdentity;
	// 应用名称
	private String name;
	// 图标地址
	private String iconUrl;
	// 下载次数
	private Integer downloadCount;
	// 简介
	private String shortIntro;
	// 详细介绍
	private String detail;
	// 文件大小(KB)
	private Long fileSize;
	// 下载地址
	private String downloadUrl;
	// 分类
	private String category;
	// 更新时间
	private String updateTime;
	// 版本号
	private Integer versionCode;
	// 版本名称
	private String versionName;
	// 开发者
	private String developer;
	// 截图地址，以";"分隔
	private String snapPicUrl;

	public String getPackageIdentity() {
		return packageIdentity;
	}

	public void setPackageIdentity(String packageIdentity) {
		this.packageIdentity = packageIdentity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * May return null, because unlike getVersionCode this getter does not unbox.
	 */
	public Integer getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(Integer downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getShortIntro() {
		return shortIntro;
	}

	public void setShortIntro(String shortIntro) {
		this.shortIntro = shortIntro;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Null when no size was set; the value is in kilobytes.
	 */
	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Returns int while the setter takes Integer, and a null code reads as 0.
	 */
	public int getVersionCode() {
		return versionCode == null ? 0 : versionCode;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	/**
	 * Nothing here splits the string, so each screenshot address must be cut out by the reader.
	 */
	public String getSnapPicUrl() {
		return snapPicUrl;
	}

	public void setSnapPicUrl(String snapPicUrl) {
		this.snapPicUrl = snapPicUrl;
	}
}
