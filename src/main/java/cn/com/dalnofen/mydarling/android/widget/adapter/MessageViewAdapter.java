/*
 * Adapts message rows for a MessageViewView by running MessageListAdapter's row binding and then
 * restyling each row. The first row gets a translucent highlight background and the others the
 * normal item background. Every row gets a different default portrait, and the content and
 * quotation text are auto-linked. The reply count label is hidden, and task proxies are taken from
 * a MessageViewView.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dalnofen.mibd.eufw.app.android.widget.AbstractListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.MessageListItem;
import cn.com.dalnofen.mydarling.android.task.MessageListTaskProxy;
import cn.com.dalnofen.mydarling.android.task.PropertyListTaskProxy;
import cn.com.dalnofen.mydarling.android.widget.MessageViewView;

import java.util.List;

/**
 * 动态详细
 */
public class MessageViewAdapter extends MessageListAdapter {

	public MessageViewAdapter(AbstractListView listView, List<MessageListItem> model) {
		super(listView, model);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (position == 0) {
			view.setBackgroundDrawable(listView.getDelegate().getActivity().getResources()
					.getDrawable(R.color.translucent_light_cornflower_blue));
		} else {
			view.setBackgroundDrawable(listView.getDelegate().getActivity().getResources()
					.getDrawable(R.drawable.message_list_item_bg));
		}

		// Runs after the parent has set touxiang1, so this portrait replaces it on every bind.
		ImageView picture = (ImageView) view.findViewById(R.message_list_item.img_item_portrait);
		picture.setImageResource(R.drawable.touxiang2);

		MessageListItemLayout layout = (MessageListItemLayout) view.getTag();
		// 使可以点击网址、邮箱、电话和地址
		layout.content.setAutoLinkMask(Linkify.ALL);
		layout.quotationContent.setAutoLinkMask(Linkify.ALL);
		layout.content.setText(layout.content.getText());
		layout.quotationContent.setText(layout.quotationContent.getText());
		return view;
		
		
	}

	
	/**
	 * Returning null makes the inherited setText hide the reply count label on every row.
	 */
	protected String getReplyCountText(MessageListItem item) {
		return null;
	}
	
	@Override
	protected MessageListTaskProxy getMessageListTaskProxy() {
		// Requires listView to be a MessageViewView; any other view makes this cast throw.
		return ((MessageViewView) listView).getMessageListTaskProxy();
	}

	@Override
	protected PropertyListTaskProxy getPropertyListTaskProxy() {
		return ((MessageViewView) listView).getPropertyListTaskProxy();
	}
	
}
