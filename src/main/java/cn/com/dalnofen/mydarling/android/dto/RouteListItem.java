/*
 * Serializable list entry grouping a bus, a route and a shuttle; each starts null and, being
 * package-private, is also reachable directly from this package.
 */
package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

public class RouteListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	MBus bus = null;
	TRoute route = null;
	TShuttle shuttle = null;
	
	public MBus getBus() {
		return bus;
	}
	public void setBus(MBus bus) {
		this.bus = bus;
	}
	public TRoute getRoute() {
		return route;
	}
	public void setRoute(TRoute route) {
		this.route = route;
	}
	public TShuttle getShuttle() {
		return shuttle;
	}
	public void setShuttle(TShuttle shuttle) {
		this.shuttle = shuttle;
	}	
}
