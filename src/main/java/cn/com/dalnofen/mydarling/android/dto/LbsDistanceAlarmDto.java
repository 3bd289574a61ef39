/*
 * Mutable holder for one distance alarm: the shuttle and warning station names, the vehicle GPS
 * id, the number plate, the distance to the station and the station's position as a com.amap
 * GeoPoint. Getters and setters pass values straight through with no checks.
 */
package cn.com.dalnofen.mydarling.android.dto;

import com.amap.mapapi.core.GeoPoint;

public class LbsDistanceAlarmDto {
	
	private String shuttleName;// 班车名称 
	private String	alarmStationName;//预警站点名称
    private String gpsId;//车辆的GPS
    /**
     * Defaults to 0.0, so an unset distance cannot be told apart from a vehicle already at the
     * station.
     */
    private double	alarmDistance = 0.0;//到预警站点的距离

    /**
     * Typed as the com.amap GeoPoint, unlike the otherwise matching LbsBDDistanceAlarmDto, so the
     * two classes cannot share a point object.
     */
    private	GeoPoint alarmStationPoint; //预警站点的的经纬度位置
    private String numberPlate;//车牌号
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
