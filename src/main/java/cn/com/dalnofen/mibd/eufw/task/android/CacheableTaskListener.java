package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 可缓存的任务监听器
 * 
 * <p>在队列的基础上，增加了数据缓存机制，在不同的缓存模式下具有不同的行为。
 * 
 * @param <Parameter>
 *                  任务的输入参数
 * @param <Progress>
 *                  任务执行中所产生的进度增量
 * @param <Result>
 *                  任务的执行结果
 */
public interface CacheableTaskListener<Parameter, Progress, Result> extends QueuableTaskListener<Parameter, Progress, Result> {

	/**
     * 在任务数据缓存处理完成后被调用
     * 
     * @param task
     *                  异步任务
     */
	void onStored(cn.com.dalnofen.mibd.eufw.task.android.AsyncTask<Parameter, Progress, Result> task);

}
