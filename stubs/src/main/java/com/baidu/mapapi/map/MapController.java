/*
 * Plain stand-in for the old Baidu map SDK 2.x map controller (the SDK is not served by any
 * registry): moves the centre and changes the zoom level of its MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Sets the zoom level, kept within the map's limits, and returns the level now in force. */
    public float setZoom(float level) {
        return mapView.setZoomLevel(level);
    }

    public boolean zoomIn() {
        float before = mapView.getZoomLevel();
        return mapView.setZoomLevel(before + 1) != before;
    }

    public boolean zoomOut() {
        float before = mapView.getZoomLevel();
        return mapView.setZoomLevel(before - 1) != before;
    }

    public void setCenter(GeoPoint point) {
        mapView.setMapCenter(point);
    }

    /** Without a renderer the move is immediate. */
    public void animateTo(GeoPoint point) {
        mapView.setMapCenter(point);
    }
}
