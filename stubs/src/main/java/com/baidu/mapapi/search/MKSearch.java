/*
 * Plain stand-in for the old Baidu map SDK 2.x search service (the SDK is not served by any
 * registry; its address data is Baidu's). Reverse geocoding answers through the listener on the
 * main thread, as the SDK does; having no address data, the stand-in describes the point by its
 * coordinates.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

public class MKSearch {
    private MKSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return listener != null;
    }

    /** Returns 0 when the request is sent, -1 without a listener or point. */
    public int reverseGeocode(final GeoPoint point) {
        if (listener == null || point == null) {
            return -1;
        }
        final MKSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MKAddrInfo info = new MKAddrInfo();
                info.geoPt = point;
                info.strAddr = String.format(Locale.US, "%.6f, %.6f",
                        point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
                target.onGetAddrResult(info, 0);
            }
        });
        return 0;
    }
}
