/*
 * Wraps a list of RouteListItem entries; the setter stores the given reference, and the getter
 * returns it unchanged, null until set.
 */
package cn.com.dalnofen.mydarling.android.dto;

import java.util.List;

public class RouteListItemModel {

	private List<RouteListItem> lstRouteListItem;

	public List<RouteListItem> getLstRouteListItem() {
		return lstRouteListItem;
	}

	public void setLstRouteListItem(List<RouteListItem> lstRouteListItem) {
		this.lstRouteListItem = lstRouteListItem;
	}
}
