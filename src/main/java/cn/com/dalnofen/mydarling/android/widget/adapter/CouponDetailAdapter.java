/*
 * Shows each MdlInfoDto's big image as a square as wide as the screen, with the picture downloaded
 * through FileTaskProxy on every bind.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.form.SelectPictureForm;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.dto.MdlInfoDto;

import java.util.List;

public class CouponDetailAdapter extends BaseAdapter 
{
	/**
	 * Must be an Activity, because getView casts it to reach the window manager.
	 */
	private Context context;
	private List<MdlInfoDto> data;
	private FileTaskProxy fileTaskProxy;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param data
	 * @param fileTaskProxy
	 */
	public CouponDetailAdapter(Context context, List<MdlInfoDto> data, FileTaskProxy fileTaskProxy)
	{
		this.context = context;
		this.data = data;
		this.fileTaskProxy = fileTaskProxy;
	}

	public int getCount() 
	{
		// The data list must be non-null; an empty list gives no rows.
		return data.size();
	}

	public Object getItem(int position)
	{
		return data.get(position);
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.coupon_detail_item, null);
		}
		
		Object item = this.getItem(position);
		MdlInfoDto itemValue = (MdlInfoDto) item;
		
		// 图片显示
		ImageView imgCouponDetail = (ImageView) convertView.findViewById(R.id.img_coupon_detail);
		// The default display's width in pixels sets both sides of the image, e.g. a
		// 1080-pixel-wide screen gives a 1080 x 1080 image.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		int width = display.getWidth();
		ViewGroup.LayoutParams para = imgCouponDetail.getLayoutParams();
		para.height = width;
		para.width = width;
		
		// The edited params are set again so the new size is applied to the view.
		imgCouponDetail.setLayoutParams(para);
		
		SelectPictureForm form = new SelectPictureForm();
		form.setPicUri(itemValue.getImgBig());
		// The download starts anew each time a row is bound, including recycled rows.
		CommonUtils.downloadPicture(fileTaskProxy, imgCouponDetail, form, ImageView.ScaleType.FIT_XY);
		
		return convertView;
	}

}
