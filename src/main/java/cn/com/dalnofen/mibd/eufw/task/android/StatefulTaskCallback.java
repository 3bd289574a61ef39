package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 数据存取F线程的生命周期各回调函数接口
 * @param <Task>
 *
 */
public interface StatefulTaskCallback<Task extends StatefulTask> {

	/**
	 * 线程开始，主线程
	 * @param task
	 */
	public void onStarted(Task task);

	/**
	 * 同publishProgress()，主线程
	 * @param task
	 * @param values
	 */
	public void onUpdated(Task task, Object values);

	/**
	 * 线程完成，主线程，等同于onPostExecute()
	 * @param task
	 * @param result
	 */
	public void onCompleted(Task task, Object result);

	/**
	 * 线程取消，主线程
	 * @param task
	 */
	public void onCancelled(Task task);

	/**
	 * 线程异常中止，主线程
	 * @param task
	 */
	public void onInterrupted(Task task, Exception exception);

	/**
	 * 线程未受授权，主线程
	 * @param task
	 */
	public void onUnauthorized(Task task);

	/**
	 * 线程抛出异常，后台线程，捕获异常并再次尝试执行，若成功则忽略该异常
	 * @param task
	 * @param exception
	 * @throws Exception
	 */
	public void onExceptionCaught(Task task, Exception exception) throws Exception;
}
