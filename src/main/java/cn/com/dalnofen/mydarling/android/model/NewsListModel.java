/*
 * Keeps one category's news list as an Observable model. selectNewsList sends a page request
 * through the task proxy, and the single shared listener appends each non-empty page to
 * allNewsData, keeps that page as moreNewsData, and notifies observers with
 * NEWS_LIST_CHANGED_FLAG. needRefresh records whether the last response carried any items, so
 * callers can check it before asking for the next page.
 */
package cn.com.dalnofen.mydarling.android.model;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.form.SelectNewsListForm;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;
import cn.com.dalnofen.mydarling.service.model.NewsInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class NewsListModel extends Observable{
	private MyDarlingTaskProxy myDarlingTaskProxy;
	private List<NewsListBean> allNewsData;
	private List<NewsListBean> moreNewsData;
	/**
	 * Starts true so the first load is allowed before any response has arrived.
	 */
	private boolean needRefresh = true;
	public static final int NEWS_LIST_CHANGED_FLAG = 1;
	private String category;
	
	public NewsListModel(MyDarlingTaskProxy myDarlingTaskProxy, String category) {
		this.myDarlingTaskProxy = myDarlingTaskProxy;
		this.category = category;
	}
	
	public List<NewsListBean> getAllNewsData() {
		return allNewsData;
	}

	public void setAllNewsData(List<NewsListBean> allNewsData) {
		this.allNewsData = allNewsData;
	}

	public List<NewsListBean> getMoreNewsData() {
		return moreNewsData;
	}

	public void setMoreNewsData(List<NewsListBean> moreNewsData) {
		this.moreNewsData = moreNewsData;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}



	/**
	 * The same listener instance serves every request from this model, so pages are appended in
	 * the order their completions reach it.
	 */
	private DefaultTaskListener<SelectNewsListForm, Void, ResultModel> onSelectNewsListListener = new DefaultTaskListener<SelectNewsListForm, Void, ResultModel>(){
		@SuppressWarnings("unchecked")
		@Override
		public void onCompleted(AsyncTask<SelectNewsListForm, Void, ResultModel> task, ResultModel result) {
			super.onCompleted(task, result);
			
			NewsInfoModel model = (NewsInfoModel) result.getModel();
			List<NewsListBean> data = model.getNewsList();
			// A null or empty page sets needRefresh to false and notifies nobody, leaving both
			// lists as they were.
			if(data != null && data.size()!=0){
				needRefresh = true;
				// The list is created lazily on the first non-empty page; for example, pages of 10
				// and then 8 items leave allNewsData with 18 entries and moreNewsData with the
				// last 8.
				if(allNewsData==null){
					allNewsData = new ArrayList<NewsListBean>();
				}
				allNewsData.addAll(data);
				moreNewsData = data;
				
				// 消息列表有更新
				setChanged();
				notifyObservers(new Integer(NEWS_LIST_CHANGED_FLAG));
			} else{
				needRefresh = false;
			}
		}
	};
	
	/**
	 * startNum and this model's category go into a new form, and mode is handed unchanged to the
	 * proxy.
	 */
	public void selectNewsList(int startNum, int mode) {
		SelectNewsListForm form = new SelectNewsListForm();
		form.setStartNum(startNum);
		form.setCategory(category);
		myDarlingTaskProxy.selectNewsList(form, onSelectNewsListListener, mode);
	}
	
}
