/*
 * Mutable holder for one distance alarm record: shuttle and station names, a GPS id, a number
 * plate, a distance and the station's GeoPoint, each with a plain getter and setter. No method
 * checks or converts its input, so null values are stored as given. The fields match
 * LbsDistanceAlarmDto, but GeoPoint here comes from the com.baidu map package rather than
 * com.amap.
 */
package cn.com.dalnofen.mydarling.android.dto;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class LbsBDDistanceAlarmDto {
	
	private String shuttleName;
	private String	alarmStationName;
    private String gpsId;
    /**
     * Starts at 0.0, so a record whose distance was never set reads as zero rather than as absent;
     * this class fixes no unit.
     */
    private double	alarmDistance = 0.0;

    /**
     * Typed as the com.baidu GeoPoint, so a point from the com.amap package cannot be stored here
     * without converting it.
     */
    private	GeoPoint alarmStationPoint;
    private String numberPlate;
	public String getShuttleName() {
		return shuttleName;
	}

	public void setShuttleName(String shuttleName) {
		this.shuttleName = shuttleName;
	}

	public String getAlarmStationName() {
		return alarmStationName;
	}
	public void setAlarmStationName(String alarmStationName) {
		this.alarmStationName = alarmStationName;
	}
	public String getGpsId() {
		return gpsId;
	}
	public void setGpsId(String gpsId) {
		this.gpsId = gpsId;
	}
	public double getAlarmDistance() {
		return alarmDistance;
	}
	public void setAlarmDistance(double alarmDistance) {
		this.alarmDistance = alarmDistance;
	}
	public GeoPoint getAlarmStationPoint() {
		return alarmStationPoint;
	}
	public void setAlarmStationPoint(GeoPoint alarmStationPoint) {
		this.alarmStationPoint = alarmStationPoint;
	}

	public String getNumberPlate() {
		return numberPlate;
	}

	public void setNumberPlate(String numberPlate) {
		this.numberPlate = numberPlate;
	}
	
	

}
