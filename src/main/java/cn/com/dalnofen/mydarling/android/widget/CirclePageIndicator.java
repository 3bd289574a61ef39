/*
 * Draws one outlined circle per page of a ViewPager's adapter, spaced evenly in a centered row,
 * and fills the circle at currentPage. The indicator registers itself as the pager's page-change
 * listener, so onPageSelected moves the filled circle and redraws. Every pager callback is then
 * forwarded to the listener given through setOnPageChangeListener. A pager must be set before
 * setCurrentItem is called, because that method talks to the pager directly.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.com.dalnofen.mydarling.android.R;

/**
 * A row of circles under a ViewPager, one per page, with the current page filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		// The radius sets both the measured height and the spacing, since onDraw places circle
		// centers three radii apart.
		radius = res.getDimension(R.dimen.default_circle_indicator_radius);
		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(res.getColor(R.color.default_circle_indicator_page_color));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(res.getColor(R.color.default_circle_indicator_stroke_color));
		strokePaint.setStrokeWidth(res.getDimension(R.dimen.default_circle_indicator_stroke_width));
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(res.getColor(R.color.default_circle_indicator_fill_color));
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// The pager holds only one listener of this kind, so the indicator takes that slot and
		// passes every event on to its own listener field.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void notifyDataSetChanged() {
		invalidate();
	}

	private int getCount() {
		// With no pager or no adapter the count is zero, and onDraw then draws nothing.
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = radius * 3;
		// Example: with radius 5 the step is 15. Three pages span 2 × 15 = 30, so in a view 100
		// wide left = (100 - 30) / 2 = 35, and the centers fall at 35, 50 and 65.
		float left = (getWidth() - step * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			canvas.drawCircle(cx, cy, radius, pagePaint);
			// The page color is drawn first and the stroke on top, so the outline stays visible
			// over the fill.
			canvas.drawCircle(cx, cy, radius, strokePaint);
		}
		canvas.drawCircle(left + currentPage * step, cy, radius, fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the diameter plus the vertical padding plus one pixel, and resolveSize lets
		// the parent's spec cap or replace it. Width is whatever the width spec offers.
		int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	public void onPageSelected(int position) {
		// Only a selection moves the filled circle. Scroll offsets are forwarded to the listener
		// but not drawn.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
