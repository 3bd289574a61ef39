/*
 * Lists the messages of one topic, which is taken from the MessageBundle in the activity's intent,
 * and lets the user page further or reply, quote and forward from a context menu. Calling refresh
 * with no id reloads the first page and replaces the adapter, while a footer tap passes the last
 * message's id and appends. Every fetched row is given the bundle's topic, so edit screens started
 * from a row carry that topic. messageViewTaskProxy must be set before any refresh, because
 * queries and deletes go through it.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivityDelegate;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultDialogHandler;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.app.android.widget.AbstractListView;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshBase;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.MessageListItem;
import cn.com.dalnofen.mydarling.android.form.DeleteMessageForm;
import cn.com.dalnofen.mydarling.android.form.SelectMessageViewForm;
import cn.com.dalnofen.mydarling.android.task.MessageListTaskProxy;
import cn.com.dalnofen.mydarling.android.task.MessageViewTaskProxy;
import cn.com.dalnofen.mydarling.android.task.PropertyListTaskProxy;
import cn.com.dalnofen.mydarling.android.util.ActivityUtils;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.android.util.IntentUtils;
import cn.com.dalnofen.mydarling.android.util.MessageBundle;
import cn.com.dalnofen.mydarling.android.widget.adapter.MessageViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class MessageViewView extends AbstractListView {
	
    /**
     * Read in the constructor. Its topic id scopes every query, and its topic is set on each
     * fetched row.
     */
    private MessageBundle parameter = null;
	
    private MessageListTaskProxy messageListTaskProxy;

	private PropertyListTaskProxy propertyListTaskProxy;
	
	private MessageViewTaskProxy messageViewTaskProxy;
	/**
	 * 业务分类
	 */
	protected short category;
	
	//如果是从MessageViewActivity进入值true,默认false
	boolean isMessageViewActivity = false;
	
	public MessageViewView(AsyncTaskActivityDelegate delegate, PullToRefreshListView ptrListView) {
		super(delegate, ptrListView);
		// The intent is read at construction, so the activity must already hold its bundle by
		// then.
		parameter = IntentUtils.getMessageBundle(delegate.getActivity().getIntent());
		
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});
	}
	
	public MessageViewView(AsyncTaskActivityDelegate delegate, PullToRefreshListView ptrListView,boolean isMessageViewActivity) {
		super(delegate, ptrListView);
		// Same as the two-argument constructor, except that it also records isMessageViewActivity.
		this.isMessageViewActivity = isMessageViewActivity;
		parameter = IntentUtils.getMessageBundle(delegate.getActivity().getIntent());
		
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});
	}

	@Override
	public void onItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		
		// A position at or past count minus footers means the footer was tapped; taps on other
		// rows do nothing here.
		if (position >= listView.getCount() - listView.getFooterViewsCount()) {// footerView
			
			footerView.findViewById(R.footer_look_for_more.llyt_item_layout_ing).setVisibility(View.VISIBLE);
			footerView.findViewById(R.footer_look_for_more.llyt_item_layout_next).setVisibility(View.GONE);
				
			// Adapter index of the last data row; e.g. 30 rows with one header and one footer
			// gives 30 - 1 - 1 - 1 = 27.
			final int lastPosition = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() - 1;
			final MessageListItem lastItem = (MessageListItem) getAdapter().getItem(lastPosition);
			// Pages by message id, whereas MessageListView pages by topic id.
			refresh(lastItem.getMessage().getId());	
			
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		final AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Menu items are added only for data rows, never for the footer.
		if (acmi.position < listView.getCount() - listView.getFooterViewsCount()) {
			menu.add(0, R.string.common_reply, 0, R.string.common_reply);
			menu.add(0, R.string.common_quote_and_reply, 0, R.string.common_quote_and_reply);
			menu.add(0, R.string.common_forward, 0, R.string.common_forward);
		}
	}
	
	

	public boolean onContextItemSelected(MenuItem item) {
		
		
			final AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// The menu info is read directly because no submenu is added here. Subtracting the
			// headers gives the adapter index.
			MessageListItem mli = (MessageListItem)getAdapter().getItem(acmi.position - listView.getHeaderViewsCount());	

		switch (item.getItemId()) {
		case R.string.common_reply: {
				
				MessageBundle bundle = new MessageBundle(mli);
				bundle.setAction(CommonConstants.ACTION_REPLY);
				ActivityUtils.startMessageEditActivity(delegate.getActivity(), bundle);
		}	break;
		case R.string.common_quote_and_reply: {
			
				MessageBundle quote = new MessageBundle(mli);
				quote.setAction(CommonConstants.ACTION_QUOTE);
				ActivityUtils.startMessageEditActivity(delegate.getActivity(), quote);
		}	break;
		case R.string.common_forward: {
			
			MessageBundle forward = new MessageBundle(mli);
			forward.setAction(CommonConstants.ACTION_FORWARD);
			ActivityUtils.startMessageEditActivity(delegate.getActivity(), forward);
		}	break;
		default:
			break;
		}
		
		return true;//返回true表示已处理该菜单项
	}

	/**
	 * Reloads from the first page; used by pull-to-refresh and after a delete.
	 */
	public void refresh() {
		refresh(null);
	}
	
	/**
	 * 查询数据
	 * 
	 * @param lastId
	 *            分页查询起始ID，为null时重新加载
	 */
	public void refresh(final String lastId) {
		
		// The task queue is restarted before every query.
		getTaskQueue().restart();
		
		final SelectMessageViewForm form = new SelectMessageViewForm();
		form.setId(parameter.getTopic().getId());
		form.setStartId(lastId);
		// Asks for 26 rows so that onUpdate can show the footer only when more than 25 come back:
		// 26 rows show it, 25 hide it.
		form.setCount(26);
		
		// The second argument is -1 for a first load and 0 for a next page.
		messageViewTaskProxy.selectMessageView(
				form,
				(lastId == null ? -1 : 0),
				new DefaultTaskListener<SelectMessageViewForm, Void, MessageListItem[]>() {

					@Override
					public void onCompleted(AsyncTask<SelectMessageViewForm, Void, MessageListItem[]> task, MessageListItem[] result) {
						super.onCompleted(task, result);
						onUpdate(result);
					}
					
					/**
					 * 绑定数据适配器并更新显示列表
					 * 
					 * @param result
					 *            更新后的数据对象
					 */
					private void onUpdate(MessageListItem[] result) {
					
						// Rows are given the bundle's topic so that reply, quote and forward
						// bundles built from a row include it.
						for (MessageListItem item : result) {
							item.setTopic(parameter.getTopic());//回复时使用的数据
						}
						
						// 判断是否还有数据
						setFooterViewVisible((result.length > 25));
						
						//如果ID不为空，从分页查询过来的数据
						if(lastId != null){
							// Paged results are appended to the existing adapter's list. The cast
							// relies on a first load having installed a MessageViewAdapter.
							MessageViewAdapter adapter = (MessageViewAdapter) getAdapter();
							// The loop starts at 1, so the first row of each next page is not
							// appended; e.g. 26 returned rows add 25.
							for(int i=1;i<result.length;i++){
								adapter.getItemList().add(result[i]);
							}
							
							getAdapter().notifyDataSetChanged();
							
						}else{
							
							// A first load shows every returned row, including a 26th, in a new
							// resizable list.
							ArrayList<MessageListItem> model = new ArrayList<MessageListItem>(
									Arrays.asList(result));
							MessageViewAdapter adapter = new MessageViewAdapter(MessageViewView.this, model);
							setAdapter(adapter);	
						}
					}
				});
	}
	
	/**
	 * 删除信息显示删除dialog
	 * 
	 * @param item
	 *            信息
	 */
	private void showDeleteDialog(final MessageListItem item) {
		// Only the positive button calls delete; the negative one cancels the dialog.
		final String confirmMessage = delegate.getActivity().getResources().getString(R.string.message_list_delete_confirm_content);
		final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE: // 确定
					delete(item);
					break;
				case DialogInterface.BUTTON_NEGATIVE: // 取消
					dialog.cancel();
				}
			}
		};
		DefaultDialogHandler dialogHandler = (DefaultDialogHandler) delegate.getDialogHandler();
		dialogHandler.showConfirmDialog(confirmMessage, onClickListener);
	}

	/**
	 * 删除信息
	 * 
	 * @param item
	 *            信息
	 */
	private void delete(MessageListItem item) {
		DeleteMessageForm form = new DeleteMessageForm();
		// The request carries both the message id and its topic id.
		form.setId(item.getMessage().getId());
		form.setTopicId(item.getMessage().getTopicId());

		messageViewTaskProxy.deleteMessage(form, new DefaultTaskListener<DeleteMessageForm, Void, Integer>() {
			@Override
			public void onCompleted(AsyncTask<DeleteMessageForm, Void, Integer> task, Integer result) {
				super.onCompleted(task, result);
				// When the delete completes, the list reloads from the first page and replaces the
				// adapter.
				refresh();
			}
		});
	}

	//=====================Getter & Setter=========================//
	public short getCategory() {
		return category;
	}

	public MessageListTaskProxy getMessageListTaskProxy() {
		return messageListTaskProxy;
	}

	public void setMessageListTaskProxy(MessageListTaskProxy messageListTaskProxy) {
		this.messageListTaskProxy = messageListTaskProxy;
	}

	public PropertyListTaskProxy getPropertyListTaskProxy() {
		return propertyListTaskProxy;
	}

	public void setPropertyListTaskProxy(PropertyListTaskProxy propertyListTaskProxy) {
		this.propertyListTaskProxy = propertyListTaskProxy;
	}

	public MessageViewTaskProxy getMessageViewTaskProxy() {
		return messageViewTaskProxy;
	}

	public void setMessageViewTaskProxy(MessageViewTaskProxy messageViewTaskProxy) {
		this.messageViewTaskProxy = messageViewTaskProxy;
	}
}
