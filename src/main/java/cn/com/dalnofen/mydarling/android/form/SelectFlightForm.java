/*
 * Flight query criteria as a flat set of String fields: flight number, kind, an abnormal flag, a
 * route with up to three intermediate stops, and start and end bounds for planned, updated and
 * estimated departure times. Every field, the times included, is a String, so formatting and
 * parsing are left to whoever fills or reads the form. No defaults are set, so any field left
 * unset reads as null.
 */
package cn.com.dalnofen.mydarling.android.form;

public class SelectFlightForm {
	private String category; //航班种类
	private String fltNo; //航班号
	private String type; //不正常标志
	private String fromStation; //从
	/**
	 * Stops live in three fixed fields rather than a list, so a route can name at most three
	 * intermediate stations.
	 */
	private String transfer1; //经由1
	private String transfer2; //经由2
	private String transfer3; //经由3
	private String toStation; //到
	/**
	 * Each of the three time kinds has a start field here and a matching end field below,
	 * planStartTime with planEndTime and so on, so a range needs both values set.
	 */
	private String planStartTime; //计划出发开始时间
	private String updateStartTime; //更新出发开始时间
	private String flyStartTime; //预计出发开始时间
	private String planEndTime; //计划出发结束时间
	private String updateEndTime; //更新出发结束时间
	private String flyEndTime; //预计出发结束时间
	private String status; //航班状态标志
	private String comment; //通知信息
	private String corporation; //发行企业
	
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
	/**
	 * Returns the abnormal flag exactly as stored; no allowed values are checked.
	 */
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
	/**
	 * Status, like every field here, is stored without validation or trimming.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCorporation() {
		return corporation;
	}
	/**
	 * Corporation is the last field; a null or empty value is stored as given.
	 */
	public void setCorporation(String corporation) {
		this.corporation = corporation;
	}
}
