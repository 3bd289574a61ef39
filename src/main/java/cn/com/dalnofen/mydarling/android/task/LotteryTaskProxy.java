/*
 * Runs the lottery list and lottery detail requests as queued background tasks without caching.
 * Each method wraps the caller's form and listener in an anonymous QueuableAsyncTask whose
 * onExecute posts the form through httpInvoker to a fixed URI and returns the response cast to
 * ResultModel. The task is queued at priority 1, given the shared taskCallback and started.
 */
package cn.com.dalnofen.mydarling.android.task;

import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.service.form.LotteryDetailForm;
import cn.com.dalnofen.mydarling.service.form.LotteryListForm;

public class LotteryTaskProxy extends AbstractAsyncTaskProxy{

	
	/**
	 * Not assigned in this class, so it must be set before either task runs onExecute.
	 */
	protected HttpInvoker httpInvoker;

	/**
	 * 执行获取投票列表操作
	 * @param form
	 * @param onCompletedListener
	 */
	public void selectLotteryList(LotteryListForm form, 
			final QueuableTaskListener<LotteryListForm, Void, ResultModel> onCompletedListener) {
		// Reads the form from its own varargs parameter, param[0], which holds the form only if
		// the base class passes the constructor's form to onExecute.
		new QueuableAsyncTask<LotteryListForm, Void, ResultModel>(onCompletedListener,form) {
			@Override
			protected ResultModel onExecute(LotteryListForm... param) throws Exception {
				ResultModel result = (ResultModel) httpInvoker.invoke(
						CommonConstants.URI.SELECT_LOTTERY_LIST_JSON, param[0]);
				return result;
			}
			@Override
			protected void onCompleted(ResultModel result) {
				// The base class hands the result to the listener.
				super.onCompleted(result);
				
			}
		}
		.queue(taskQueue, 1)
		.callback(taskCallback).start();
	}
	
	
	
	/**
	 * 执行获取投票详情操作
	 * @param form
	 * @param onCompletedListener
	 */
	public void selectLotteryDetail(LotteryDetailForm form, 
			QueuableTaskListener<LotteryDetailForm, Void, ResultModel> onCompletedListener) {
		// Built the same way as selectLotteryList, with the detail URI and the same priority 1.
		new QueuableAsyncTask<LotteryDetailForm, Void, ResultModel>(onCompletedListener,form) {
			@Override
			protected ResultModel onExecute(LotteryDetailForm... param) throws Exception {
				ResultModel result = (ResultModel) httpInvoker.invoke(
						CommonConstants.URI.SELECT_LOTTERY_DETAIL_JSON, param[0]);
				return result;
			}
			@Override
			protected void onCompleted(ResultModel result) {
				super.onCompleted(result);
				
			}
		}
		.queue(taskQueue, 1)
		.callback(taskCallback).start();
	}
	
	
	
}
