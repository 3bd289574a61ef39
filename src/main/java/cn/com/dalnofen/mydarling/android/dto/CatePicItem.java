/*
 * Plain holder of a picture address and a dish name. It is Serializable, so an item can be put
 * into an Intent or Bundle.
 */
package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

/**
 * 美食详细画廊中的一张菜品图片。
 */
public class CatePicItem extends DtoBase implements Serializable {

	private static final long serialVersionUID = -1509347710264811803L;
	// 图片地址
	private String picUri;
	// 菜名
	private String cateName;

	public String getPicUri() {
		return picUri;
	}

	public void setPicUri(String picUri) {
		this.picUri = picUri;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
}
