/*
 * Plain stand-in for the old Baidu map SDK 2.x map view (the SDK is not served by any registry;
 * it is a renderer). An Android ViewGroup that holds the map's overlays, its controller, zoom
 * level, centre and traffic switch; it draws no tiles. Child views given MapView.LayoutParams
 * with a point are placed at that point, and a tap on a marker of an ItemizedOverlay reaches
 * that overlay's onTap(index).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private static final int MAX_ZOOM = 19;
    private static final int MIN_ZOOM = 3;
    /** A marker without a size of its own is taken as this many pixels square. */
    private static final int DEFAULT_MARKER_SIZE = 32;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private float zoomLevel = 12;
    private GeoPoint center = new GeoPoint(39915000, 116404000);
    private boolean traffic;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Shows the overlays' current state: places the child views again. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void setTraffic(boolean on) {
        this.traffic = on;
    }

    public boolean isTraffic() {
        return traffic;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public int getMinZoomLevel() {
        return MIN_ZOOM;
    }

    float setZoomLevel(float level) {
        zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        refresh();
        return zoomLevel;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    void setMapCenter(GeoPoint point) {
        if (point != null) {
            center = point;
            refresh();
        }
    }

    /** Micro-degrees per pixel at the current zoom level (level 0 shows 360 degrees in 256 px). */
    private double e6PerPixel() {
        return 360e6 / (256 * Math.pow(2, zoomLevel));
    }

    public int getLatitudeSpan() {
        return (int) (getHeight() * e6PerPixel());
    }

    public int getLongitudeSpan() {
        return (int) (getWidth() * e6PerPixel());
    }

    private int toPixelX(GeoPoint p) {
        return (int) Math.round(getWidth() / 2.0 + (p.getLongitudeE6() - center.getLongitudeE6()) / e6PerPixel());
    }

    private int toPixelY(GeoPoint p) {
        return (int) Math.round(getHeight() / 2.0 - (p.getLatitudeE6() - center.getLatitudeE6()) / e6PerPixel());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putFloat("mapview.zoom", zoomLevel);
        outState.putInt("mapview.lat", center.getLatitudeE6());
        outState.putInt("mapview.lon", center.getLongitudeE6());
    }

    public void onRestoreInstanceState(Bundle state) {
        if (state != null && state.containsKey("mapview.zoom")) {
            zoomLevel = state.getFloat("mapview.zoom");
            center = new GeoPoint(state.getInt("mapview.lat"), state.getInt("mapview.lon"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = 0;
            int y = 0;
            int alignment = LayoutParams.TOP_LEFT;
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                x = lp.x;
                y = lp.y;
                alignment = lp.alignment;
                if (lp.point != null) {
                    x += toPixelX(lp.point);
                    y += toPixelY(lp.point);
                }
            }
            int left = (alignment & 0x07) == 1 ? x - w / 2 : (alignment & 0x07) == 5 ? x - w : x;
            int top = (alignment & 0x70) == 0x50 ? y - h : (alignment & 0x70) == 0x10 ? y - h / 2 : y;
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.TOP_LEFT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, LayoutParams.TOP_LEFT);
    }

    /**
     * A tap goes to the top-most itemized overlay with a marker under it (markers hang above
     * their point, centred). A press is taken as a tap when it is released.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int tx = (int) event.getX();
        int ty = (int) event.getY();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof ItemizedOverlay)) {
                continue;
            }
            ItemizedOverlay<?> overlay = (ItemizedOverlay<?>) overlays.get(i);
            for (int j = overlay.size() - 1; j >= 0; j--) {
                OverlayItem item = overlay.getItem(j);
                if (item.getPoint() == null) {
                    continue;
                }
                Drawable marker = item.getMarker();
                int mw = marker == null || marker.getIntrinsicWidth() <= 0 ? DEFAULT_MARKER_SIZE : marker.getIntrinsicWidth();
                int mh = marker == null || marker.getIntrinsicHeight() <= 0 ? DEFAULT_MARKER_SIZE : marker.getIntrinsicHeight();
                int px = toPixelX(item.getPoint());
                int py = toPixelY(item.getPoint());
                if (tx >= px - mw / 2 && tx <= px + mw / 2 && ty >= py - mh && ty <= py && overlay.onTap(j)) {
                    return true;
                }
            }
        }
        return true;
    }

    /** Layout of a view shown on the map: at a point (or at x, y when there is none). */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int TOP_LEFT = 51;
        public static final int BOTTOM_CENTER = 81;

        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }
}
