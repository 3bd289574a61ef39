package cn.com.dalnofen.mydarling.android.dto;

import cn.com.dalnofen.mydarling.android.data.MOrgData;

import java.io.Serializable;

/**
 * An organisation of the tenant. allid is the "::"-joined orgid path; type "1" is a group node and
 * "0" an organisation that can be chosen.
 */
public class MOrgModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String orgid;
	private String orgname;
	private String parent_orgid;
	private String allid;
	private String type;

	public String getOrgid() {
		return orgid;
	}
	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}
	public String getOrgname() {
		return orgname;
	}
	public String getParent_orgid() {
		return parent_orgid;
	}
	public String getAllid() {
		return allid;
	}
	public String getType() {
		return type;
	}

	/**
	 * Copies the organisation fields of a tree row; type is left as it is.
	 */
	public void setData(MOrgData data) {
		this.orgid = data.getOrgid();
		this.orgname = data.getOrgname();
		this.parent_orgid = data.getParent_orgid();
		this.allid = data.getAllid();
	}
}
