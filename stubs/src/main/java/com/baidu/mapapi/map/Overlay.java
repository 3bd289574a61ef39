/*
 * Plain stand-in for the old Baidu map SDK 2.x overlay base class (the SDK is not served by any
 * registry). Anything a MapView holds in its overlay list.
 */
package com.baidu.mapapi.map;

public class Overlay {
}
