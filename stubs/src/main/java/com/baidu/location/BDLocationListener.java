/*
 * Plain stand-in for the old Baidu location SDK listener (the SDK is not served by any
 * registry).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
