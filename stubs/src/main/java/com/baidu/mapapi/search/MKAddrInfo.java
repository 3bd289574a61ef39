/*
 * Plain stand-in for the old Baidu map SDK 2.x address result (the SDK is not served by any
 * registry): the answer of a reverse geocoding.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
    public GeoPoint geoPt;
    public String strAddr;
}
