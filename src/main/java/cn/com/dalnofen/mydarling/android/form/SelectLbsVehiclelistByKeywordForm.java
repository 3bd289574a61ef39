package cn.com.dalnofen.mydarling.android.form;

/**
 * Route search by keyword within the given organisations; the field names are the POST names.
 */
public class SelectLbsVehiclelistByKeywordForm {

	private String tenantid;

	//机构 ID 列表，如 '3', '4'
	private String orgid;

	private String timeCategory;

	private String routeName;

	private String driver_name;

	private String number_plate;

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public void setTimeCategory(String timeCategory) {
		this.timeCategory = timeCategory;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public void setNumber_plate(String number_plate) {
		this.number_plate = number_plate;
	}
}
