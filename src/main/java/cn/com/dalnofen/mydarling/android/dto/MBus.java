package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

/**
 * A company's bus: its id (number plate), GPS device id, status, company number and name, and
 * driver.
 */
public class MBus implements Serializable {
	private static final long serialVersionUID = 1L;
	private String busId;
	private String gpsId;
	private String status;
	private String company;
	private String companyName;
	private String driverName;

	public String getBusId() {
		return busId;
	}
	public String getGpsId() {
		return gpsId;
	}
	public String getStatus() {
		return status;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getDriverName() {
		return driverName;
	}
}
