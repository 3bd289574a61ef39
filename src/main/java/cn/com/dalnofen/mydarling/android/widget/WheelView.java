/*
 * Draws a vertical picker wheel that shows the adapter's items around the current index and turns
 * them with touch gestures. Touch events go through a GestureDetector whose scroll and fling
 * callbacks pass pixel deltas to doScroll, which adds them to scrollingOffset and turns each whole
 * row height into a setCurrentItem call. When the finger lifts, the leftover offset snaps to the
 * nearest row and is cleared, and scroll listeners hear that scrolling ended. onDraw places rows
 * from the current index minus the leftover offset.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.com.dalnofen.mydarling.android.widget.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel picker: shows the items of a WheelAdapter around the current one, with an
 * optional label beside the centre row. Dragging turns the wheel one item per row height; a fling
 * turns it further. It may wrap around (cyclic).
 */
public class WheelView extends View {

	/**
	 * The measured height holds this many rows, and onDraw adds one more above and below so a row
	 * sliding in can be seen.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private String label;
	private boolean cyclic = false;

	/** Pixels the wheel is dragged away from the current item's rest position. */
	private float scrollingOffset = 0;
	/**
	 * True from the first scroll or fling of a gesture until lift or cancel, so scrolling-started
	 * listeners are told once per gesture.
	 */
	private boolean scrolling = false;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint framePaint = new Paint();
	private final GestureDetector gestureDetector;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Text sizes are in dp scaled by screen density, and the centre size also fixes the row
		// height through getItemHeight.
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint.setTextSize(20 * density);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centrePaint.setTextSize(22 * density);
		centrePaint.setColor(Color.BLACK);
		centrePaint.setTextAlign(Paint.Align.CENTER);
		centrePaint.setFakeBoldText(true);
		framePaint.setColor(0x3033B5E5);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the old Y minus the new Y, so dragging the finger up gives a
				// positive delta and moves towards later items.
				startScrolling();
				doScroll(distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				// A fling of one row height per 100 ms turns the wheel by one item per 100 px/s.
				doScroll(-velocityY / 10);
				return true;
			}
		});
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * A new layout pass is needed because onMeasure takes the width from the adapter's maximum
	 * length.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to the given item. Out of range, a cyclic wheel wraps around and any other wheel stays
	 * where it is.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps any int into 0..count-1, negatives included: with count 12, -1 gives ((-1 %
			// 12) + 12) % 12 = 11, and 13 gives 1.
			index = ((index % count) + count) % count;
		}
		// Listeners are called only for a real change, with the old and the new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	private int getItemHeight() {
		// Rounded up from 1.8 times the centre text size: at density 1, ceil(22 * 1.8) =
		// ceil(39.6) = 40 px.
		return (int) Math.ceil(centrePaint.getTextSize() * 1.8f);
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Drags the wheel by the given pixels (positive = towards later items). */
	private void doScroll(float delta) {
		scrollingOffset += delta;
		int itemHeight = getItemHeight();
		// The cast truncates towards zero, so only whole rows move the wheel and a remainder
		// smaller than one row stays: with 40 px rows, an offset of 95 gives 2 steps and leaves
		// 15.
		int steps = (int) (scrollingOffset / itemHeight);
		if (steps != 0 && adapter != null) {
			int target = currentItem + steps;
			int count = adapter.getItemsCount();
			if (!cyclic) {
				target = Math.max(0, Math.min(count - 1, target));
			}
			setCurrentItem(target);
			// The full steps come off the offset even when clamping moved the wheel fewer items.
			scrollingOffset -= steps * itemHeight;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// The detector runs first, so the last scroll or fling of an up event is already in the
		// offset before the snap.
		gestureDetector.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// ACTION_MASK drops the pointer index bits. If more than half a row is left over, another
		// half row is added so that doScroll moves one item: 25 + 20 = 45 with 40 px rows gives
		// one step, while 15 is just dropped.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Snap to the nearest item when the finger lifts.
			if (Math.abs(scrollingOffset) > getItemHeight() / 2) {
				doScroll(scrollingOffset > 0 ? getItemHeight() / 2 : -getItemHeight() / 2);
			}
			scrollingOffset = 0;
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			invalidate();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// One digit width per expected character plus one spare, with 2 characters when there is
		// no adapter; a label adds its own width and one more digit width as a gap.
		int maxLength = adapter != null ? adapter.getMaximumLength() : 2;
		float width = centrePaint.measureText("0") * (maxLength + 1);
		if (label != null) {
			width += centrePaint.measureText(label) + centrePaint.measureText("0");
		}
		int desiredWidth = (int) width + getPaddingLeft() + getPaddingRight();
		int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centreY = getHeight() / 2f;
		float labelWidth = label != null ? centrePaint.measureText(label) : 0;
		// Items are centred in the width left after the label, so they shift left by half the
		// label width.
		float textX = (getWidth() - labelWidth) / 2f;
		canvas.drawRect(0, centreY - itemHeight / 2f, getWidth(), centreY + itemHeight / 2f, framePaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		Paint.FontMetrics fm = centrePaint.getFontMetrics();
		// Offset that puts the middle of the text, halfway between ascent and descent, on the
		// given y.
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// i runs from -3 to 3: two full rows on each side of the current item plus one partly
		// shown row on each side.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// A cyclic wheel with fewer than seven items can show the same item in several
				// rows, while a non-cyclic wheel leaves rows outside the list empty.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// A positive offset shifts every row up by that many pixels.
			float y = centreY + i * itemHeight - scrollingOffset + baseline;
			canvas.drawText(text, textX, y, i == 0 ? centrePaint : itemPaint);
		}
		if (label != null) {
			float textHalfWidth = centrePaint.measureText("0") * adapter.getMaximumLength() / 2f;
			// The label is centred here, so its left edge falls 4 px to the right of the end of an
			// item text of maximum length.
			canvas.drawText(label, textX + textHalfWidth + labelWidth / 2f + 4, centreY + baseline, centrePaint);
		}
	}
}
