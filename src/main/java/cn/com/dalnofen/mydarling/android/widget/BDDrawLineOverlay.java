/*
 * Graphics overlay that turns a stored list of points into one polyline graphic styled by the
 * stored Symbol. Callers set the point list and the symbol, then call draw, which hands the line
 * to setData. When the list is null or empty, draw does nothing and leaves any earlier graphic in
 * place.
 */
package cn.com.dalnofen.mydarling.android.widget;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class BDDrawLineOverlay extends GraphicsOverlay {
	public BDDrawLineOverlay(MapView mapView) {
		super(mapView);
	}

	/**
	 * 客户端点集合
	 */
	private List<GeoPoint> gpointList;

	/**
	 * 显示样式的句柄
	 */
	private Symbol paint;

	public void draw() {
		// Guards against a missing or empty list, because a polyline needs at least one point.
		if (gpointList != null && gpointList.size() != 0) {

			Geometry lineGeometry = new Geometry();

			// setPolyLine takes an array, so the list is copied in order; for example, three
			// points become geoPoint[0..2].
			GeoPoint[] geoPoint = new GeoPoint[gpointList.size()];
			for (int i = 0, len = gpointList.size(); i < len; i++) {
				geoPoint[i] = gpointList.get(i);
			}
			lineGeometry.setPolyLine(geoPoint);
			// paint may still be null if setPaint was never called.
			Graphic lineGraphic = new Graphic(lineGeometry, paint);
			this.setData(lineGraphic);

		}
		
	}

	public List<GeoPoint> getGpointList() {
		return gpointList;
	}

	public void setGpointList(List<GeoPoint> gpointList) {
		this.gpointList = gpointList;
	}

	public Symbol getPaint() {
		return paint;
	}

	public void setPaint(Symbol paint) {
		this.paint = paint;
	}

}
