/*
 * Adapter that renders each Status in the list it is given as a row. A row shows the user name,
 * text with emotions, repost and reply counts, date, an optional thumbnail, the user portrait and
 * an optional quoted retweet with its own thumbnail. A count of -1 hides that counter, which is
 * how BlogDetailActivity marks comment rows. Images are loaded through CommonUtils.downloadPicture
 * using the FileTaskProxy given at construction.
 */
package cn.com.dalnofen.mydarling.android.blog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.util.android.EmotionUtils;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.form.SelectPictureForm;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;

import java.util.List;

public class BlogDetailListAdpater extends BaseAdapter {

	private Activity activity;
	/**
	 * Held by reference, so changes the owner makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<Status> data;
	private FileTaskProxy fileTaskProxy;
	
	public BlogDetailListAdpater(Activity activity, List<Status> data,FileTaskProxy fileTaskProxy) {
		this.activity = activity;
		this.data = data;
		this.fileTaskProxy = fileTaskProxy;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view can be bound before any data exists.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled, so every optional view's visibility is set for this row.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.blog_detail_list_item, null);

		// Every row must have a user with a profile image URL; the name and portrait lines below
		// dereference both without checks.
		Status dataItem = (Status) getItem(position);
		//set name
		TextView txt_item_name = (TextView) convertView.findViewById(R.id.txt_item_name);
		txt_item_name.setText(dataItem.getUser().getScreenName());
		// set content
		TextView txt_item_content = (TextView) convertView.findViewById(R.id.txt_item_content);
		EmotionUtils.setEmotionText(txt_item_content, dataItem.getText());
		// set transmit
		TextView forward_count = (TextView) convertView.findViewById(R.id.forward_count);
		// -1 is the marker that BlogDetailActivity sets on comment rows; any other value,
		// including 0, is shown, for example "转发:0".
		if (dataItem.getReposts_count() == -1) {
			forward_count.setVisibility(View.GONE);
		} else {
			forward_count.setVisibility(View.VISIBLE);
			forward_count.setText("转发:" + dataItem.getReposts_count());
		}
		// set reply
		TextView reply_count = (TextView) convertView.findViewById(R.id.reply_count);
		if (dataItem.getComments_count() == -1) {
			reply_count.setVisibility(View.GONE);
		} else {
			reply_count.setVisibility(View.VISIBLE);
			reply_count.setText("回复:" + dataItem.getComments_count());
		}
		// set date
		TextView txt_item_date = (TextView) convertView.findViewById(R.id.txt_item_date);
		txt_item_date.setText(AgentUtils.formatDateAsDisplayString(activity, dataItem.getCreatedAt()));
		// set pic
		ImageView edit_pic = (ImageView) convertView.findViewById(R.id.edit_pic);
		// The thumbnail view is hidden when there is no picture URL, so a recycled row does not
		// keep a previous row's image visible.
		if (dataItem.getThumbnail_pic() != null) {
			edit_pic.setVisibility(View.VISIBLE);
			SelectPictureForm form = new SelectPictureForm();
			form.setPicUri(dataItem.getThumbnail_pic());
			CommonUtils.downloadPicture(fileTaskProxy, edit_pic, form, ImageView.ScaleType.CENTER);
		} else {
			edit_pic.setVisibility(View.GONE);
		}
		// set user portrait 
		ImageView img_item_portrait = (ImageView) convertView.findViewById(R.id.img_item_portrait);
		// Portraits use FIT_CENTER while post thumbnails use CENTER.
		SelectPictureForm form = new SelectPictureForm();
		form.setPicUri(dataItem.getUser().getProfileImageURL().toString());
		CommonUtils.downloadPicture(fileTaskProxy, img_item_portrait, form, ImageView.ScaleType.FIT_CENTER);
		
		// set quotation content
		LinearLayout lyt_quotation = (LinearLayout) convertView.findViewById(R.id.lyt_quotation);
		
		// The quotation block and its thumbnail are shown only for reposts. They are hidden
		// otherwise, so a recycled row never keeps another row's quote.
		if (dataItem.getRetweeted_status() != null) {
			lyt_quotation.setVisibility(View.VISIBLE);
			TextView txt_item_quotation_name = (TextView) convertView.findViewById(R.id.txt_item_quotation_name);
			txt_item_quotation_name.setText("@"+dataItem.getRetweeted_status().getUser().getScreenName());
			TextView txt_item_quotation_content = (TextView) convertView.findViewById(R.id.txt_item_quotation_content);
			txt_item_quotation_content.setText(dataItem.getRetweeted_status().getText());
			
			//set pic
			ImageView quote_pic = (ImageView) convertView.findViewById(R.id.quote_pic);
			if (dataItem.getRetweeted_status().getThumbnail_pic() != null) {
				quote_pic.setVisibility(View.VISIBLE);
				SelectPictureForm form3 = new SelectPictureForm();
				form3.setPicUri(dataItem.getRetweeted_status().getThumbnail_pic());
				CommonUtils.downloadPicture(fileTaskProxy, quote_pic, form3, ImageView.ScaleType.CENTER);
			} else {
				quote_pic.setVisibility(View.GONE);
			}
		} else {
			lyt_quotation.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
