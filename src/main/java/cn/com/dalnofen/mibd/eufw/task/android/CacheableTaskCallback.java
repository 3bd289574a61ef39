/*
 * Receives a task's registration, stores and retrieves its result, and hears when storing has
 * finished; store and retrieve may throw IOException.
 */
package cn.com.dalnofen.mibd.eufw.task.android;

import java.io.IOException;

/**
 * 任务的缓存器接口
 * 
 * <p>用于为可缓存的任务提供缓存机制。
 * 
 */
public interface CacheableTaskCallback<Task extends CacheableTask> extends StatefulTaskCallback<Task> {

    void onCache(Task task);

	void onStore(Task task, Object result) throws IOException;
	
	Object onRetrieve(Task task) throws IOException;

	void onStored(Task task);
	
}
