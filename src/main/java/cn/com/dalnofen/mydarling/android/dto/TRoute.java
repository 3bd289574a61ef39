package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

/**
 * A station of a shuttle's route with the time the shuttle arrives there.
 */
public class TRoute implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stationName;
	private String arriveTime;

	public String getStationName() {
		return stationName;
	}
	public String getArriveTime() {
		return arriveTime;
	}
}
