package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One GPS fix of a device: position, speed (km/h) and the time it was taken. latOff/lonOff are
 * the offset-corrected coordinates used by the AMap helpers.
 */
public class TPosition implements Serializable {
	private static final long serialVersionUID = 1L;
	private String gpsId;
	private Double latitude;
	private Double longitude;
	private Double latOff;
	private Double lonOff;
	private Double speed;
	private Date positionTime;

	public String getGpsId() {
		return gpsId;
	}
	public Double getLatitude() {
		return latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public Double getLatOff() {
		return latOff;
	}
	public Double getLonOff() {
		return lonOff;
	}
	public Double getSpeed() {
		return speed;
	}
	public Date getPositionTime() {
		return positionTime;
	}
}
