/*
 * Runs the category list and category detail requests as cacheable, queued background tasks. Each
 * call builds an anonymous CacheableAsyncTask. Its onExecute posts the form through httpInvoker to
 * a fixed URI, and its getUri builds the request URL that identifies the result for caching. The
 * task is then configured with cache, queue and callback before start is called. The list call
 * takes its cache rule and queue priority from the caller, while the detail call fixes them.
 */
package cn.com.dalnofen.mydarling.android.task;

import android.util.Log;

import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.service.form.CateInfoForm;

public class CateListTaskProxy extends AbstractAsyncTaskProxy{

	
	/**
	 * Starts null and is not assigned in this class, so it must be set before any task here runs
	 * onExecute or getUri.
	 */
	protected HttpInvoker httpInvoker = null;
	
	/**
	 * 执行获取分类信息列表操作
	 * @param form
	 * @param priority
	 * @param cacheRule
	 * @param onCompletedListener
	 */
	public void selectCateSearchList(final CateInfoForm form, int priority,int cacheRule,
			CacheableTaskListener<CateInfoForm, Void, ResultModel> onCompletedListener) {
		new CacheableAsyncTask<CateInfoForm, Void, ResultModel>(onCompletedListener,
				form) {

			// Memoized per task instance, so the request URL is built at most once however often
			// getUri is called.
			private String uri = null;
			
			@Override
			protected ResultModel onExecute(CateInfoForm... arg0)
				throws Exception {
				Log.d("进入task", "----------------------");
					// The response is cast to ResultModel, so a differently typed response fails
					// here with ClassCastException inside the task.
					ResultModel result = (ResultModel) httpInvoker.invoke(
							CommonConstants.URI.SELECT_CATE_LIST_JSON, parameters[0]);
					return result;
				}
			@Override
			protected void onCompleted(ResultModel result) {
				super.onCompleted(result);
			}

			@Override
			public String getUri() {
				if (uri == null) {
					// The URL is built from the same URI constant that onExecute invokes, so the
					// cache key matches the request that is actually sent.
					uri = httpInvoker.getHttpRequestFactory()
							.getHttpRequestUrl(CommonConstants.URI.SELECT_CATE_LIST_JSON, form);
				}
				return uri;
			}
		}.cache(taskCacheFactory.getTaskCache(ResultModel.class), cacheRule)
		.queue(taskQueue, priority)
		.callback(taskCallback)
		.start();
	}
	
	
	/**
	 * 执行获取分类信息详情操作
	 * @param form
	 * @param onCompletedListener
	 */
	public void selectCateDetail(final CateInfoForm form,
			CacheableTaskListener<CateInfoForm, Void, ResultModel> onCompletedListener) {
		// Unlike the list call, this one takes no priority or cache rule from the caller.
		new CacheableAsyncTask<CateInfoForm, Void, ResultModel>(onCompletedListener,form) {
			private String uri = null;
			
			@Override
			protected ResultModel onExecute(CateInfoForm... arg0)
				throws Exception {
				Log.d("进入task", "----------------------");
					ResultModel result = (ResultModel) httpInvoker.invoke(
							CommonConstants.URI.SELECT_CATE_DETAIL_JSON, parameters[0]);
					return result;
				}
			@Override
			protected void onCompleted(ResultModel result) {
				super.onCompleted(result);
			}
			@Override
			public String getUri() {
				if (uri == null) {
					// The form is captured from the method argument, which is why it is declared
					// final.
					uri = httpInvoker.getHttpRequestFactory().getHttpRequestUrl(CommonConstants.URI.SELECT_CATE_DETAIL_JSON, form);
				}
				return uri;
			}
		}.cache(taskCacheFactory.getTaskCache(ResultModel.class), 1)
		.queue(taskQueue, -1)
		.callback(taskCallback).start();
}

}
