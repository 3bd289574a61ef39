// Plain stand-in for the old Baidu map 2.x SDK (not served by any reachable registry): only the members the app calls.
package com.baidu.mapapi;

/** Receives the map engine's network and key-permission state. */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
