/*
 * Shows a paged list of message topics loaded through a task proxy, and opens view or edit screens
 * from taps and context menus. Pull-to-refresh and a finished delete both call refreshListView,
 * which queries from the start and replaces the adapter. A footer tap queries from the last
 * topic's id and appends to the current adapter instead. The task proxies must be set through
 * their setters before any query runs, since selectMessageList and delete use messageListTaskProxy
 * directly. parentMessageListItem passes the chosen row from a menu item that opens a submenu to
 * that submenu's later selection.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.DialogInterface;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivityDelegate;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultDialogHandler;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.app.android.widget.AbstractListView;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.StatefulAsyncTask;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshBase;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.MessageListItem;
import cn.com.dalnofen.mydarling.android.form.DeleteTopicForm;
import cn.com.dalnofen.mydarling.android.form.SelectMessageListForm;
import cn.com.dalnofen.mydarling.android.task.MessageListTaskProxy;
import cn.com.dalnofen.mydarling.android.task.PropertyListTaskProxy;
import cn.com.dalnofen.mydarling.android.util.ActivityUtils;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.MessageBundle;
import cn.com.dalnofen.mydarling.android.widget.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class MessageListView extends AbstractListView {
	
	private MessageListTaskProxy messageListTaskProxy;

	private PropertyListTaskProxy propertyListTaskProxy;
	
	/**
	 * Row chosen when a menu item with a submenu was selected. Submenu items arrive without menu
	 * info, so onContextItemSelected reads this instead. It stays null until such a selection and
	 * keeps the last row after it.
	 */
	private MessageListItem parentMessageListItem = null;
	
	public MessageListView(AsyncTaskActivityDelegate delegate, PullToRefreshListView ptrlistView) {
		super(delegate, ptrlistView);
		// Each pull reloads from the first page with mode 1, because a null start id makes
		// onUpdate replace all loaded pages.
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshListView(1);
			}
		});
	}

	@Override
	public void onItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		// Positions count header rows too, so any position at or past count minus footers is the
		// footer; e.g. with 27 rows and one footer, position 26 is the footer.
		if (position >= listView.getCount() - listView.getFooterViewsCount()) {// footerView
			
			// Without a network connection the footer keeps its idle look and no query starts.
			if (!AgentUtils.isNetworkAvailable(getDelegate().getActivity())) {
				 //网络不可用提示
				Toast.makeText(getDelegate().getActivity(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
			} else {
				
				// Switches the footer to its loading look before the next page is requested.
				footerView.findViewById(R.footer_look_for_more.llyt_item_layout_ing).setVisibility(View.VISIBLE);
				footerView.findViewById(R.footer_look_for_more.llyt_item_layout_next).setVisibility(View.GONE);
				
				// Adapter index of the last data row: with 27 list rows, one header and one
				// footer, 27 - 1 - 1 - 1 = 24.
				final int lastPosition = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() - 1;
				final MessageListItem lastItem = (MessageListItem) getAdapter().getItem(lastPosition);
				// The last topic's id becomes the start id of the next page, which onUpdate
				// appends rather than replacing.
				selectMessageList(lastItem.getTopic().getId(), 1);
			}
			
		} else {// item
			
			// The click parent's adapter includes the header rows, so no header offset is
			// subtracted here.
			final MessageListItem item = (MessageListItem) parent.getAdapter().getItem(position);
			final MessageBundle bundle = new MessageBundle(item);
			bundle.setAction(CommonConstants.ACTION_VIEW);
			ActivityUtils.startMessageViewActivity(delegate.getActivity(), bundle);
			// MessageBundle is passed where a MessageListItem is expected, so the flag clearing
			// runs on the bundle's message and topic.
			clearUpdatedFlag(bundle);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Items are added only for data rows, so a long press on the footer adds nothing.
		final AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
		if (acmi.position < listView.getCount() - listView.getFooterViewsCount()) {
			menu.add(0, R.string.common_view, 0, R.string.common_view);
			menu.add(0, R.string.common_reply, 0, R.string.common_reply);
			menu.add(0, R.string.common_quote_and_reply, 0, R.string.common_quote_and_reply);
			menu.add(0, R.string.common_forward, 0, R.string.common_forward);
		}
	}

	/**
	 * Resolves the target row, then starts the screen that matches the item id, which doubles as
	 * the string resource used for its title. Always returns true, so the event counts as handled
	 * for every id.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		
		MessageListItem mli = null;
		
		if(item.getMenuInfo() == null){//来自二级菜单，由于会传入为空值
			mli = parentMessageListItem;
		}else{
			final AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// Subtracting the headers turns a list position into an adapter index; e.g. position 3
			// with one header reads adapter item 2.
			mli = (MessageListItem)getAdapter().getItem(acmi.position - listView.getHeaderViewsCount());
			
			// Remembering the row here lets the submenu's later selection, whose menu info is
			// null, act on the same row.
			if(item.hasSubMenu()){
				parentMessageListItem = mli;
			}
		}

		switch (item.getItemId()) {
		case R.string.common_reply: {
			MessageBundle reply = new MessageBundle(mli);
			reply.setAction(CommonConstants.ACTION_REPLY);
			ActivityUtils.startMessageEditActivity(delegate.getActivity(), reply);;
		}	break;
		case R.string.common_quote_and_reply: {//引用回复
			MessageBundle quote = new MessageBundle(mli);
			quote.setAction(CommonConstants.ACTION_QUOTE);
			ActivityUtils.startMessageEditActivity(delegate.getActivity(), quote);;
		}	break;
		case R.string.common_forward: {
			MessageBundle forward = new MessageBundle(mli);
			forward.setAction(CommonConstants.ACTION_FORWARD);
			ActivityUtils.startMessageEditActivity(delegate.getActivity(), forward);;
		}	break;
		case R.string.common_modify: {
			MessageBundle edit = new MessageBundle(mli);
			edit.setAction(CommonConstants.ACTION_EDIT);
			ActivityUtils.startMessageEditActivity(delegate.getActivity(), edit);
		}	break;
		// Only asks for confirmation here; the request is sent after the positive button is
		// pressed.
		case R.string.common_delete: {
			showDeleteDialog(mli);
		}	break;
		case R.string.common_view: {
			MessageBundle bundle = new MessageBundle(mli);
			bundle.setAction(CommonConstants.ACTION_VIEW);
			ActivityUtils.startMessageViewActivity(delegate.getActivity(), bundle);
			clearUpdatedFlag(bundle);			
		}	break;
		default:
			break;
		}
		
		return true;
	}

	/**
	 * 查询数据
	 * 
	 * @param mode 更新模式
	 */
	public void refreshListView(int mode) {
		// A null start id makes onUpdate install a new adapter rather than append.
		selectMessageList(null, mode);
	}

	/**
	 * 查询数据
	 * 
	 * @param lastId
	 *            查询信息起始ID
	 * @param mode
	 */
	private void selectMessageList(final String lastId, int mode) {
		final SelectMessageListForm form = new SelectMessageListForm();

		form.setStartId(lastId);
		// Page size of 25; onUpdate shows the footer only when a full page came back.
		form.setCount(25);

		// The task queue is restarted before every query, whether it is a first load or a next
		// page.
		getTaskQueue().restart();
		// The second argument is -1 for a first load and 0 for a next page; mode is passed through
		// unchanged.
		messageListTaskProxy.selectMessageList(form, (lastId == null ? -1 : 0),
				mode, new DefaultTaskListener<SelectMessageListForm, Void, MessageListItem[]>() {

					@Override
					public void onCompleted(AsyncTask<SelectMessageListForm, Void, MessageListItem[]> task, MessageListItem[] result) {
						super.onCompleted(task, result);
						Log.d("Commplete+++++++++++++++++++++", "进入commplete()");
						onUpdate(result);
					}

					/**
					 * 绑定数据适配器并更新显示列表
					 */
					private void onUpdate(MessageListItem[] result) {
						if(result != null && result.length > 0){//如果有数据
							
							// A full page suggests more rows exist: 25 results show the footer, 24
							// hide it.
							setFooterViewVisible((result.length >= 25));
							if(lastId == null){//如果起始ID为空
							
								// A resizable ArrayList is built because Arrays.asList returns a
								// fixed-size list.
								ArrayList<MessageListItem> model = new ArrayList<MessageListItem>(Arrays.asList(result));
								MessageListAdapter listAdapter = new MessageListAdapter(MessageListView.this,model);
								setAdapter(listAdapter);
								
							}else{
								// Next pages extend the current adapter's item list in place. The
								// cast relies on a first load having installed a
								// MessageListAdapter.
								MessageListAdapter adapter = (MessageListAdapter) getAdapter();
								adapter.getItemList().addAll(Arrays.asList(result));
								notifyDataSetChanged();
								
							}
							
						}else{
							// A null or empty result hides the footer. For a next page, the list
							// is otherwise left as it was.
							setFooterViewVisible(false);
							if(lastId == null){//加载初始数据时
								
								// A first load with no rows still installs an empty adapter, which
								// replaces any rows shown earlier.
								final MessageListAdapter listAdapter = new MessageListAdapter(MessageListView.this,new ArrayList<MessageListItem>());
								setAdapter(listAdapter);
							
								//如果列表可见，显示无内容提示
								if(MessageListView.this.getVisibility() == View.VISIBLE){
									Toast.makeText(delegate.getActivity(), R.string.message_list_empty,Toast.LENGTH_SHORT).show();
								}
							}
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
		// Only the confirmed path calls delete; the negative button just cancels the dialog.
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
	public void delete(MessageListItem item) {
		DeleteTopicForm form = new DeleteTopicForm();
		// The request carries only the topic's id.
		form.setId(item.getTopic().getId());

		messageListTaskProxy.deleteTopic(form, new DefaultTaskListener<DeleteTopicForm, Void, Integer>() {
			@Override
			public void onCompleted(AsyncTask<DeleteTopicForm, Void, Integer> task, Integer result) {
				super.onCompleted(task, result);
				// When the delete completes, the list reloads from the first page with mode 1 and
				// replaces the adapter.
				refreshListView(1);
			}
		});
	}
	
	/**
	 * 清除更新标记（负值表示有更新，取反恢复为正值）
	 * 
	 * @param item
	 */
	private void clearUpdatedFlag(MessageListItem item) {
		// Each negative field is negated back; e.g. a reply count of -3 becomes 3. Null messages,
		// topics or fields are skipped.
		boolean doNotify = false;
		
		if (item.getMessage() != null && item.getMessage().getCreateTime() != null) {
			if (item.getMessage().getCreateTime().getTime() < 0) {
				item.getMessage().getCreateTime().setTime(0 - item.getMessage().getCreateTime().getTime());
				doNotify = true;
			}
		}
		if (item.getMessage() != null && item.getMessage().getForwardCount() != null) {
			if (item.getMessage().getForwardCount() < 0) {
				item.getMessage().setForwardCount(0 - item.getMessage().getForwardCount());
				doNotify = true;
			}
		}
		if (item.getTopic() != null && item.getTopic().getReplyCount() != null) {
			if (item.getTopic().getReplyCount() < 0) {
				item.getTopic().setReplyCount(0 - item.getTopic().getReplyCount());
				doNotify = true;
			}
		}
		
		// The adapter is told only when at least one field actually changed.
		if (doNotify) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * The adapter notification is issued from the completion callback of a task whose onExecute
	 * does no work, instead of being called at once.
	 */
	private void notifyDataSetChanged() {
		new StatefulAsyncTask<Void, Void, Void>() {
			@Override
			protected Void onExecute(Void... parameters) throws Exception {
				return null;
			}
			
			@Override
			protected void onCompleted(Void result) {
				super.onCompleted(result);
				getAdapter().notifyDataSetChanged();
			}
		}.start();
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
}
