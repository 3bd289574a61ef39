/*
 * Serializable description of an installable update: package category, numeric version code,
 * release notes and download location. It does not extend DtoBase.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

public class UpdatePackageDto  implements Serializable {

	private static final long serialVersionUID = -6742261214060389662L;
	
	// 安装包类别
	private String category;
	// 新版本的版本编号
	private int versionCode;
	// 新版本说明
	private String newVersionInfo;
	//新版本下载地址
	private String downloadUri;
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getNewVersionInfo() {
		return newVersionInfo;
	}
	public void setNewVersionInfo(String newVersionInfo) {
		this.newVersionInfo = newVersionInfo;
	}
	/**
	 * Being an int, the version code can be compared numerically, and it reads 0 until set.
	 */
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	/**
	 * The download location is stored as a plain String and is not parsed or validated here.
	 */
	public String getDownloadUri() {
		return downloadUri;
	}
	public void setDownloadUri(String downloadUri) {
		this.downloadUri = downloadUri;
	}
	
	
}
