/*
 * Serializable holder for a single value, the path of the welcome screen picture, which a plain
 * setter stores and a plain getter returns.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

public class AppBackgroundInfoDto implements Serializable {

	private static final long serialVersionUID = -5120341305438349540L;

	// 欢迎画面图片路径
	private String welcomePicUri;

	public void setWelcomePicUri(String welcomePicUri) {
		this.welcomePicUri = welcomePicUri;
	}

	public String getWelcomePicUri() {
		return welcomePicUri;
	}
}
