package cn.com.dalnofen.mydarling.android.dto;

/**
 * One violation record as the site sends it; field names are the JSON keys.
 */
public class ViolateDetailDto {
	private String wfsj; // 违法时间
	private String wfdz; // 违法地点
	private String wfms; // 违法行为
	private String cjjgmc; // 采集机关名称
	private int wfjfs; // 违法记分数

	public String getWfsj() {
		return wfsj;
	}

	public String getWfdz() {
		return wfdz;
	}

	public String getWfms() {
		return wfms;
	}

	public String getCjjgmc() {
		return cjjgmc;
	}

	public int getWfjfs() {
		return wfjfs;
	}
}
