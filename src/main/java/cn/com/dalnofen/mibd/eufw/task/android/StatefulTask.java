/*
 * Declares the lifecycle contract for a task with an integer status, a replaceable callback and a
 * kept exception. Statuses from zero upward go pending, running, completed; the negative ones mark
 * cancelled, unauthorized and interrupted endings.
 */
package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 数据存取F线程，封装了线程的全生命周期
 *
 */
public interface StatefulTask {
	/**
	 * Negative codes are end states reached other than by completion;
	 * StatefulAsyncTask.isAvailable treats only pending and running as live.
	 */
	public static final int STATUS_CANCELLED = -1;
	public static final int STATUS_UNAUTHORIZED = -2;
	public static final int STATUS_INTERRUPTED = -3;
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_COMPLETED = 2;

	/* * * * * * * * * * * *
	 * 线程生命周期处理函数
	 * * * * * * * * * * * * */
	/**
	 * 设置线程的生命周期各回调函数
	 * @param taskCallback
	 * @return
	 */
	public StatefulTask callback(StatefulTaskCallback<StatefulTask> taskCallback);

	/**
	 * 判断存取F线程是否可用
	 * @return
	 */
	public boolean isAvailable();

	/**
	 * 执行存取F线程
	 * @return
	 */
	public boolean start();

	/**
	 * 取消存取F线程，该函数使用谨慎
	 * @return
	 */
	public boolean cancel();

	/* * * * * * * * * * * *
	 * Getter & Setter
	 * * * * * * * * * * * * */
	/**
	 * 获取线程的状态
	 * @return
	 */
	public int getStatuz();

	/**
	 * 获取线程异常中止原因
	 * @return
	 */
	public Exception getException();

	/**
	 * 获得线程的生命周期各回调函数接口
	 * @return
	 */
	public StatefulTaskCallback<StatefulTask> getTaskCallback();
}
