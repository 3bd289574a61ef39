/*
 * Supplies a wheel's item count, per-index item text and maximum length.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

public interface WheelAdapter {

	int getItemsCount();

	/**
	 * 获取指定位置要填充的数据
	 */
	String getItem(int index);

	int getMaximumLength();
}
