package cn.com.dalnofen.mibd.eufw.app.android;

import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 多任务监听器实现类。用于多任务全部完成后相应一些UI操作。
 *
 * @param <Parameter> 参数。
 * @param <Progress> 进度。
 * @param <Result> 结果。
 */
public abstract class DefaultMultiTaskListener<Parameter, Progress, Result> extends DefaultTaskListener<Parameter, Progress, Result> {

	//多任务数量
	protected int														taskCount = 0;
	//任务-结果映射
	protected Map<AsyncTask<Parameter, Progress, Result>, Result>		resultMap = new LinkedHashMap<AsyncTask<Parameter, Progress, Result>, Result>();

	/**
	 * 构造方法。
	 *
	 * @param taskCount 任务数。
	 */
	public DefaultMultiTaskListener(int taskCount) {
		this.taskCount = taskCount;
	}

	/**
	 * 任务创建时回调方法。
	 *
	 * @param task 任务。
	 */
	@Override
	public void onCreated(AsyncTask<Parameter, Progress, Result> task) {
		super.onCreated(task);

		// The null result registers the task at creation, so the LinkedHashMap keeps creation
		// order, not completion order. A task that never completes keeps a null value.
		resultMap.put(task, null);
	}

	/**
	 * 任务完成时回调方法。所有任务完成后，调用onAllCompleted()方法。
	 *
	 * @param task 任务。
	 * @param result 结果。
	 */
	@Override
	public synchronized void onCompleted(AsyncTask<Parameter, Progress, Result> task, Result result) {
		super.onCompleted(task, result);

		// Counts down from the constructor value. onAllCompleted fires on the completion that
		// reaches 0, and again on every later completion. Example: with 2, it fires on the second
		// completion.
		taskCount --;

		resultMap.put(task, result);

		if (taskCount <= 0) {
			onAllCompleted(resultMap);
		}
	}

	/**
	 * 所有任务完成时回调方法。
	 *
	 * @param resultMap 结果Map。
	 */
	public abstract void onAllCompleted(Map<AsyncTask<Parameter, Progress, Result>, Result> resultMap);

	/**
	 * 获取任务数。
	 *
	 * @return 任务数。
	 */
	public int getTaskCount() {
		return taskCount;
	}

}
