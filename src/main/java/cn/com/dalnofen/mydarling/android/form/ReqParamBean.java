/*
 * Mutable holder for one request's settings: a type name, a URL, a raw post body and two string
 * maps, all set and read through plain accessors with no checks.
 */
package cn.com.dalnofen.mydarling.android.form;

import java.util.HashMap;

public class ReqParamBean {
	private String reqTyep;//请求接口名称
	private String postUrl;//请求URL
	/**
	 * The raw body is kept apart from the two maps, and nothing here keeps them consistent.
	 */
	private String postData;
	private HashMap<String, String> jsonMap;//请求URL 所对应的 json串
	private HashMap<String, String> initMap;
	public String getReqTyep() {
		return reqTyep;
	}
	public void setReqTyep(String reqTyep) {
		this.reqTyep = reqTyep;
	}
	public String getPostUrl() {
		return postUrl;
	}
	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}
	public String getPostData() {
		return postData;
	}
	public void setPostData(String postData) {
		this.postData = postData;
	}
	public HashMap<String, String> getJsonMap() {
		return jsonMap;
	}
	/**
	 * The setter stores the caller's map itself, not a copy, so later changes to that map show
	 * through the getter.
	 */
	public void setJsonMap(HashMap<String, String> jsonMap) {
		this.jsonMap = jsonMap;
	}
	public HashMap<String, String> getInitMap() {
		return initMap;
	}
	public void setInitMap(HashMap<String, String> initMap) {
		this.initMap = initMap;
	}
}
