/*
 * Fills coupon rows: a small image loaded through CommonUtils.downloadPicture with the shared
 * FileTaskProxy, a title cut down from the item's title, a price taken from that title, the area
 * and the last date. Rows are reused through convertView, but their child views are looked up
 * again on every call.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.form.SelectPictureForm;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.dto.MdlInfoDto;

import java.util.Calendar;
import java.util.List;

public class MdlListAdapter extends BaseAdapter {

	private Context conetxt;
	private List<MdlInfoDto> data;
	private FileTaskProxy fileTaskProxy;

	public MdlListAdapter(Context conetxt, List<MdlInfoDto> data,
			FileTaskProxy fileTaskProxy) {
		this.conetxt = conetxt;
		this.data = data;
		this.fileTaskProxy = fileTaskProxy;
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only inflates when there is nothing to recycle; every field is set below, so a reused
		// row shows none of its old text.
		if (convertView == null) {
			convertView = LayoutInflater.from(conetxt).inflate(
					R.layout.coupon_list_item, null);
		}
		Object item = getItem(position);
		MdlInfoDto itemValue = (MdlInfoDto) item;
		ImageView imgCoupon = (ImageView) convertView
				.findViewById(R.id.img_coupon);
		TextView txtTitle = (TextView) convertView
				.findViewById(R.id.txt_title);
		TextView txtArea = (TextView) convertView
				.findViewById(R.id.txt_area);
		TextView txtPrice = (TextView) convertView
				.findViewById(R.id.txt_price);
		TextView txtPeriod = (TextView) convertView
				.findViewById(R.id.txt_period);
		
		// 读取图片
		SelectPictureForm form = new SelectPictureForm();
		// The form carries only the small image's address to the download helper.
		form.setPicUri(itemValue.getImgSmall());
		CommonUtils.downloadPicture(fileTaskProxy, imgCoupon, form,
				ImageView.ScaleType.CENTER);
		// Removes every occurrence of a fixed phrase; the title, year cut and price below all work
		// on this text.
		String buffer = itemValue.getTitle().replaceAll("麦当劳优惠券", "");
		Calendar calendar = Calendar.getInstance();
		// The title is cut just before the first place the current year appears as digits, e.g. if
		// those digits start at index 6, the first six characters are shown. If the year is
		// absent, indexOf gives -1 and the whole text is used.
		if (buffer.indexOf(String.valueOf(calendar.get(Calendar.YEAR))) < buffer
				.length()
				&& buffer.indexOf(String.valueOf(calendar.get(Calendar.YEAR))) != -1) {
			txtTitle.setText(buffer.substring(0, buffer.indexOf(String.valueOf(calendar.get(Calendar.YEAR)))));
		} else {
			txtTitle.setText(buffer);
		}
		// The price shown is the text from the last "优惠价" onward. If that text is absent,
		// the price is left empty.
		int priceIndex = buffer.lastIndexOf("优惠价");
		txtPrice.setText(priceIndex == -1 ? "" : buffer.substring(priceIndex));
		txtArea.setText(itemValue.getArea());
		txtPeriod.setText(itemValue.getLastDate());

		return convertView;
	}

}
