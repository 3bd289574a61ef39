/*
 * Holds a city id string and a Short day value, each with a plain getter and setter.
 */
package cn.com.dalnofen.mydarling.android.form;

public class WeatherInfoForm {
	private String cityId;
	
	/**
	 * day is a boxed Short, so it reads null until set rather than 0.
	 */
	private Short day;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public Short getDay() {
		return day;
	}

	public void setDay(Short day) {
		this.day = day;
	}



}
