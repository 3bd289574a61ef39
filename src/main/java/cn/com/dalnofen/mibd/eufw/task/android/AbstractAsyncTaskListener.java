/*
 * Gives every AsyncTaskListener callback an empty body, so a subclass overrides only the events it
 * needs and ignores the rest. It does not cover onStored, because this class implements only
 * AsyncTaskListener and not CacheableTaskListener.
 */
package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 异步任务默认监听器
 * 
 * <p>对应用程序中需要的监听器不实现。
 * 
 * @param <Parameter>
 *                  任务的输入参数
 * @param <Progress>
 *                  任务执行中所产生的进度增量
 * @param <Result>
 *                  任务的执行结果
 */
public abstract class AbstractAsyncTaskListener<Parameter, Progress, Result> implements AsyncTaskListener<Parameter, Progress, Result> {

	@Override
    public void onCreated(AsyncTask<Parameter, Progress, Result> task) {
    }
	
	@Override
	public void onStarted(AsyncTask<Parameter, Progress, Result> task) {
	}

	/**
	 * values is an empty array when progress is published with no arguments.
	 */
	@Override
	public void onUpdated(AsyncTask<Parameter, Progress, Result> task, Progress... values) {
	}

	@Override
	public void onCompleted(AsyncTask<Parameter, Progress, Result> task, Result result) {
	}
    
    @Override
    public void onCancelled(AsyncTask<Parameter, Progress, Result> task) {
    }
    
    @Override
    public void onUnauthorized(AsyncTask<Parameter, Progress, Result> task) {
    }
	
	@Override
	public void onInterrupted(AsyncTask<Parameter, Progress, Result> task, Exception exception) {
	}

}
