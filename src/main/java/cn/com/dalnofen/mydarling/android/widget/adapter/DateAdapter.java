/*
 * Supplies the main menu's icon grid from a list of MainIconItem. A recommend flag switches the
 * tile background and text colour, an item with null text is drawn as an "add" tile, and exchange
 * swaps two items in place.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.MainIconItem;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;

import java.util.ArrayList;

/**
 * 主界面表格适配器
 * 
 * 
 */
public class DateAdapter extends BaseAdapter
{
	/**
	 * Used for inflating rows, reading colours and loading drawable icons.
	 */
	private Context context;
	/** item布局文件中图片资源 */
	private ImageView imgIcon;
	/** item布局文件灰色底图 */
	private RelativeLayout relate;
	/** item布局文件中文本控件 */
	private TextView txt_icon;
	/** 封装数据对象集合 */
	private ArrayList<MainIconItem> lstDate;

	public DateAdapter(Context mContext, ArrayList<MainIconItem> list)
	{
		this.context = mContext;
		this.lstDate = list;
	}

	@Override
	public int getCount()
	{
		return lstDate.size();
	}

	@Override
	public Object getItem(int position)
	{
		return lstDate.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 交换两个item的位置
	 * 
	 * @param higherPos
	 * @param lowerPos
	 */
	public void exchange(int higherPos, int lowerPos)
	{
		// Both items are read before the list changes. Trace with [A,B,C], higher 0, lower 2:
		// add(0,C) gives [C,A,B,C], remove(1) gives [C,B,C], add(2,A) gives [C,B,A,C], and
		// remove(3) gives [C,B,A]. The grid only redraws after notifyDataSetChanged, which this
		// method does not call.
		Object lowerO = getItem(lowerPos);
		Object higherO = getItem(higherPos);

		lstDate.add(higherPos, (MainIconItem) lowerO);
		lstDate.remove(higherPos + 1);
		lstDate.add(lowerPos, (MainIconItem) higherO);
		lstDate.remove(lowerPos + 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is ignored. The view fields
		// therefore hold only the most recently bound row.
		View view = LayoutInflater.from(context).inflate(R.layout.item, null);
		imgIcon = (ImageView) view.findViewById(R.id.img_icon);
		relate = (RelativeLayout) view.findViewById(R.id.item_relate);
		txt_icon = (TextView) view.findViewById(R.id.txt_icon);

		MainIconItem mid = lstDate.get(position);
		// Only recommended items (recommend == 1) get white text; others keep the layout's text
		// colour, because each row is freshly inflated.
		if (mid.getRecommend() == 1)
		{
			relate.setBackgroundResource(R.drawable.main_menu_bg_recommend);
			txt_icon.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			relate.setBackgroundResource(R.drawable.main_menu_bg);
		}
		
		// A null text marks the "add" tile: the label is hidden and the add icon fills the tile
		// with no padding.
		if (mid != null && mid.getText() == null)
		{
			txt_icon.setVisibility(View.GONE);
			imgIcon.setImageResource(R.drawable.icon_add);
			imgIcon.setPadding(0,0,0,0);
		}
		else
		{
			txt_icon.setText(mid.getText());
			
			// icon 图片
			String url = mid.getIcon();
			// With a null icon name, the image keeps whatever the layout defines.
			if(url != null){
				CommonUtils.getPictureFromDrawable(context, url,
						imgIcon);
			}
		}

		return view;
	}
}
