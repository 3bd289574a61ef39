/*
 * Adds a cache step in front of the queue step inherited from QueuableAsyncTask. The first start
 * hands the task to the cache, and a later start goes on to queueing and execution. In the
 * background, the mode chooses between reading the result from the cache and computing it with the
 * inherited work. After completion, a computed result is written to the cache by a second task
 * before onStored fires. Each terminal hook notifies the shared cache reference and then clears
 * it, so later events skip the cache.
 */
package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 可缓存的异步任务类
 * 
 * <p>适用于增加了缓存机制的异步任务，在不同的缓存模式下具有不同的行为，支持任务的优先级。
 * 
 * @param <Parameter>
 *                  任务的输入参数
 * @param <Progress>
 *                  任务执行中所产生的进度增量
 * @param <Result>
 *                  任务的执行结果
 */
public abstract class CacheableAsyncTask<Parameter, Progress, Result> extends QueuableAsyncTask<Parameter, Progress, Result> implements CacheableTask {

	protected CacheableTaskCallback<CacheableTask> taskCache = null; 
	
	/**
	 * Defaults to reading from the cache; cache() or setMode change it, and the change must happen
	 * before the background step runs.
	 */
	protected int mode = MODE_RETRIEVE_FROM_CACHE;	// 任务的缓存模式

	protected boolean isCached = false;				// 是否已加入缓存器
	
	/**
	 * 含参数的构造函数
	 * 
	 * @param taskListener
	 *                   异步任务的监听器
	 */	
	public CacheableAsyncTask(CacheableTaskListener<Parameter, Progress, Result> taskListener, Parameter... parameters) {
	    super(taskListener, parameters);
	}
	
	@Override
    public CacheableTask cache(CacheableTaskCallback<CacheableTask> taskCache, int mode) {
		this.taskCache = taskCache;
		this.mode = mode;
		return this;
	}
	
	@Override
	public boolean start() {
	    boolean started = true;
        // When a cache is set, the first start only registers the task with it and reports true
        // without running. isCached sends any later start through the queue step in super.start.
        if(taskCache != null && !isCached) {
			isCached = true; 
			taskCache.onCache(this);// 加入任务缓存器
		} else {
		    started = super.start();	
		}
		return started;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Result doInBackground(Parameter... parameters) {
	    try {
	    	// Mode 0 returns whatever the cache's onRetrieve gives, cast unchecked to Result, and
	    	// mode 1 runs the inherited work; any other mode returns null. An exception from
	    	// either path is stored in exception instead of being thrown, and the result is then
	    	// null.
	    	if (mode == MODE_RETRIEVE_FROM_CACHE) {
    			return (Result) taskCache.onRetrieve(this);	// 从缓存器中获取数据
    		} else if (mode == MODE_UPDATE_FORCIBLY) {
    			return super.doInBackground(parameters);	// 直接 doInBackground 获取数据
    		}
        } catch (Exception e) {
        	this.exception = e;
        }
		return null;
	}
    
    @Override
    public boolean cancel() {
        if(taskCache != null) {
            taskCache.onCancelled(this);
        }
        return super.cancel();
    }
	
	@Override
    protected void onStarted() {
	    if(taskCache != null) {
			taskCache.onStarted(this);
		}
		super.onStarted();
	}
    
    @Override
    protected void onUpdated(Progress... values) {
        if(taskCache != null) {
            taskCache.onUpdated(this, values);
        }
        super.onUpdated(values);
    }

    @Override
    protected void onCompleted(final Result result) {
        // The listener and queue are told first, through super. In forced mode the cache reference
        // is kept, because the store task reads it later; in other modes onStored is reported at
        // once.
        super.onCompleted(result);
        if(taskCache != null) {
            taskCache.onCompleted(this, result);
            if (getMode() == MODE_UPDATE_FORCIBLY){	// 直接执行过 doInBackground 获取数据
                onStore(result);
            } else {
                onStored();
                taskCache = null;
            }
        }
    }
    
    public void onStore(final Result result) {
        // Writes the result on a separate StatefulAsyncTask, and that task's completion leads to
        // onStored. Its interrupted, cancelled and unauthorized hooks call the matching hook of
        // this task, which also notifies the cache and drops it.
        new StatefulAsyncTask<Void, Void, Void>() {
            @Override
            protected Void onExecute(Void... parameters) throws Exception {
                CacheableAsyncTask.this.taskCache.onStore(CacheableAsyncTask.this, result);
                return null;
            }
            @Override
            protected void onCompleted(Void result) {
                super.onCompleted(result);
                CacheableAsyncTask.this.onStored();
            }
            @Override
            protected void onInterrupted(Exception exception) {
                super.onInterrupted(exception);
                CacheableAsyncTask.this.onInterrupted(exception);
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
                CacheableAsyncTask.this.onCancelled();
            }
            @Override
            protected void onUnauthorized() {
                super.onUnauthorized();
                CacheableAsyncTask.this.onUnauthorized();
            }
        }.start();
    }
    
    @SuppressWarnings("unchecked")
    protected void onStored() {
        // The cast holds because the constructor accepts only a CacheableTaskListener.
        if(taskListener != null) {
            ((CacheableTaskListener<Parameter, Progress, Result>) taskListener).onStored(this);
        }
        if(taskCache != null) {
            taskCache.onStored(this);
            // Clearing the reference here stops later hooks from reporting to the cache a second
            // time.
            taskCache = null;
        }
    }
    
    @Override
    protected void onCancelled() {
    	super.onCancelled();
    	if (taskCache != null) {
    		taskCache.onCancelled(this);
    		taskCache = null;
    	}
    }
    
    @Override
    protected void onUnauthorized() {
        super.onUnauthorized();
        if (taskCache != null) {
            taskCache.onInterrupted(this, exception);
            taskCache = null;
        }
    } 
    
    @Override
    protected void onInterrupted(Exception exception) {
    	super.onInterrupted(exception);
    	if (taskCache != null) {
    		taskCache.onInterrupted(this, exception);
    		taskCache = null;
    	}
    }
    
	@Override
    public int getMode() {
		return mode;
	}

	@Override
    public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
    public abstract String getUri();

	@Override
	public CacheableTaskCallback<CacheableTask> getTaskCache() {
		return taskCache;
	}

}
