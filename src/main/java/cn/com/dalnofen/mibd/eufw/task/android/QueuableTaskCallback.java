/*
 * Queue side of a task: onQueue receives it on its first start.
 */
package cn.com.dalnofen.mibd.eufw.task.android;

public interface QueuableTaskCallback<Task extends QueuableTask> extends StatefulTaskCallback<Task> {

    void onQueue(Task task);

}
