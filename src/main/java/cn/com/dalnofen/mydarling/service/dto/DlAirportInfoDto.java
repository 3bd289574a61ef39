/*
 * Serializable record of one flight: airline and its code, flight number, domestic or
 * international type, a route with up to three intermediate stops, and planned, updated and actual
 * times for both departure and arrival, plus status and remarks. Every value is a String that the
 * plain accessors store and return unchanged, with no parsing or ordering check between the times.
 * It extends DtoBase, which contributes no fields.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

public class DlAirportInfoDto extends DtoBase implements Serializable {
	private static final long serialVersionUID = -749013604238548576L;
	private String corporation;// 航空公司
	private String category; // 机场
	private String fltNo;// 航班号
	/**
	 * The domestic or international type is free text, not an enum, so any spelling is accepted.
	 */
	private String type; // 类型（国内还是国际）
	private String fromStation; // 出发地
	/**
	 * Only three stop slots exist, and slots that are never set stay null.
	 */
	private String transfer1; // 经停地1
	private String transfer2; // 经停地2
	private String transfer3; // 经停地3
	private String toStation; // 到达地
	/**
	 * The six time fields form three stages per direction (plan, update, actual); nothing here
	 * checks that the actual time follows the planned one.
	 */
	private String planStartTime; // 计划起飞时间
	private String updateStartTime; // 更新起飞时间
	private String flyStartTime; // 实际起飞时间
	private String planEndTime; // 计划到达时间
	private String updateEndTime; // 更新到达时间
	private String flyEndTime; // 实际到达时间
	private String status; // 状态
	private String comment; // 备注
	/**
	 * The airline code is held separately from the airline name in corporation, and the two are
	 * not kept in sync.
	 */
	private String corporationCode;// 航空公司代码

	public String getCorporation() {
		return corporation;
	}

	public void setCorporation(String corporation) {
		this.corporation = corporation;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getFltNo() {
		return fltNo;
	}

	public void setFltNo(String fltNo) {
		this.fltNo = fltNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFromStation() {
		return fromStation;
	}

	public void setFromStation(String fromStation) {
		this.fromStation = fromStation;
	}

	public String getTransfer1() {
		return transfer1;
	}

	public void setTransfer1(String transfer1) {
		this.transfer1 = transfer1;
	}

	public String getTransfer2() {
		return transfer2;
	}

	public void setTransfer2(String transfer2) {
		this.transfer2 = transfer2;
	}

	public String getTransfer3() {
		return transfer3;
	}

	public void setTransfer3(String transfer3) {
		this.transfer3 = transfer3;
	}

	public String getToStation() {
		return toStation;
	}

	public void setToStation(String toStation) {
		this.toStation = toStation;
	}

	public String getPlanStartTime() {
		return planStartTime;
	}

	public void setPlanStartTime(String planStartTime) {
		this.planStartTime = planStartTime;
	}

	public String getUpdateStartTime() {
		return updateStartTime;
	}

	public void setUpdateStartTime(String updateStartTime) {
		this.updateStartTime = updateStartTime;
	}

	public String getFlyStartTime() {
		return flyStartTime;
	}

	public void setFlyStartTime(String flyStartTime) {
		this.flyStartTime = flyStartTime;
	}

	public String getPlanEndTime() {
		return planEndTime;
	}

	public void setPlanEndTime(String planEndTime) {
		this.planEndTime = planEndTime;
	}

	public String getUpdateEndTime() {
		return updateEndTime;
	}

	public void setUpdateEndTime(String updateEndTime) {
		this.updateEndTime = updateEndTime;
	}

	public String getFlyEndTime() {
		return flyEndTime;
	}

	public void setFlyEndTime(String flyEndTime) {
		this.flyEndTime = flyEndTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCorporationCode() {
		return corporationCode;
	}

	public void setCorporationCode(String corporationCode) {
		this.corporationCode = corporationCode;
	}

}
