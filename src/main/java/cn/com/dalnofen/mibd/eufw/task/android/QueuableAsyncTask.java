/*
 * Adds a queue step and a priority to StatefulAsyncTask. When queue() has set a queue, the first
 * start only passes the task to that queue, and a later start runs it through super.start. While
 * the task runs, start and progress events reach the queue before the listener. On completion,
 * cancel, refusal or failure the listener is told first, then the queue. The queue reference is
 * then cleared, so each terminal event reaches the queue at most once.
 */
package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 可排队的异步任务类
 * 
 * <p>适用于增加了任务优先级的异步任务。
 * 
 * @param <Parameter>
 *                  任务的输入参数
 * @param <Progress>
 *                  任务执行中所产生的进度增量
 * @param <Result>
 *                  任务的执行结果
 */
public abstract class QueuableAsyncTask<Parameter, Progress, Result> extends StatefulAsyncTask<Parameter, Progress, Result> implements QueuableTask {

	protected int priority = PRIORITY_NORMAL;			// 任务的优先级
	
	protected QueuableTaskCallback<QueuableTask> taskQueue = null; 
	
	protected boolean isQueued = false;				// 是否在队列中
	
	/**
	 * 含参数的构造函数
	 * 
	 * @param taskListener
	 *                   异步任务的监听器
	 */	
	public QueuableAsyncTask(QueuableTaskListener<Parameter, Progress, Result> taskListener, Parameter... parameters)  {
	    super(taskListener, parameters);
        taskQueue = null;
	    priority = PRIORITY_NORMAL;
	}

	@Override
    public QueuableTask queue(QueuableTaskCallback<QueuableTask> taskQueue, int priority) {
		this.taskQueue = taskQueue;
		this.priority = priority;
		return this;
	}

	@Override
	public boolean start() {
	    boolean started = true;
	    // isQueued is never reset, so the task enters a queue at most once. Without a queue, every
	    // start goes straight to super.start.
	    if (taskQueue != null && !isQueued) {
            isQueued = true;
            taskQueue.onQueue(this);// 加入任务队列
        } else {
            started = super.start();
        }
		return started;
	}

    @Override
    protected void onStarted() {
        if (taskQueue != null) {
            taskQueue.onStarted(this);
        }
        super.onStarted();
    }

    @Override
    protected void onUpdated(Progress... values) {
        if (taskQueue != null) {
            taskQueue.onUpdated(this, values);
        }
        super.onUpdated(values);
    }

    @Override
    protected void onCompleted(Result result) {
        // Calling super first keeps the listener ahead of the queue for every terminal event.
        // CacheableAsyncTask adds its cache step after this one.
        super.onCompleted(result);
        if (taskQueue != null) {
            taskQueue.onCompleted(this, result);
            taskQueue = null;
        }
    }
	
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (taskQueue != null) {
            taskQueue.onCancelled(this);
            taskQueue = null;
        }
    }
    
    @Override
    protected void onUnauthorized() {
        super.onUnauthorized();
        if (taskQueue != null) {
            taskQueue.onUnauthorized(this);
            taskQueue = null;
        }
    } 
    
    @Override
    protected void onInterrupted(Exception exception) {
    	super.onInterrupted(exception);
    	if (taskQueue != null) {
    		taskQueue.onInterrupted(this, exception);
    		taskQueue = null;
    	}
    }
	
    @Override
    public int getPriority() {
    	return priority;
    }
    
    @Override
    public void setPriority(int priority) {
    	this.priority = priority;
    }

	@Override
	public QueuableTaskCallback<QueuableTask> getTaskQueue() {
		return taskQueue;
	}
	
}
