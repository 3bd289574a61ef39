package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 异步任务监听器
 * 
 * @param <Parameter>
 *                  任务的输入参数
 * @param <Progress>
 *                  任务执行中所产生的进度增量
 * @param <Result>
 *                  任务的执行结果
 */
public interface AsyncTaskListener<Parameter, Progress, Result> {
	
	/**
	 * 在任务初始化后被调用
	 * 
	 * @param task
	 *                  异步任务
	 */
	void onCreated(AsyncTask<Parameter, Progress, Result> task);
	
	/**
     * 在任务启动时被调用
     * 
     * @param task
     *                  异步任务
     */
	void onStarted(AsyncTask<Parameter, Progress, Result> task);
	
	/**
     * 在任务运行中被调用
     * 
     * @param task
     *                  异步任务
     * @param values
     *                  进度增量
     */
	void onUpdated(AsyncTask<Parameter, Progress, Result> task, Progress... values);
	
	/**
     * 在任务完成时被调用
     * 
     * @param task
     *                  异步任务
     * @param result
     *                  任务的执行结果
     */
	void onCompleted(AsyncTask<Parameter, Progress, Result> task, Result result);
	
	/**
     * 在任务取消时被调用
     * 
     * @param task
     *                  异步任务
     */
	void onCancelled(AsyncTask<Parameter, Progress, Result> task);
    
    /**
     * 在任务非法时被调用
     * 
     * @param task
     *                  异步任务
     */
	void onUnauthorized(AsyncTask<Parameter, Progress, Result> task);
	
	/**
     * 在任务异常时被调用
     * 
     * <p>在抛出一个异常后被调用。
     * 
     * @param task
     *                  异步任务
     * @param exception
     *                  异步任务执行时所抛出的异常
     */
	void onInterrupted(AsyncTask<Parameter, Progress, Result> task, Exception exception);

}
