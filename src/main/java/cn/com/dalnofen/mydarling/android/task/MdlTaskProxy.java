/*
 * Builds and starts one cacheable background task that fetches a list through the shared
 * HttpInvoker. onExecute calls the invoker with the list endpoint and the caller's form. getUri
 * builds the request URL from that same endpoint and form and keeps it for later calls. The task
 * is configured in one chain (cache, queue, callback, then start) using the cache factory, queue
 * and callback that the base proxy provides.
 */
package cn.com.dalnofen.mydarling.android.task;

import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;
import cn.com.dalnofen.mydarling.android.form.SelectMdlInfoListForm;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;

public class MdlTaskProxy extends AbstractAsyncTaskProxy{

	/**
	 * Must be assigned before any task runs or getUri is called, since both dereference it.
	 */
	protected HttpInvoker httpInvoker = null;
	
	/**
	 * 获取信息列表
	 * @param form 查询条件
	 * @param onCompletedListener
	 */
	public void selectCouponList(final SelectMdlInfoListForm form, 
			final CacheableTaskListener<SelectMdlInfoListForm, Void, ResultModel> onCompletedListener){
		
		// The chain below attaches a cache with mode 1, queues at priority -1, registers the
		// shared callback, and calls start last.
		new CacheableAsyncTask<SelectMdlInfoListForm, Void, ResultModel>(onCompletedListener, form) {
			// Filled on the first getUri call and returned unchanged afterwards.
			private String uri = null;

			@Override
			protected ResultModel onExecute(SelectMdlInfoListForm... param) throws Exception {
				// Only the first vararg is sent. A reply that is not a ResultModel makes the cast
				// throw ClassCastException, which leaves onExecute as its declared Exception.
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_MDL_LIST_JSON, param[0]);
			}

			@Override
			protected void onCompleted(ResultModel result) {
				// The base class hands the result to the listener.
				super.onCompleted(result);
			}
			
			@Override
			public String getUri() {
				if (uri == null) {
					// The form is captured when the task is built. Its field values at the first
					// getUri call fix the URL for the life of this task.
					uri = httpInvoker.getHttpRequestFactory().getHttpRequestUrl(CommonConstants.URI.SELECT_MDL_LIST_JSON, form);
		        }
		        return uri;
			}
		}.cache(taskCacheFactory.getTaskCache(ResultModel.class), 1)
		.queue(taskQueue,-1)//进入任务队列排队
		.callback(taskCallback)
		.start();
	}
	
}
