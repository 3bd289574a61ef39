/*
 * Mutable user record carrying identity, audit, login and organization data as strings, plus
 * password-change inputs and lists of organization and function models. Identity is by reference:
 * equals compares only with ==, and hashCode is a constant zero, so two objects with the same
 * userid are unequal, yet all instances share one hash value. toString prints only the userid and
 * leaves the password fields out of the text.
 */
package cn.com.dalnofen.mydarling.android.dto;

import java.util.List;

public class SysUser{
	
	private String userid;
	private String usercode;
	private String username;
	/**
	 * Stored exactly as the given string; this class does no hashing or masking.
	 */
	private String password;
	private String edate;
	private String euserid;	
	private String cuserid;
	private String cdate;
	private String isvalid;	
	private String macaddress;
	private String remoteip;
	private String orgid;		
	private String logonId;
	private String tenantid;
	private String usermobile;
	
	/**
	 * Inputs for a password change: the current, new and confirmed new password; nothing in this
	 * class checks that the two new values match.
	 */
	private String oripassword;
	private String newpassword;
	private String chnewpassword;
	private String orgname;
	/**
	 * Named with an underscore, so its accessors are getDevice_code and setDevice_code.
	 */
	private String device_code;
	/**
	 * Both lists are stored by reference; the setters keep the caller's list as is, and the
	 * getters return that same list.
	 */
	private List<MOrgModel> lstOrgListItem; 
	private List<MFuncModel> lstFuncListItem;
	
	public String getOrgid() {
		return orgid;
	}
	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}
	
	public void setUserid(String userid){
		this.userid=userid;
	}
	
	public String getUserid()
	{
		return this.userid;
	}
	
	public void setUsercode(String usercode){
		this.usercode=usercode;
	}
	
	public String getUsercode()
	{
		return this.usercode;
	}
	
	public void setUsername(String username){
		this.username=username;
	}
	
	public String getUsername()
	{
		return this.username;
	}
	
	
	public void setCuserid(String cuserid){
		this.cuserid=cuserid;
	}
	
	public String getCuserid()
	{
		return this.cuserid;
	}
	
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public String getCdate() {
		return cdate;
	}
	
	public void setEuserid(String euserid){
		this.euserid=euserid;
	}
	
	public String getEuserid()
	{
		return this.euserid;
	}
	
	public void setEdate(String edate){
		this.edate=edate;
	}
	
	public String getEdate()
	{
		return this.edate;
	}
	
	public void setPassword(String password){
		this.password=password;
	}
	
	public String getPassword()
	{
		return this.password;
	}
	
	public void setIsvalid(String isvalid){
		this.isvalid=isvalid;
	}
	
	public String getIsvalid()
	{
		return this.isvalid;
	}
	
	
	public String getRemoteip() {
		return remoteip;
	}
	public void setRemoteip(String remoteip) {
		this.remoteip = remoteip;
	}
	
	
	public String getMacaddress() {
		return macaddress;
	}
	public void setMacaddress(String macaddress) {
		this.macaddress = macaddress;
	}
	
	
	public String getLogonId() {
		return logonId;
	}

	public void setLogonId(String logonId) {
		this.logonId = logonId;
	}

	/**
	 * Equality is reference identity, so a HashSet keeps two separate SysUser objects with
	 * identical fields as two entries.
	 */
	@Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    /**
     * Returning 0 for every instance still agrees with the identity equals, but all instances
     * collide in one bucket of a HashMap, so lookups slow down as the map grows.
     */
    @Override
    public int hashCode() {
    	return 0;
    }

    /**
     * Prints the userid alone, for example "userid = null" when it was never set; no password
     * field appears in the output.
     */
    @Override
    public String toString() {
        return "userid = "+getUserid();
    }
	public String getOripassword() {
		return oripassword;
	}
	public void setOripassword(String oripassword) {
		this.oripassword = oripassword;
	}
	public String getNewpassword() {
		return newpassword;
	}
	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}
	public String getChnewpassword() {
		return chnewpassword;
	}
	public void setChnewpassword(String chnewpassword) {
		this.chnewpassword = chnewpassword;
	}
	public String getTenantid() {
		return tenantid;
	}
	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}
	public String getUsermobile() {
		return usermobile;
	}
	public void setUsermobile(String usermobile) {
		this.usermobile = usermobile;
	}
	public List<MOrgModel> getLstOrgListItem() {
		return lstOrgListItem;
	}
	public void setLstOrgListItem(List<MOrgModel> lstOrgListItem) {
		this.lstOrgListItem = lstOrgListItem;
	}
	public String getOrgname() {
		return orgname;
	}
	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}
	public List<MFuncModel> getLstFuncListItem() {
		return lstFuncListItem;
	}
	public void setLstFuncListItem(List<MFuncModel> lstFuncListItem) {
		this.lstFuncListItem = lstFuncListItem;
	}
	public String getDevice_code() {
		return device_code;
	}
	public void setDevice_code(String device_code) {
		this.device_code = device_code;
	}


}
