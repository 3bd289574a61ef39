/*
 * Carries one day's forecast and living indices for a city, and serves as the query form when only
 * city and day are set. Each index comes as a pair of fields, a level and a description, and all
 * of them are strings passed through unchanged. Only updateTime is a Date and only day is numeric.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.util.Date;

/**
 * 天气信息（一天的预报与生活指数）。作为请求表单时只设置 cityId 与 day。
 */
public class WeatherInfoDto extends DtoBase {

	private static final long serialVersionUID = 3177806510373518322L;

	// 城市
	private String cityId;
	// 天数（0 为今天）
	private Short day;
	// 白天天气状况
	private String statusDay;
	// 白天天气图标编号
	private String figureDay;
	// 白天风向
	private String directionDay;
	// 白天风力
	private String powerDay;
	// 白天温度
	private String temperatureDay;
	// 夜间温度
	private String temperatureNight;
	// 穿衣指数说明
	private String chy_shuoming;
	// 穿衣指数
	private String chy_l;
	// 运动指数说明
	private String yd_s;
	// 运动指数
	private String yd_l;
	// 感冒指数说明
	private String gm_s;
	// 感冒指数
	private String gm_l;
	// 洗车指数说明
	private String xcz_s;
	// 洗车指数
	private String xcz_l;
	// 舒适度说明
	private String ssd_s;
	// 舒适度
	private String ssd_l;
	// 紫外线说明
	private String zwx_s;
	// 紫外线强度
	private String zwx_l;
	// 更新时间
	private Date updateTime;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * Returns null when no day was set, which is not the same as 0.
	 */
	public Short getDay() {
		return day;
	}

	/**
	 * The boxed Short parameter means an int literal needs a cast, as in setDay((short) 1).
	 */
	public void setDay(Short day) {
		this.day = day;
	}

	public String getStatusDay() {
		return statusDay;
	}

	public void setStatusDay(String statusDay) {
		this.statusDay = statusDay;
	}

	/**
	 * The icon number is kept as text, and turning it into an image is left to the caller.
	 */
	public String getFigureDay() {
		return figureDay;
	}

	public void setFigureDay(String figureDay) {
		this.figureDay = figureDay;
	}

	public String getDirectionDay() {
		return directionDay;
	}

	public void setDirectionDay(String directionDay) {
		this.directionDay = directionDay;
	}

	public String getPowerDay() {
		return powerDay;
	}

	public void setPowerDay(String powerDay) {
		this.powerDay = powerDay;
	}

	public String getTemperatureDay() {
		return temperatureDay;
	}

	public void setTemperatureDay(String temperatureDay) {
		this.temperatureDay = temperatureDay;
	}

	public String getTemperatureNight() {
		return temperatureNight;
	}

	public void setTemperatureNight(String temperatureNight) {
		this.temperatureNight = temperatureNight;
	}

	public String getChy_shuoming() {
		return chy_shuoming;
	}

	public void setChy_shuoming(String chy_shuoming) {
		this.chy_shuoming = chy_shuoming;
	}

	/**
	 * chy_l and chy_shuoming are the level and description of one index; the yd, gm, xcz, ssd and
	 * zwx pairs follow the _l/_s pattern.
	 */
	public String getChy_l() {
		return chy_l;
	}

	public void setChy_l(String chy_l) {
		this.chy_l = chy_l;
	}

	public String getYd_s() {
		return yd_s;
	}

	public void setYd_s(String yd_s) {
		this.yd_s = yd_s;
	}

	public String getYd_l() {
		return yd_l;
	}

	public void setYd_l(String yd_l) {
		this.yd_l = yd_l;
	}

	public String getGm_s() {
		return gm_s;
	}

	public void setGm_s(String gm_s) {
		this.gm_s = gm_s;
	}

	public String getGm_l() {
		return gm_l;
	}

	public void setGm_l(String gm_l) {
		this.gm_l = gm_l;
	}

	public String getXcz_s() {
		return xcz_s;
	}

	public void setXcz_s(String xcz_s) {
		this.xcz_s = xcz_s;
	}

	public String getXcz_l() {
		return xcz_l;
	}

	public void setXcz_l(String xcz_l) {
		this.xcz_l = xcz_l;
	}

	public String getSsd_s() {
		return ssd_s;
	}

	public void setSsd_s(String ssd_s) {
		this.ssd_s = ssd_s;
	}

	public String getSsd_l() {
		return ssd_l;
	}

	public void setSsd_l(String ssd_l) {
		this.ssd_l = ssd_l;
	}

	public String getZwx_s() {
		return zwx_s;
	}

	public void setZwx_s(String zwx_s) {
		this.zwx_s = zwx_s;
	}

	public String getZwx_l() {
		return zwx_l;
	}

	public void setZwx_l(String zwx_l) {
		this.zwx_l = zwx_l;
	}

	/**
	 * Returns the stored Date object itself, so changing it through this reference changes the
	 * bean.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
