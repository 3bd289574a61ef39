/*
 * Plain stand-in for the old Baidu map SDK 2.x geometry (the SDK is not served by any
 * registry): a polyline or a circle in map coordinates.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
    public static final int TYPE_POLYLINE = 2;
    public static final int TYPE_CIRCLE = 5;

    private int type;
    private GeoPoint[] points = new GeoPoint[0];
    private int radius;

    public void setPolyLine(GeoPoint[] points) {
        this.type = TYPE_POLYLINE;
        this.points = points.clone();
    }

    public void setCircle(GeoPoint center, int radius) {
        this.type = TYPE_CIRCLE;
        this.points = new GeoPoint[] {center};
        this.radius = radius;
    }

    public int getType() {
        return type;
    }

    public GeoPoint[] getPoints() {
        return points.clone();
    }

    public int getRadius() {
        return radius;
    }
}
