/*
 * Supplies a ViewPager with one image page per drawable id, creating each ImageView when the pager
 * asks for the page and removing it from the container when the pager drops it.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页适配器: one full-size picture per page, from the given drawable ids.
 */
public class LeadAdapter extends PagerAdapter {

	private Context context;
	private int[] picIds;

	public LeadAdapter(Context context, int[] picIds) {
		this.context = context;
		this.picIds = picIds;
	}

	@Override
	public int getCount() {
		// A null id array gives a pager with no pages.
		return picIds == null ? 0 : picIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		// FIT_XY stretches each picture to fill the page and ignores its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(picIds[position]);
		container.addView(image, 0);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
