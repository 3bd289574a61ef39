/*
 * Plain holder of a group title and an icon resource id. Because icon is an int, a header whose
 * icon was never set reads 0, not -1, so -1 must be set explicitly for no icon.
 */
package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

/**
 * 彩票列表一组的组头。
 */
public class LotteryGroupHeaderDataItem extends DtoBase implements Serializable {

	private static final long serialVersionUID = 8013384701251922874L;
	// 组名
	private String titleName;
	// 组图标的资源 ID，-1 为无图标
	private int icon;

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
