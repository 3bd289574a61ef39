/*
 * Builds an emoticon picker. The constructor copies each image id, together with the first text of
 * its entry from EmotionUtils.getEmotionMap, into two lists. It then inflates emotion_main into
 * the container, fills the layout's grid with one image per entry, and leaves the container
 * hidden. A tap passes the position and the matching text to the listener, while show and hide
 * only switch the container's visibility.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dalnofen.mibd.eufw.util.android.EmotionUtils;
import cn.com.dalnofen.mydarling.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情框: a grid of the emotions of EmotionUtils, put into the given container. A tap hands the
 * emotion's text to the listener, which EmotionUtils.setEmotionText shows as that image.
 */
public class EmotionView {

	public interface OnItemClickListener {
		void onItemClick(int position, String key);
	}

	private final LinearLayout container;
	/**
	 * images and keys share their indexes, so grid position i shows images.get(i) and reports
	 * keys.get(i). Their order is the map's iteration order.
	 */
	private final List<Integer> images = new ArrayList<Integer>();
	private final List<String> keys = new ArrayList<String>();
	private OnItemClickListener itemClickListener;

	public EmotionView(final Context context, LinearLayout container) {
		this.container = container;
		for (Map.Entry<Integer, String[]> entry : EmotionUtils.getEmotionMap().entrySet()) {
			images.add(entry.getKey());
			keys.add(entry.getValue()[0]);
		}
		// Passing the container together with false gives the view layout params for the container
		// without adding it, and addView then adds it once.
		View view = LayoutInflater.from(context).inflate(R.layout.emotion_main, container, false);
		container.addView(view);
		final int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.emotion_item_view_height);
		GridView gridView = (GridView) view.findViewById(R.emotion_main.gridView);
		gridView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return images.size();
			}

			public Object getItem(int position) {
				return keys.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused. New cells are given the full cell width and the fixed
				// item height from resources.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(context);
					imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
				imageView.setImageResource(images.get(position));
				return imageView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Taps made before a listener is set are dropped.
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position, keys.get(position));
				}
			}
		});
		container.setVisibility(View.GONE);
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void show() {
		container.setVisibility(View.VISIBLE);
	}

	public void hide() {
		container.setVisibility(View.GONE);
	}
}
