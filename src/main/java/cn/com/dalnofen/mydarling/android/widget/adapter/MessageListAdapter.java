/*
 * Binds MessageListItem rows to the message_list_item layout, reusing each inflated row through a
 * holder stored as its tag. getView fills the portrait, name, date, content and the forward and
 * reply count labels. The count labels come from overridable text methods and pass through
 * setText, which hides a label whose text is null or empty. Task proxies are read from the owning
 * list view, so the listView given to the constructor must be a MessageListView unless a subclass
 * overrides both proxy getters.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.app.android.widget.AbstractListAdapter;
import cn.com.dalnofen.mibd.eufw.app.android.widget.AbstractListView;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.util.android.EmotionUtils;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.MessageListItem;
import cn.com.dalnofen.mydarling.android.form.SelectMessageAttachmentForm;
import cn.com.dalnofen.mydarling.android.task.MessageListTaskProxy;
import cn.com.dalnofen.mydarling.android.task.PropertyListTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.widget.MessageListView;

import java.util.List;

public class MessageListAdapter extends AbstractListAdapter<MessageListItem> {

	public MessageListAdapter(AbstractListView listView, List<MessageListItem> model) {
		super(listView, model);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MessageListItemLayout layout = null;
		// A row is inflated only when no recycled view is given; every child lookup happens once
		// here and is kept in the holder, so the else branch only reads the tag back.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.message_list_item, null);
			layout = new MessageListItemLayout();
			convertView.setTag(layout);

			layout.picture = (ImageView) convertView.findViewById(R.message_list_item.img_item_portrait);
			layout.location = (ImageView) convertView.findViewById(R.message_list_item.img_map);
			layout.relation = (TextView) convertView.findViewById(R.message_list_item.txt_item_relation);
			layout.name = (TextView) convertView.findViewById(R.message_list_item.txt_item_name);
			layout.type = (TextView) convertView.findViewById(R.message_list_item.txt_item_category);
			layout.date = (TextView) convertView.findViewById(R.message_list_item.txt_item_date);
			layout.content = (TextView) convertView.findViewById(R.message_list_item.txt_item_content);
			layout.editPic = (ImageView) convertView.findViewById(R.message_list_item.edit_pic);
			layout.quotationLayout = (RelativeLayout) convertView.findViewById(R.message_list_item.quotation_layout);

			layout.quotationName = (TextView) convertView.findViewById(R.message_list_item.txt_item_quotation_name);
			layout.quoteLocation = (ImageView) convertView.findViewById(R.message_list_item.img_quote_map);
			layout.quotationContent = (TextView) convertView.findViewById(R.message_list_item.txt_item_quotation_content);
			layout.quotePic = (ImageView) convertView.findViewById(R.message_list_item.quote_pic);
			layout.comeFrom = (TextView) convertView.findViewById(R.message_list_item.user_phone_info);

			layout.forwardCount = (TextView) convertView.findViewById(R.message_list_item.forward_count);
			layout.replyCount = (TextView) convertView.findViewById(R.message_list_item.reply_count);
		} else {
			layout = (MessageListItemLayout) convertView.getTag();
		}

		MessageListItem item = (MessageListItem) getItem(position);

		// The portrait is reset to the default drawable on every bind, so a recycled row never
		// keeps the previous item's image.
		ImageView picture = layout.picture;
		picture.setScaleType(ImageView.ScaleType.FIT_XY);
		picture.setImageResource(R.drawable.touxiang1);

		layout.name.setText(item.getCreator().getName());
		// The creation time is formatted by AgentUtils, using the owning activity as context.
		layout.date.setText(AgentUtils.formatDateAsDisplayString(listView.getDelegate().getActivity(),
				item.getMessage().getCreateTime()));

		// Content is set through EmotionUtils rather than plain setText.
		EmotionUtils.setEmotionText(layout.content, item.getMessage().getContent());

		// The emotion flag is false, so counts are set as plain text; a null count text hides its
		// label instead.
		setText(layout.forwardCount, getForwardCountText(item), false);
		setText(layout.replyCount, getReplyCountText(item), false);
		return convertView;
	}

	/**
	 * Casts the inherited listView, so it throws ClassCastException unless listView is a
	 * MessageListView.
	 */
	protected MessageListTaskProxy getMessageListTaskProxy() {
		return ((MessageListView) listView).getMessageListTaskProxy();
	}

	protected PropertyListTaskProxy getPropertyListTaskProxy() {
		return ((MessageListView) listView).getPropertyListTaskProxy();
	}

	/**
	 * Always returns null in this class.
	 */
	protected String getRelationText(MessageListItem item, int position) {
		return null;
	}

	/**
	 * Builds the label as the common_reply string, a colon and the count. A negative count is
	 * shown as its absolute value followed by "(+)": -3 gives "3(+)", while 0 and positive counts
	 * print unchanged.
	 */
	protected String getReplyCountText(MessageListItem item) {
		String replyCountText = null;
		if (item.getTopic().getReplyCount().intValue() >= 0) {
			replyCountText = item.getTopic().getReplyCount().toString();
		} else {
			replyCountText = 0 - item.getTopic().getReplyCount().intValue() + "(+)";
		}
		return listView.getDelegate().getActivity().getResources().getString(R.string.common_reply) + ":"
				+ replyCountText;
	}

	/**
	 * Same rule as getReplyCountText, applied to the message's forward count with the
	 * common_forward string.
	 */
	protected String getForwardCountText(MessageListItem item) {
		String forwardCountText = null;
		if (item.getMessage().getForwardCount().intValue() >= 0) {
			forwardCountText = item.getMessage().getForwardCount().toString();
		} else {
			forwardCountText = 0 - item.getMessage().getForwardCount().intValue() + "(+)";
		}
		return listView.getDelegate().getActivity().getResources().getString(R.string.common_forward) + ":"
				+ forwardCountText;
	}

	/**
	 * Shows the view only for non-empty text. Null or empty text sets it GONE, and its old text is
	 * left in place but not displayed.
	 */
	protected void setText(TextView textView, String text, boolean emotion) {
		if (text != null && text.length() > 0) {
			textView.setVisibility(View.VISIBLE);
			if (emotion) {
				EmotionUtils.setEmotionText(textView, text);
			} else {
				textView.setText(text);
			}
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 消息附件获取异步任务监听器
	 */
	private void selectMessageAttachment(SelectMessageAttachmentForm selectMessageAttachmentForm) {
		// The proxy comes from getMessageListTaskProxy, so a subclass override decides which view
		// supplies it; the listener's onStored only defers to DefaultTaskListener.
		getMessageListTaskProxy().selectMessageAttachment(selectMessageAttachmentForm,
				new DefaultTaskListener<SelectMessageAttachmentForm, Void, Bitmap>() {
					public void onStored(AsyncTask<SelectMessageAttachmentForm, Void, Bitmap> task) {
						super.onStored(task);
					}
				});
	}

	/**
	 * Per-row cache of child views, kept as the row's tag; getView fills every field when it
	 * inflates a row.
	 */
	protected static class MessageListItemLayout {
		public ImageView picture = null;
		public ImageView location = null;
		public TextView relation = null;
		public TextView name = null;
		public TextView type = null;
		public TextView date = null;
		public TextView content = null;
		public ImageView editPic = null;
		public RelativeLayout quotationLayout = null;
		/* 引用内容 */
		public TextView quotationName = null;
		public TextView quotationContent = null;
		public ImageView quotePic = null;
		public ImageView quoteLocation = null;
		public TextView comeFrom = null;
		public TextView forwardCount = null;
		public TextView replyCount = null;
	}
}
