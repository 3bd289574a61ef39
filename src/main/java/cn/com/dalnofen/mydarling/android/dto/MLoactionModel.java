package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

/**
 * A station of a route. Latitude and longitude come as decimal strings.
 */
public class MLoactionModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String location_name;
	private String latitude;
	private String longitude;

	public String getLocation_name() {
		return location_name;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
}
