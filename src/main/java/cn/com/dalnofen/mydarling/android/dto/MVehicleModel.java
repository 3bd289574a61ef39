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
	private String type;
	private String driverid;

	public String getId() {
		return id;
	}
	public String getDevice_code() {
		return device_code;
	}
	public String getNumber_plate() {
		return number_plate;
	}
	public String getType() {
		return type;
	}
	public String getDriverid() {
		return driverid;
	}
}
