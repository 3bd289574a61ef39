/*
 * Draws a two-line temperature chart: a red line through the highs and a blue line through the
 * lows, with each point marked by a bitmap and labelled in degrees. Callers fill the series with
 * the two setters and then call refreshWeatherBightView, since the setters do not redraw. onDraw
 * scales both series against one shared range. The highest high sits 50 px from the top, the
 * lowest low no lower than 50 px above the bottom, and points fall at the centres of equal
 * columns.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.com.dalnofen.mydarling.android.R;

import java.util.ArrayList;

public class WeatherBightView extends View {

	private int[] highTemperature;
	private int[] lowTemperature;

	public WeatherBightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLowTemperature(ArrayList<Integer> lowTemperatureList) {
		// Null or empty input leaves the current array unchanged; otherwise the values are copied
		// into a new array.
		if (lowTemperatureList == null || lowTemperatureList.size() == 0) {
			return;
		}
		this.lowTemperature = new int[lowTemperatureList.size()];
		int index = 0;
		for (int tem : lowTemperatureList) {
			lowTemperature[index] = tem;
			index++;
		}
	}

	public int[] getLowTemperature() {
		return lowTemperature;
	}

	public void setHighTemperature(ArrayList<Integer> highTemperatureList) {
		if (highTemperatureList == null || highTemperatureList.size() == 0) {
			return;
		}
		this.highTemperature = new int[highTemperatureList.size()];
		int index = 0;
		for (int tem : highTemperatureList) {
			highTemperature[index] = tem;
			index++;
		}
	}

	public int[] getHighTemperature() {
		return highTemperature;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until both series have been set.
		if (highTemperature == null || lowTemperature == null) {
			return;
		}
		Bitmap highPointBmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.weather_point_day);
		Bitmap lowPointBmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.weather_point_night);

		Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
		final Paint txtPaint = new Paint();
		txtPaint.setTypeface(typeface);
		txtPaint.setAntiAlias(true);
		txtPaint.setColor(getResources().getColor(R.color.white));
		txtPaint.setTextSize(20);

		/******* 计算最高和最低的温度 *******/
		int highestTem = -50;
		int lowestTem = 50;
		// The seeds -50 and 50 are replaced by any high above -50 or low below 50. Only indexes
		// present in both arrays are scanned, here and in the loops below.
		for (int i = 0; i < Math.min(highTemperature.length,
				lowTemperature.length); i++) {
			if (highTemperature[i] > highestTem) {
				highestTem = highTemperature[i];
			}
			if (lowTemperature[i] < lowestTem) {
				lowestTem = lowTemperature[i];
			}
		}

		int sWidth = super.getWidth() / 8; // one eighth of the view width
		int sHeight = super.getHeight() - 100; // Bright chart Height / 100 is
												// the space of the header and
												// bottom area

		int offset = sHeight / (highestTem - lowestTem);

		/***** 计算数组中的值 *****/
		int highLinePosture[] = new int[4]; // 高温线
		int lowLinePosture[] = new int[4]; // 低温线
		int postureWidth[] = new int[4]; // X坐标
		for (int i = 0; i < Math.min(highTemperature.length,
				lowTemperature.length); i++) {
			// offset is whole pixels per degree. For example, height 300 gives sHeight 200, and a
			// range of 30 to 18 gives 200 / 12 = 16. A high of 30 maps to y 50 and a low of 18 to
			// 12 * 16 + 50 = 242, so warmer values sit higher.
			int value = (highestTem - highTemperature[i]) * offset + 50;
			// x falls at odd eighths: indexes 0 to 3 give 1/8, 3/8, 5/8 and 7/8 of the width.
			int xW = (i * 2 + 1) * sWidth;
			postureWidth[i] = xW;
			highLinePosture[i] = value;

			int lvalue = (highestTem - lowTemperature[i]) * offset + 50;
			lowLinePosture[i] = lvalue;
		}

		final Paint highLinePaint = new Paint();
		highLinePaint.setColor(getResources().getColor(R.color.red));
		highLinePaint.setStrokeWidth(4);
		highLinePaint.setAntiAlias(true);

		final Paint lowLinePaint = new Paint();
		lowLinePaint.setStrokeWidth(4);
		lowLinePaint.setAntiAlias(true);
		lowLinePaint.setColor(getResources().getColor(R.color.deep_skyblue));

		// One segment joins each pair of neighbouring points, so n points give n - 1 segments per
		// line.
		for (int i = 0; i < Math.min(highTemperature.length,
				lowTemperature.length) - 1; i++) {
			canvas.drawLine(postureWidth[i], highLinePosture[i],
					postureWidth[i + 1], highLinePosture[i + 1], highLinePaint);
			canvas.drawLine(postureWidth[i], lowLinePosture[i],
					postureWidth[i + 1], lowLinePosture[i + 1], lowLinePaint);
		}

		for (int i = 0; i < Math.min(highTemperature.length,
				lowTemperature.length); i++) {
			int highSy = highLinePosture[i];
			int highSx = postureWidth[i];
			// The marker's top-left corner is drawn 7 px up and left of the point. The high label
			// sits 20 px above the point, and the low label 35 px below.
			canvas.drawBitmap(highPointBmp, highSx - 7, highSy - 7, null);
			canvas.drawText(highTemperature[i] + "℃" , highSx - 15,
					highSy - 20, txtPaint);

			int lowSy = lowLinePosture[i];
			int lowSx = postureWidth[i];
			canvas.drawBitmap(lowPointBmp, lowSx - 7, lowSy - 7, null);
			canvas.drawText(lowTemperature[i] + "℃", lowSx - 15,
					lowSy + 35, txtPaint);
		}
	}

	public void refreshWeatherBightView() {
		// Triggers the redraw after the setters, which change the arrays without invalidating.
		invalidate();
	}
}
