/*
 * Adds a priority and an owning queue to a task. CRITICAL is 1, and NORMAL, the default in
 * QueuableAsyncTask, is 0.
 */
package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 可排队的任务接口
 * 
 * <p>增加了任务的优先级，优先级高的任务应该被优先执行。
 * 
 */
public interface QueuableTask extends StatefulTask {

    int PRIORITY_CRITICAL = 1;  // 最高优先级

    int PRIORITY_NORMAL = 0;    // 普通优先级

    int getPriority();

    void setPriority(int priority);

    QueuableTaskCallback<QueuableTask> getTaskQueue();

    QueuableTask queue(QueuableTaskCallback<QueuableTask> taskQueue, int priority);

}
