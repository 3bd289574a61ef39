package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One shuttle route: its stations (tlocationlist) and its departures (subRouteModelList, each with
 * a vehicle and arrival times). type groups the routes into tabs and value is the tab label.
 */
public class MRouteModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String type;
	private String value;
	private String detail;
	private String tenantid;
	private String gpsid;
	private String car_id;
	private String number_plate;
	private String bustype;
	private List<MLoactionModel> tlocationlist;
	private List<MSubRouteModel> subRouteModelList;
	private List<MVehicleModel> lstVehicleListItem;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public String getValue() {
		return value;
	}
	public String getDetail() {
		return detail;
	}
	public String getTenantid() {
		return tenantid;
	}
	public String getGpsid() {
		return gpsid;
	}
	public String getCar_id() {
		return car_id;
	}
	public String getNumber_plate() {
		return number_plate;
	}
	public String getBustype() {
		return bustype;
	}
	public List<MLoactionModel> getTlocationlist() {
		return tlocationlist;
	}
	public List<MSubRouteModel> getSubRouteModelList() {
		return subRouteModelList;
	}
	public List<MVehicleModel> getLstVehicleListItem() {
		return lstVehicleListItem;
	}
}
