/*
 * Serializable pair of a shuttle id and a station id. It declares no serialVersionUID and does not
 * override equals or hashCode, so two keys holding the same ids are not equal.
 */
package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

public class TRouteKey implements Serializable{
	private String shuttleId;
	private String stationId;
	
	public String getShuttleId() {
		return shuttleId;
	}
	public void setShuttleId(String shuttleId) {
		this.shuttleId = shuttleId;
	}
	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
}
