/*
 * Plain stand-in for the old Baidu map SDK 2.x graphics overlay (the SDK is not served by any
 * registry): holds the graphics (lines, circles) set on it.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
    protected MapView mMapView;
    private final List<Graphic> graphics = new ArrayList<Graphic>();

    public GraphicsOverlay(MapView mapView) {
        this.mMapView = mapView;
    }

    /** Adds a graphic and returns its id in this overlay. */
    public long setData(Graphic graphic) {
        graphics.add(graphic);
        return graphics.size() - 1;
    }

    public List<Graphic> getAllGraphics() {
        return new ArrayList<Graphic>(graphics);
    }
}
