/*
 * Pull-to-refresh list of CateInfoDto search results, loaded page by page through
 * CateListTaskProxy. refreshListView stores the form, loads from start 0 and registers a pull
 * listener that reloads. Tapping the footer row loads the next page, starting after the current
 * number of data rows; tapping any other row opens CateDetailActivity with that item. A first-page
 * result replaces the adapter, while later pages append to the adapter's existing list.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivityDelegate;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.app.android.widget.AbstractListView;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.StatefulAsyncTask;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshBase;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.cate.CateDetailActivity;
import cn.com.dalnofen.mydarling.android.task.CateListTaskProxy;
import cn.com.dalnofen.mydarling.android.widget.adapter.CateSearchListAdapter;
import cn.com.dalnofen.mydarling.service.dto.CateInfoDto;
import cn.com.dalnofen.mydarling.service.form.CateInfoForm;
import cn.com.dalnofen.mydarling.service.model.CateInfoModel;

import java.util.ArrayList;
import java.util.List;

public class CateSearchListView extends AbstractListView {
	private CateInfoForm form;
	private CateListTaskProxy cateListTaskProxy;
	private FileTaskProxy fileTaskProxy;

	public CateSearchListView(AsyncTaskActivityDelegate delegate,
			PullToRefreshListView ptrlistView, CateInfoForm form,
			FileTaskProxy fileTaskProxy) {
		super(delegate, ptrlistView);
		this.form = form;
		this.fileTaskProxy = fileTaskProxy;
	}

	@Override
	public void onItemClickListener(AdapterView<?> parent, View view, int position,
			long id) {
		// 当点击按钮时，从model中的下一页开始获取
		if (position >= listView.getCount() - listView.getFooterViewsCount()) {
			// Swaps the footer to its loading layout before the request is sent.
			footerView.findViewById(R.footer_look_for_more.llyt_item_layout_ing).setVisibility(
					View.VISIBLE);
			footerView.findViewById(R.footer_look_for_more.llyt_item_layout_next).setVisibility(
					View.GONE);
			int lastPosition = listView.getCount()
					- listView.getHeaderViewsCount()
					- listView.getFooterViewsCount() - 1;
			CateInfoDto cib = (CateInfoDto) getAdapter().getItem(lastPosition);
			// The start offset is the number of data rows alone; with 20 items shown, the next
			// page starts at 20.
			selectPagingList(form, listView.getCount()
					- listView.getHeaderViewsCount()
					- listView.getFooterViewsCount(), 1);
		} else {
			// parent's adapter is used here, so position includes header rows.
			CateInfoDto data = (CateInfoDto) ((Adapter) parent.getAdapter())
					.getItem(position);

			Intent intent = new Intent();
			intent.putExtra("CateInfoDto", data);
			intent.setClass(delegate.getActivity(), CateDetailActivity.class);
			delegate.getActivity().startActivity(intent);
			delegate.getActivity().overridePendingTransition(
					R.anim.activity_in, R.anim.activity_fade_out);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
	}

	/**
	 * Each call replaces the form and registers the pull listener again. The listener reloads with
	 * the form passed to this call and with flag 1.
	 */
	public void refreshListView(CateInfoForm form, int flag) {
		this.form = form;
		selectPagingList(form, 0, flag);
		this.ptrListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshListView(form, 1);
					}
				});
	}

	private void selectPagingList(CateInfoForm form, final int lastId,
			final int flag) {
		// The start offset is written into the form itself, so the shared form object carries the
		// paging position.
		form.setStartNum(lastId);
		getTaskQueue().restart();
		// Passes -1 for the first page (lastId 0) and 0 for later pages; the flag is passed
		// through unchanged.
		cateListTaskProxy.selectCateSearchList(form, lastId == 0 ? -1 : 0,
				flag, new DefaultTaskListener<CateInfoForm, Void, ResultModel>() {
					@Override
					public void onCompleted(
							AsyncTask<CateInfoForm, Void, ResultModel> task,
							ResultModel result) {
						super.onCompleted(task, result);

						onUpdate(result);
					}

					private void onUpdate(ResultModel result) {
						CateInfoModel model = (CateInfoModel) result.getModel();

						List<CateInfoDto> data = model.getCateList();
						if (data != null && data.size() > 0) {
							// The footer is shown only when the page holds 20 or more items, so a
							// shorter page hides the load-more row.
							setFooterViewVisible(data.size() >= 20 ? true
									: false);

							if (lastId == 0) {
								CateSearchListAdapter listAdapter = new CateSearchListAdapter(
										CateSearchListView.this, data,
										fileTaskProxy);
								CateSearchListView.this
										.setAdapter(listAdapter);
							} else {
								CateSearchListAdapter adapter = (CateSearchListAdapter) CateSearchListView.this
										.getAdapter();
								List<CateInfoDto> itemList = adapter
										.getItemList();
								// Later pages are appended to the list the existing adapter holds,
								// so the adapter must already exist from an earlier first-page
								// load.
								itemList.addAll(data);
								notifyDataSetChanged();
							}
						} else {
							setFooterViewVisible(false);
							if (lastId == 0) {
								// An empty first page installs an empty adapter, which clears the
								// old rows. The message appears only if the view is visible.
								CateSearchListAdapter listAdapter = new CateSearchListAdapter(
										CateSearchListView.this,
										new ArrayList<CateInfoDto>(),
										fileTaskProxy);
								CateSearchListView.this
										.setAdapter(listAdapter);
								if (getVisibility() == View.VISIBLE)
									Toast.makeText(delegate.getActivity(),
											"抱歉，没有相关美食信息！",
											Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onStored(
							AsyncTask<CateInfoForm, Void, ResultModel> task) {
						super.onStored(task);
						// Refreshes the display only for first-page loads.
						if (lastId == 0) {
							notifyDataSetChanged();
						}
					}

				});
	}

	private void notifyDataSetChanged() {
		// Does no work in onExecute; the adapter notification runs in the task's onCompleted
		// callback instead of being made directly.
		new StatefulAsyncTask<Void, Void, Void>() {
			@Override
			protected Void onExecute(Void... parameters) throws Exception {
				return null;
			}

			protected void onCompleted(Void result) {
				super.onCompleted(result);
				getAdapter().notifyDataSetChanged();
			};
		}.start();
	}
}
