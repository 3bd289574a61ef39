/*
 * Fetches weather information over HTTP through httpInvoker. Each request runs inside an
 * asynchronous task that is queued on the inherited taskQueue and reports through taskCallback.
 * selectWeather also attaches a ResultModel cache from taskCacheFactory and gives the task a URI
 * built from the same constant and form that the request uses. selectPortWeatherDetail only queues
 * its task. The result of either method reaches its caller through the listener passed in.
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
import cn.com.dalnofen.mydarling.android.form.WeatherInfoForm;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;

/**
 * 获得天气状况，温度信息的代理类
 */
public class WeatherTaskProxy extends AbstractAsyncTaskProxy {

	/**
	 * Both tasks dereference this field inside onExecute, so it must be assigned before any task
	 * started here executes.
	 */
	protected HttpInvoker httpInvoker = null;

	public void selectWeather(final WeatherInfoForm form, CacheableTaskListener<WeatherInfoForm, Void, ResultModel> onCompletedListener) {
		// The task gets the ResultModel cache from taskCacheFactory with the value 1, is queued
		// with -1, and then has taskCallback attached before it starts.
		new CacheableAsyncTask<WeatherInfoForm, Void, ResultModel>(onCompletedListener, form) {
			private String uri = null;

			@Override
			protected ResultModel onExecute(WeatherInfoForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				// The form is read from the task's inherited parameters field rather than from
				// arg0, and the invoker's result is cast to ResultModel.
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_WEATHER_JSON, parameters[0]);
			}

			@Override
			protected void onCompleted(ResultModel result) {
				super.onCompleted(result);
			}

			@Override
			public String getUri() {
				// The URI is built on the first call and kept for later calls on the same task
				// instance. It uses the same constant and form as the request in onExecute.
				if (uri == null) {
					uri = httpInvoker.getHttpRequestFactory().getHttpRequestUrl(CommonConstants.URI.SELECT_WEATHER_JSON, form);
				}
				return uri;
			}
		}.cache(taskCacheFactory.getTaskCache(ResultModel.class), 1).queue(taskQueue, -1).callback(taskCallback).start();
	}

	/**
	 * Unlike selectWeather, this method attaches no cache and queues its task with 0. It calls the
	 * detail URI constant with the same form type.
	 */
	public void selectPortWeatherDetail(final WeatherInfoForm form, QueuableTaskListener<WeatherInfoForm, Void, ResultModel> taskListener) {
		new QueuableAsyncTask<WeatherInfoForm, Void, ResultModel>(taskListener, form) {
			@Override
			protected ResultModel onExecute(WeatherInfoForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_WEATHER_DETAIL_JSON, parameters[0]);
			}

			@Override
			protected void onCompleted(ResultModel result) {
				super.onCompleted(result);
			}
		}.queue(taskQueue, 0).callback(taskCallback).start();
	}
}
