package cn.com.dalnofen.mibd.eufw.app.android;

import cn.com.dalnofen.mibd.eufw.task.android.AbstractAsyncTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableTaskListener;

/**
 * 默认的任务监听器实现类。
 *
 * @param <Parameter> 参数类型。
 * @param <Progress> 进度类型。
 * @param <Result> 结果类型。
 */
public abstract class DefaultTaskListener<Parameter, Progress, Result> extends AbstractAsyncTaskListener<Parameter, Progress, Result> implements CacheableTaskListener<Parameter, Progress, Result> {

	/**
	 * 任务存储时回调方法。
	 *
	 * @param task 任务。
	 */
	public void onStored(AsyncTask<Parameter, Progress, Result> task) {
	}

}
