/*
 * Holds a vehicle's fields as strings with getters and setters. driverid has a getter but no
 * setter, so code that builds a vehicle through setters leaves it null.
 */
package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

/**
 * A vehicle of a departure: its id, GPS device code, number plate, status type (01-05) and driver.
 */
public class MVehicleModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String device_code;
	private String number_plate;
	/**
	 * A string, so leading zeros in codes such as "01" survive; compare codes with equals, not as
	 * numbers.
	 */
	private String type;
	private String driverid;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDevice_code() {
		return device_code;
	}
	public void setDevice_code(String device_code) {
		this.device_code = device_code;
	}
	public String getNumber_plate() {
		return number_plate;
	}
	public void setNumber_plate(String number_plate) {
		this.number_plate = number_plate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDriverid() {
		return driverid;
	}
}
