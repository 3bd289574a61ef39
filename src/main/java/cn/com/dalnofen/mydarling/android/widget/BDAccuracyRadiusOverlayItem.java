/*
 * Baidu map overlay item that stores a radius in metres, default 500, and an optional Paint next
 * to the usual point, snippet and data. It draws nothing itself;
 * BDMapAccuracyRadiusItemizedOverlay reads getAccuracyRadius to decide whether to draw a circle
 * and how large. The static methods return new fill paints, one faint and one opaque.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.graphics.Paint;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BDAccuracyRadiusOverlayItem extends OverlayItem {
	/**
	 * Alpha value out of 255; 36 is roughly 14% opacity.
	 */
	private static final int ACCURACY_RADIUS_TRANSPARENT = 36;

	/**
	 * 半径
	 */
	private int mAccuracyRadius = 500;

	/**
	 * 绘制半径时使用的Paint
	 */
	private Paint mRadiusPen = null;

	/**
	 * 构造
	 * 
	 * @param point
	 * @param snippet
	 * @param itemData
	 */
	public BDAccuracyRadiusOverlayItem(GeoPoint point, String snippet,
			String itemData) {
		super(point, snippet, itemData);
	}
	
	/**
	 * 构造
	 * 
	 * @param point
	 * @param snippet
	 * @param itemData
	 */
	public BDAccuracyRadiusOverlayItem(GeoPoint point, String snippet,
			String itemData, int accuracyRadius) {
		super(point, snippet, itemData);
		mAccuracyRadius = accuracyRadius;
	}

	/**
	 * 设置半径。单位：米
	 * 
	 * @param accuracyRadius
	 *            半径
	 */
	public void setAccuracyRadius(int accuracyRadius) {
		// A radius of zero or less makes BDMapAccuracyRadiusItemizedOverlay.draw skip this item.
		mAccuracyRadius = accuracyRadius;
	}

	/**
	 * 获得半径
	 * 
	 * @return
	 */
	public int getAccuracyRadius() {
		return mAccuracyRadius;
	}
	
	/**
	 * 设置画笔
	 */
	public void setRadiusPen(Paint pen){
		this.mRadiusPen = pen;
	}
	
	/**
	 * 获得画笔
	 */
	public Paint getRadiusPen(){
		return this.mRadiusPen;
	}
	
	/**
	 * 获取缺省笔
	 * 
	 * @return
	 */
	public static Paint getDefaultRadiusPen() {
		// Returns a new Paint on every call, so callers can change it freely.
		Paint backPaint = new Paint();
		backPaint.setStyle(Paint.Style.FILL);
		backPaint.setARGB(ACCURACY_RADIUS_TRANSPARENT, 0x2b, 0xd9, 0xff);
		backPaint.setAntiAlias(true);
		return backPaint;
	}
	
	public static Paint getMarginRadiusPen() {
		Paint backPaint = new Paint();
		backPaint.setStyle(Paint.Style.FILL);
		// 36 + 219 = 255, so this pen is fully opaque.
		backPaint.setARGB(ACCURACY_RADIUS_TRANSPARENT+219, 0x13, 0xa8, 0xe9);
		backPaint.setAntiAlias(true);
		return backPaint;
	}

}
