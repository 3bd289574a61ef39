/*
 * Serializable record of a leap month, direction information and a notice date, each per its field
 * comment. All three are kept as Strings behind plain accessors, and the class extends the empty
 * DtoBase.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

public class LhsfcInfoDto extends DtoBase implements Serializable {
	private static final long serialVersionUID = -1119189884556440465L;
	//闰月
	private String lsbhMonth;
	//方位信息
	private String lsbhInfo;
	//通知日期
	private String lsbhDate;
	
	public String getLsbhMonth() {
		return lsbhMonth;
	}
	public void setLsbhMonth(String lsbhMonth) {
		this.lsbhMonth = lsbhMonth;
	}
	public String getLsbhInfo() {
		return lsbhInfo;
	}
	public void setLsbhInfo(String lsbhInfo) {
		this.lsbhInfo = lsbhInfo;
	}
	public String getLsbhDate() {
		return lsbhDate;
	}
	public void setLsbhDate(String lsbhDate) {
		this.lsbhDate = lsbhDate;
	}
	
	
}
