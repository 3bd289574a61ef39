/*
 * Serializable bean for one sub-route: route and sub-route ids, a car id, the vehicle model, a
 * start time and a list of arrival times. Java serialization writes the nested MVehicleModel and
 * the list along with this object, so both must themselves be serializable for writeObject to
 * succeed.
 */
package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;
import java.util.List;

public class MSubRouteModel implements Serializable{

	/**
	 * Fixed at 1, so serialized forms stay readable across builds as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String routeid;
	private String routesubid;
	private String carid;
	private MVehicleModel vehicleModel;
	private List<String> arrivaltime;
	private String starttime;
	public String getRouteid() {
		return routeid;
	}
	public void setRouteid(String routeid) {
		this.routeid = routeid;
	}
	public String getRoutesubid() {
		return routesubid;
	}
	public void setRoutesubid(String routesubid) {
		this.routesubid = routesubid;
	}
	public String getCarid() {
		return carid;
	}
	public void setCarid(String carid) {
		this.carid = carid;
	}
	public MVehicleModel getVehicleModel() {
		return vehicleModel;
	}
	public void setVehicleModel(MVehicleModel vehicleModel) {
		this.vehicleModel = vehicleModel;
	}
	public List<String> getArrivaltime() {
		return arrivaltime;
	}
	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getArrivaltime.
	 */
	public void setArrivaltime(List<String> arrivaltime) {
		this.arrivaltime = arrivaltime;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

  
}
