package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

/**
 * A node of the user's function tree. parentid names the parent node's id, and activity_name is
 * the screen key that ForwardActivityUtil resolves.
 */
public class MFuncModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String parentid;
	private String name;
	private String activity_name;
	private String url;

	public String getId() {
		return id;
	}
	public String getParentid() {
		return parentid;
	}
	public String getName() {
		return name;
	}
	public String getActivity_name() {
		return activity_name;
	}
	public String getUrl() {
		return url;
	}
}
