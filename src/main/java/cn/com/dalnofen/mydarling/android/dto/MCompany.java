/*
 * Mutable bean holding one company's id, short and full names, status, and three bus values for
 * morning, evening and night, all kept as strings with a getter and setter each. No setter
 * validates or parses its argument, so empty or null values are stored as given.
 */
package cn.com.dalnofen.mydarling.android.dto;

public class MCompany {
	private String companyId;
	private String companySimpleName;
	private String companyFullName;
	/**
	 * Kept as free text; no set of allowed values is enforced here.
	 */
	private String status;	
	private String morningBus;
	private String eveningBus;
	/**
	 * The field and its accessors spell nigth, so callers and any name-based mapping must use that
	 * exact spelling.
	 */
	private String nigthBus;
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanySimpleName() {
		return companySimpleName;
	}
	public void setCompanySimpleName(String companySimpleName) {
		this.companySimpleName = companySimpleName;
	}
	public String getCompanyFullName() {
		return companyFullName;
	}
	public void setCompanyFullName(String companyFullName) {
		this.companyFullName = companyFullName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMorningBus() {
		return morningBus;
	}
	public void setMorningBus(String morningBus) {
		this.morningBus = morningBus;
	}
	public String getEveningBus() {
		return eveningBus;
	}
	public void setEveningBus(String eveningBus) {
		this.eveningBus = eveningBus;
	}
	public String getNigthBus() {
		return nigthBus;
	}
	public void setNigthBus(String nigthBus) {
		this.nigthBus = nigthBus;
	}
}
