/*
 * Plain stand-in for the old Baidu map SDK 2.x location data (the SDK is not served by any
 * registry): a position as shown by a location overlay.
 */
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
