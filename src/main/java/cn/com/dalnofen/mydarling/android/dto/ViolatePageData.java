package cn.com.dalnofen.mydarling.android.dto;

import java.util.List;

/**
 * One page of violation records in the site's reply; field names are the JSON keys.
 */
public class ViolatePageData {
	private List<ViolateDetailDto> data;

	public List<ViolateDetailDto> getData() {
		return data;
	}
}
