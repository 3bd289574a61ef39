/*
 * Holds one coupon as plain strings: kind, title, area, validity and the addresses of a small and
 * a large image, with accessors that do no conversion.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

/**
 * 优惠券的数据传送类。
 */
public class MdlInfoDto extends DtoBase implements Serializable {

	private static final long serialVersionUID = 3162094488215733104L;
	// 种别（优惠券为 mdl）
	private String category;
	// 标题，含“优惠价”
	private String title;
	// 适用地区
	private String area;
	// 有效期
	private String lastDate;
	// 小图地址
	private String imgSmall;
	// 大图地址
	private String imgBig;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	/**
	 * Only the address is kept here; loading the picture is left to the caller.
	 */
	public String getImgSmall() {
		return imgSmall;
	}

	public void setImgSmall(String imgSmall) {
		this.imgSmall = imgSmall;
	}

	public String getImgBig() {
		return imgBig;
	}

	public void setImgBig(String imgBig) {
		this.imgBig = imgBig;
	}
}
