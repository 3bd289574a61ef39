/*
 * Plain stand-in for the old Baidu map SDK 2.x overlay item (the SDK is not served by any
 * registry): a point with a title, a snippet and the marker drawn for it.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
    protected GeoPoint mPoint;
    protected String mTitle;
    protected String mSnippet;
    private Drawable mMarker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.mPoint = point;
        this.mTitle = title;
        this.mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /** The item's own marker, or the default marker of the overlay it was added to. */
    public Drawable getMarker() {
        return mMarker;
    }

    public void setMarker(Drawable marker) {
        this.mMarker = marker;
    }
}
