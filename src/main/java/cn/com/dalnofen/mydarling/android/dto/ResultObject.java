package cn.com.dalnofen.mydarling.android.dto;

/**
 * Reply of the violation site's query; field names are the JSON keys.
 */
public class ResultObject {
	private ViolatePageData obj;

	public ViolatePageData getObj() {
		return obj;
	}
}
