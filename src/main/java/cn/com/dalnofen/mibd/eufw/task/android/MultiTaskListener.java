/*
 * Extends the cacheable listener with one callback that receives a map from each task in a group
 * to its result.
 */
package cn.com.dalnofen.mibd.eufw.task.android;

import java.util.Map;

public interface MultiTaskListener<Parameter, Progress, Result> extends CacheableTaskListener<Parameter, Progress, Result> {

	/**
     * 在任务合集完成时被调用
     * 
     * @param taskMap
     *                  异步任务合集
     */
	void onAllCompleted(Map<cn.com.dalnofen.mibd.eufw.task.android.AsyncTask<Parameter, Progress, Result>, Result> taskMap);

}
