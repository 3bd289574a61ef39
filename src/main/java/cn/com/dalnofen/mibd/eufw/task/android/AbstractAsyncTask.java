/*
 * Wraps android.os.AsyncTask so that each lifecycle hook forwards to an optional listener, passing
 * the task itself. It also keeps the input parameters so getParameters can return them. Every
 * forwarding method checks the listener for null, so a task built without one runs without
 * reporting. Subclasses in this package override these hooks and call super first, so the listener
 * hears of an event before their own queue or cache callbacks.
 */
package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 异步任务类
 * 
 * <p>增加了异步任务监听器。
 * 
 * @param <Parameter>
 *                  任务的输入参数
 * @param <Progress>
 *                  任务执行中所产生的进度增量
 * @param <Result>
 *                  任务的执行结果
 */
public abstract class AbstractAsyncTask<Parameter, Progress, Result> 
        extends android.os.AsyncTask<Parameter, Progress, Result> implements cn.com.dalnofen.mibd.eufw.task.android.AsyncTask<Parameter, Progress, Result> {
	
	protected AsyncTaskListener<Parameter, Progress, Result> taskListener = null;
	
	protected Parameter[] parameters = null;
	
	/**
	 * 空的构造函数
	 */
	@SuppressWarnings("unchecked")
    public AbstractAsyncTask() {
	    // The cast makes the varargs receive a null array, so parameters stays null instead of
	    // becoming a one-element array that holds null.
	    this(null, (Parameter[])null);
	}

	/**
	 * 含参数的构造函数
	 * 
	 * @param taskListener
	 *                   异步任务的监听器
	 */
	public AbstractAsyncTask(AsyncTaskListener<Parameter, Progress, Result> taskListener, Parameter... parameters) {
		this.taskListener = taskListener;
		this.parameters = parameters;
	}

	protected void onCreated() {
		if(taskListener != null) {
			taskListener.onCreated(this);
		}
	}
    
    protected void onStarted() {
        if(taskListener != null) {
            taskListener.onStarted(this);
        }
    }

    protected void onUpdated(Progress... values) {
        if(taskListener != null) {
			taskListener.onUpdated(this, values);
		}
	}

	protected void onCompleted(Result result) {
		if(taskListener != null) {
			taskListener.onCompleted(this, result);
		}
	}
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected void onCancelled() {
    	// Android calls this no-argument hook after cancel, instead of onPostExecute; here it
    	// becomes the listener's onCancelled.
    	if(taskListener != null) {
    		taskListener.onCancelled(this);
    	}
    }
    
    protected void onUnauthorized() {
        if(taskListener != null) {
            taskListener.onUnauthorized(this);
        }
    } 
    
    protected void onInterrupted(Exception exception) {
    	if(taskListener != null) {
    		taskListener.onInterrupted(this, exception);
    	}
    }
    
    public AsyncTaskListener<Parameter, Progress, Result> getTaskListener() {
    	return taskListener;
    }
    
    @Override
    public Parameter[] getParameters() {
        return parameters;
    }
    
}
