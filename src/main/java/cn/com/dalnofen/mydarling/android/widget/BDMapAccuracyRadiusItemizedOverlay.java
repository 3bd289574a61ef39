/*
 * Baidu itemized overlay whose items must all be BDAccuracyRadiusOverlayItem. addOverlay,
 * removeOverlay and clear manage the items. draw builds a translucent blue circle for each item
 * with a positive radius and passes it to a caller-supplied GraphicsOverlay. That GraphicsOverlay
 * is added to the map's overlay list once, and the map is refreshed after each circle.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class BDMapAccuracyRadiusItemizedOverlay extends
		ItemizedOverlay<OverlayItem> {
	/**
	 * 构造
	 * 
	 * @param defaultMarker
	 * @param mapView
	 */
	public BDMapAccuracyRadiusItemizedOverlay(Drawable defaultMarker,
			MapView mapView) {
		super(defaultMarker, mapView);
	}

	@Override
	protected BDAccuracyRadiusOverlayItem createItem(int i) {
		// The cast throws ClassCastException if an item of another OverlayItem type was added
		// through the base class.
		return (BDAccuracyRadiusOverlayItem) getItem(i);
	}

	@Override
	public int size() {
		return super.size();
	}

	/**
	 * 向itemizedOverOverlay中添加覆盖物
	 * 
	 * @param item
	 *            覆盖物
	 */
	public void addOverlay(BDAccuracyRadiusOverlayItem item) {
		addItem(item);
	}

	/**
	 * 删除覆盖物
	 * 
	 * @param item
	 *            覆盖物
	 */
	public void removeOverlay(BDAccuracyRadiusOverlayItem item) {
		removeItem(item);
	}

	/**
	 * 清除所有覆盖物
	 */
	public void clear() {
		// Removes the items one by one through removeItem instead of replacing the list.
		for (OverlayItem item : getAllItem()) {
			removeItem(item);
		}
	}

	public void  draw(MapView mapView, GraphicsOverlay shadow) {
		List<OverlayItem> itemArray = getAllItem();
		for (OverlayItem o : itemArray) {
			// Same cast rule as createItem; a foreign item type fails here.
			BDAccuracyRadiusOverlayItem item = (BDAccuracyRadiusOverlayItem) o;
			if (item.getAccuracyRadius() > 0) {
				GeoPoint gpt = item.getPoint();
				// getLatitudeE6 is degrees times one million, so dividing by 1e6 gives degrees.
				// For example, 60000000 becomes 60 degrees, and cos of that is 0.5.
				double cosValue = Math.cos(Math.toRadians(gpt.getLatitudeE6() / 1000000.0));

				Geometry circleGeometry = new Geometry();
				// The radius is divided by cos(latitude): at 60 degrees a 500 m radius becomes
				// 1000, while at the equator it stays 500. Near the poles the cosine tends to zero
				// and the value grows without bound.
				circleGeometry.setCircle(gpt, (int) Math.round(item.getAccuracyRadius()/cosValue));
				Symbol circleSymbol = new Symbol();
				Symbol.Color circleColor = circleSymbol.new Color();
				circleColor.red = 0;
				circleColor.green = 0;
				circleColor.blue = 255;
				// Pure blue with alpha 126 of 255, roughly half transparent.
				circleColor.alpha = 126;
				circleSymbol.setSurface(circleColor, 1, 3);
				Graphic circleGraphic = new Graphic(circleGeometry, circleSymbol);
				// -- 添加到List<GraphicsOverlay>
				if (!mMapView.getOverlays().contains(shadow)) {
					mMapView.getOverlays().add(shadow);
				}
				shadow.setData(circleGraphic);
				// Refreshes once per drawn item, not once after the loop.
				mapView.refresh();
			}
		}
	}

	@Override
	protected boolean onTap(int index) {
		return super.onTap(index);
	}

}
