/*
 * Bundles the inputs of a location query: company, user, tenant, org, driver, vehicle, route and
 * device ids, a refresh interval, a history window and a playback time range. The range is held
 * twice, as Date fields timeFrom and timeTo and as String fields timeFromStr and timeToStr. This
 * class never syncs the two, so a caller must set whichever pair its reader uses. Every accessor
 * only reads or writes its own field.
 */
package cn.com.dalnofen.mydarling.android.form;

import java.util.Date;

public class SelectLbsForm {

	//服务器端 GPSID
	private String companyNumber;

	//用户 ID
	private String userid;

	//租户 ID
	private String tenantid;

	//顾客移动电话号码
	private String usermobile;

	//顾客密码
	private String userPassword;

	//设备 ID
	private String gpsId;
	
	private String orgid;
	
	private String orgname;

	//请求回应间隔（单位：秒）
	private int refreshTime;

	//历史轨迹查询间隔为当前时间之前的分钟数
	private int trackMinutes = 0;
	
	//历史轨迹查询间隔为当前时间之前的小时数
	private int trackHours = 0;
	
	private String shuttleId;
	
	private String driverid;
	
	private String vehicleId;
	
	private String routeId;
	
	private String busNumber;
	
	//gps Id 数组
	private String gpsIdArray;
	
	/**
	 * Date is mutable, so the setter keeps the caller's Date object itself, and later changes to
	 * that object show through the getter.
	 */
	private Date timeFrom;
	
	private Date timeTo;
	
	//轨迹回放开始时间
	private String timeFromStr;
	
	//轨迹回放结束时间
	private String timeToStr;
	
	//功能标识
	private String funcflg;
	
	public String getCompanyNumber() {
		return companyNumber;
	}

	public void setCompanyNumber(String companyNumber) {
		this.companyNumber = companyNumber;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTenantid() {
		return tenantid;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public String getUsermobile() {
		return usermobile;
	}

	public void setUsermobile(String usermobile) {
		this.usermobile = usermobile;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getGpsId() {
		return gpsId;
	}

	public void setGpsId(String gpsId) {
		this.gpsId = gpsId;
	}

	public String getBusNumber() {
		return busNumber;
	}

	public void setBusNumber(String busNumber) {
		this.busNumber = busNumber;
	}

	public int getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}

	public int getTrackMinutes() {
		return trackMinutes;
	}

	public void setTrackMinutes(int trackMinutes) {
		this.trackMinutes = trackMinutes;
	}

	public int getTrackHours() {
		return trackHours;
	}

	public void setTrackHours(int trackHours) {
		this.trackHours = trackHours;
	}

	public String getShuttleId() {
		return shuttleId;
	}

	public void setShuttleId(String shuttleId) {
		this.shuttleId = shuttleId;
	}

	public String getGpsIdArray() {
		return gpsIdArray;
	}

	public void setGpsIdArray(String gpsIdArray) {
		this.gpsIdArray = gpsIdArray;
	}

	public Date getTimeFrom() {
		return timeFrom;
	}

	/**
	 * Stores the Date reference as given; a null clears the start of the range.
	 */
	public void setTimeFrom(Date timeFrom) {
		this.timeFrom = timeFrom;
	}

	public Date getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(Date timeTo) {
		this.timeTo = timeTo;
	}

	public String getTimeFromStr() {
		return timeFromStr;
	}

	public void setTimeFromStr(String timeFromStr) {
		this.timeFromStr = timeFromStr;
	}

	public String getTimeToStr() {
		return timeToStr;
	}

	public void setTimeToStr(String timeToStr) {
		this.timeToStr = timeToStr;
	}

	public String getDriverid() {
		return driverid;
	}

	public void setDriverid(String driverid) {
		this.driverid = driverid;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	/**
	 * Returns the function flag as given; no set of allowed values is enforced.
	 */
	public String getFuncflg() {
		return funcflg;
	}

	public void setFuncflg(String funcflg) {
		this.funcflg = funcflg;
	}




}
