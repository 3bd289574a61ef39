/*
 * Lists the whole numbers from minValue to maxValue as text for a wheel, where item index i is
 * minValue + i, optionally passed through a format.
 */
package cn.com.dalnofen.mydarling.android.widget;

import cn.com.dalnofen.mydarling.android.widget.adapter.WheelAdapter;

/**
 * Wheel adapter over the whole numbers from min to max, each shown through a format such as
 * "%02d".
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Example: 0 to 59 gives 60 items. If maxValue is below minValue the count is zero or
		// negative, and getItem then returns null for every index.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getMaximumLength() {
		// Example: -5 to 12 gives max 12, which is 2 characters, plus 1 for the minus sign, so 3.
		// With "%03d" the text "012" is also 3, so 3 is returned.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return format != null ? Math.max(maxLen, String.format(format, max).length()) : maxLen;
	}
}
