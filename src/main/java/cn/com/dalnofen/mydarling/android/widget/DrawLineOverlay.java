package cn.com.dalnofen.mydarling.android.widget;

import android.graphics.Paint;

import com.amap.mapapi.core.GeoPoint;

import java.util.List;

/**
 * AMap counterpart of BDDrawLineOverlay: one polyline through gpointList drawn with paint.
 */
public class DrawLineOverlay {
	/**
	 * 客户端点集合
	 */
	private List<GeoPoint> gpointList;

	/**
	 * 画笔
	 */
	private Paint paint;

	public List<GeoPoint> getGpointList() {
		return gpointList;
	}

	public void setGpointList(List<GeoPoint> gpointList) {
		this.gpointList = gpointList;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}
}
