/*
 * Holds one traffic violation of a car as seven strings, from plate number to penalty points, with
 * accessors that neither check nor convert their values.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

/**
 * One traffic violation record of a car, as shown on the violation detail screen.
 */
public class ViolateInfoDto extends DtoBase implements Serializable {

	private static final long serialVersionUID = 2941578162413503127L;
	private String carNo; // 车牌号
	private String category; // 车辆类型
	private String dateTime; // 违章时间
	private String address; // 违章地点
	private String conduct; // 违章行为
	private String organization; // 采集机关
	private String point; // 记分

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getConduct() {
		return conduct;
	}

	public void setConduct(String conduct) {
		this.conduct = conduct;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	/**
	 * Points are kept as text, so summing a car's points needs parsing first.
	 */
	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
