/*
 * Plain stand-in for the old Baidu map SDK 2.x itemized overlay (the SDK is not served by any
 * registry): a list of marked points; the MapView calls onTap(index) when one of them is tapped.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    protected MapView mMapView;
    private final Drawable defaultMarker;
    private final List<T> items = new ArrayList<T>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mMapView = mapView;
    }

    public void addItem(T item) {
        if (item.getMarker() == null) {
            item.setMarker(defaultMarker);
        }
        items.add(item);
    }

    public boolean removeItem(T item) {
        return items.remove(item);
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public List<T> getAllItem() {
        return new ArrayList<T>(items);
    }

    public int size() {
        return items.size();
    }

    protected T createItem(int index) {
        return items.get(index);
    }

    /** Called by the MapView when the item at index is tapped; true when the tap was handled. */
    protected boolean onTap(int index) {
        return false;
    }
}
