/*
 * Wraps each remote call of the app in a background task. The task invokes an endpoint constant
 * through the shared HttpInvoker and hands the resulting ResultModel to the caller's listener.
 * Film list, film detail, category list and news detail use cacheable tasks whose getUri builds
 * and keeps the request URL for the same endpoint and form; the rest use plain queued tasks. Each
 * task is set up in one chain: cache first when present, then queue with a priority, the shared
 * callback, and start. Every onCompleted override only defers to the base class.
 */
package cn.com.dalnofen.mydarling.android.task;

import android.util.Log;

import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;
import cn.com.dalnofen.mydarling.android.form.SelectFlightForm;
import cn.com.dalnofen.mydarling.android.form.SelectNewsListForm;
import cn.com.dalnofen.mydarling.android.form.SelectViolationForm;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.service.dto.AdviceItem;
import cn.com.dalnofen.mydarling.service.form.CateInfoForm;
import cn.com.dalnofen.mydarling.service.form.CheckUpdateForm;
import cn.com.dalnofen.mydarling.service.form.FilmInfoForm;
import cn.com.dalnofen.mydarling.service.form.RecommendAppInfoForm;

public class MyDarlingTaskProxy extends AbstractAsyncTaskProxy{

	
	/**
	 * Must be set before any task executes or any getUri runs, since all of them dereference it
	 * without a check.
	 */
	protected HttpInvoker httpInvoker = null;
	/**
	 * 获取违章信息 
	 * @param form 查询条件
	 */
	public void selectVehicleViolation(final SelectViolationForm form,
			QueuableTaskListener<SelectViolationForm, Void, ResultModel> taskListener){
		// Queued at priority 1 with no cache.
		new QueuableAsyncTask<SelectViolationForm, Void, ResultModel>(taskListener,form) {

			@Override
			protected ResultModel onExecute(SelectViolationForm... params) throws Exception {
				Log.d("进入task","----------------------");
				// Sends the first queued parameter to the violation-detail endpoint. A reply that
				// is not a ResultModel makes the cast throw ClassCastException out of onExecute.
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_VIOLATE_DETAIL_JSON, parameters[0]);
			}
			// Adds nothing beyond super.onCompleted; the listener is not called here directly.
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
		}.queue(taskQueue,1)//进入任务队列排队
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * 获取一组新闻列表
	 * @param form 查询条件
	 * @param taskListener 
	 * @param mode
	 */
	public void selectNewsList(final SelectNewsListForm form,
			QueuableTaskListener<SelectNewsListForm,Void,ResultModel> taskListener, int mode){

		// The caller's mode is used as the queue priority here, since no cache is attached to this
		// task.
		new QueuableAsyncTask<SelectNewsListForm, Void, ResultModel>(taskListener, form){

			@Override
			protected ResultModel onExecute(SelectNewsListForm... params) throws Exception {
				Log.d("进入task","----------------------");
				// Same call pattern as the violation task, aimed at the news-list endpoint.
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_NEWS_LIST_JSON, parameters[0]);
			}
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
		}.queue(taskQueue,mode)
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * 获取一个新闻详情
	 * @param form 查询条件
	 * @param taskListener
	 */
	public void selectNewsDetail(final SelectNewsListForm form,
			CacheableTaskListener<SelectNewsListForm, Void, ResultModel> taskListener){
		// Uses cache mode 2 and priority 2; the other cacheable tasks in this class use cache mode
		// 1.
		new CacheableAsyncTask<SelectNewsListForm, Void, ResultModel>(taskListener,form) {
			private String uri = null;
			
			
			@Override
			protected ResultModel onExecute(SelectNewsListForm... params) throws Exception {
				Log.d("进入task","----------------------");
				// The news-detail endpoint takes the same form type as the news list.
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_NEWS_DETAIL_JSON, parameters[0]);
			}
			
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
			

			// Built on the first call from the detail endpoint and the captured form, then reused.
			// Changes made to the form after that first call do not change the returned URI.
			public String getUri(){
				if (uri == null) {
					uri = httpInvoker.getHttpRequestFactory().getHttpRequestUrl(CommonConstants.URI.SELECT_NEWS_DETAIL_JSON, form);
		        }
		        return uri;
			}
			
		}.cache(taskCacheFactory.getTaskCache(ResultModel.class), 2)
		.queue(taskQueue,2)//进入任务队列排队
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * 获取机票信息 
	 * @param form 查询条件
	 */
	public void selectFlightInfo(final SelectFlightForm form,
			QueuableTaskListener<SelectFlightForm, Void, ResultModel> taskListener){
		// Queued at priority 1 with no cache.
		new QueuableAsyncTask<SelectFlightForm, Void, ResultModel>(taskListener,form) {

			@Override
			protected ResultModel onExecute(SelectFlightForm... params) throws Exception {
				Log.d("进入task","----------------------");
				// The flight query is sent to the airport-list endpoint.
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_AIRPORT_LIST_JSON, parameters[0]);
			}
			
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
		}.queue(taskQueue,1)//进入任务队列排队
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * 获取影片列表
	 * @param form 查询条件
	 * @param onCompletedListener 
	 */
	public void selectFilmList(final FilmInfoForm form,
			CacheableTaskListener<FilmInfoForm, Void, ResultModel> onCompletedListener){
		
		// Cache mode 1 with queue priority 0.
		new CacheableAsyncTask<FilmInfoForm, Void, ResultModel>(onCompletedListener,form) {
			private String uri = null;
			@Override
			protected ResultModel onExecute(FilmInfoForm... params) throws Exception {
				Log.d("进入task","----------------------");
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_FILM_LIST_JSON, parameters[0]);
			}
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
			public String getUri(){
				// If getHttpRequestUrl returns null, the field stays null and the URL is rebuilt
				// on every later call.
				if (uri == null) {
					uri = httpInvoker.getHttpRequestFactory().getHttpRequestUrl(CommonConstants.URI.SELECT_FILM_LIST_JSON, form);
		        }
		        return uri;
			}
			
		}.cache(taskCacheFactory.getTaskCache(ResultModel.class), 1)
		.queue(taskQueue,0)//进入任务队列排队
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * 获取一个影片详情
	 * @param form 查询条件
	 * @param onCompletedListener 
	 */
	public void selectFilmDetail(final FilmInfoForm form,
			CacheableTaskListener<FilmInfoForm, Void, ResultModel> onCompletedListener){
		
		// Cache mode 1 with queue priority 1, one step from the film list's 0.
		new CacheableAsyncTask<FilmInfoForm, Void, ResultModel>(onCompletedListener,form) {
			private String uri = null;
			@Override
			protected ResultModel onExecute(FilmInfoForm... params) throws Exception {
				Log.d("进入task","----------------------");
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_FILM_DETAIL_JSON, parameters[0]);
			}
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
			public String getUri(){
				if (uri == null) {
					// Uses the detail endpoint, so a list and a detail request with the same form
					// yield different URIs.
					uri = httpInvoker.getHttpRequestFactory().getHttpRequestUrl(CommonConstants.URI.SELECT_FILM_DETAIL_JSON, form);
		        }
		        return uri;
			}
			
		}.cache(taskCacheFactory.getTaskCache(ResultModel.class), 1)
		.queue(taskQueue,1)//进入任务队列排队
		.callback(taskCallback)
		.start();
		
		
	}
	
	/**
	 * 获取类别列表
	 * @param form 查询条件
	 * @param onCompletedListener 
	 */
	public void selectCateList(final CateInfoForm form,
			CacheableTaskListener<CateInfoForm, Void, ResultModel> onCompletedListener){
		
		// Cache mode 1 with priority -1, the same settings as the list task in MdlTaskProxy.
		new CacheableAsyncTask<CateInfoForm, Void, ResultModel>(onCompletedListener,form) {

			private String uri = null;
			@Override
			protected ResultModel onExecute(CateInfoForm... params) throws Exception {
				Log.d("进入task","----------------------");
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_CATE_LIST_JSON, parameters[0]);
			}
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
			public String getUri(){
				if (uri == null) {
					// Memoized the same way as the film tasks: built once while the field is null,
					// then returned as is.
					uri = httpInvoker.getHttpRequestFactory().getHttpRequestUrl(CommonConstants.URI.SELECT_CATE_LIST_JSON, form);
		        }
		        return uri;
			}
		}.cache(taskCacheFactory.getTaskCache(ResultModel.class), 1)
		.queue(taskQueue,-1)//进入任务队列排队
		.callback(taskCallback)
		.start();
		
		
	}

	/**
	 * 检查更新
	 * @param form 查询条件
	 * @param taskListener 
	 * @param mode
	 */
	public void checkUpdate(final CheckUpdateForm form,
			QueuableTaskListener<CheckUpdateForm,Void,ResultModel> taskListener, int mode){

		// As with selectNewsList, mode is passed through as the queue priority.
		new QueuableAsyncTask<CheckUpdateForm, Void, ResultModel>(taskListener, form){

			@Override
			protected ResultModel onExecute(CheckUpdateForm... params) throws Exception {
				Log.d("进入task","----------------------");
				// The update check has no cache, so each call reaches the invoker.
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.CHECK_UPDATE_JSON, parameters[0]);
			}
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
		}.queue(taskQueue,mode)
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * 意见建议
	 * @param form 查询条件
	 * @param taskListener 
	 */
	public void feedBack(final AdviceItem form,
			QueuableTaskListener<AdviceItem,Void,ResultModel> taskListener){

		// The feedback item itself is the request form. It is queued at priority 1.
		new QueuableAsyncTask<AdviceItem, Void, ResultModel>(taskListener, form){

			@Override
			protected ResultModel onExecute(AdviceItem... params) throws Exception {
				Log.d("进入task","----------------------");
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.FEED_BACK_JSON, parameters[0]);
			}
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
		}.queue(taskQueue,1)
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * 生活播报列表
	 * @param form 查询条件
	 * @param taskListener 
	 */
	public void selectLocalNoticeList(final SelectNewsListForm form,
			QueuableTaskListener<SelectNewsListForm,Void,ResultModel> taskListener){

		// The notice list is queued at priority 0 and reuses the news-list form type.
		new QueuableAsyncTask<SelectNewsListForm, Void, ResultModel>(taskListener, form){

			@Override
			protected ResultModel onExecute(SelectNewsListForm... params) throws Exception {
				Log.d("进入task","----------------------");
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_NOTICE_LIST_JSON, parameters[0]);
			}
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
		}.queue(taskQueue,0)
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * 生活播报详情
	 * @param form 查询条件
	 * @param taskListener 
	 */
	public void selectLocalNoticeDetail(final SelectNewsListForm form,
			QueuableTaskListener<SelectNewsListForm,Void,ResultModel> taskListener){

		// The notice detail is queued at priority 1 with the same form type as the notice list.
		new QueuableAsyncTask<SelectNewsListForm, Void, ResultModel>(taskListener, form){

			@Override
			protected ResultModel onExecute(SelectNewsListForm... params) throws Exception {
				Log.d("进入task","----------------------");
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_NOTICE_DETAIL_JSON, parameters[0]);
			}
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
		}.queue(taskQueue,1)
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * 推荐应用列表
	 * @param form 查询条件
	 * @param taskListener 
	 */
	public void selectRecommendAppList(final RecommendAppInfoForm form,
			QueuableTaskListener<RecommendAppInfoForm,Void,ResultModel> taskListener){

		// Queued at priority 1 with no cache, so every call goes to the recommend-app endpoint.
		new QueuableAsyncTask<RecommendAppInfoForm, Void, ResultModel>(taskListener, form){

			@Override
			protected ResultModel onExecute(RecommendAppInfoForm... params) throws Exception {
				Log.d("进入task","----------------------");
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_RECOMMEND_APP_LIST_JSON, parameters[0]);
			}
			protected void onCompleted(ResultModel result){
				super.onCompleted(result);
			}
			
		}.queue(taskQueue,1)
		.callback(taskCallback)
		.start();
	}
}
