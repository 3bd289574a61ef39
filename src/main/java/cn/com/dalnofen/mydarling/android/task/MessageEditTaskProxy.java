/*
 * Queues edit-message tasks at priority 1 through the proxy's shared task queue and callback. One
 * overload carries only the edit form. The other carries the edit form and an attachment form
 * together as Object parameters. In both overloads onExecute returns null, so the listener is
 * handed a null Integer result.
 */
package cn.com.dalnofen.mydarling.android.task;

import cn.com.dalnofen.mibd.eufw.task.android.QueuableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;
import cn.com.dalnofen.mydarling.android.form.EditMessageForm;
import cn.com.dalnofen.mydarling.android.form.UploadAttachmentForm;

/**
 * 编辑消息异步任务
 */
public class MessageEditTaskProxy extends AbstractAsyncTaskProxy {
	/**
	 * 编辑消息
	 * @param form 编辑消息
	 * @param onCompletedListener
	 */
	public void editMessage(final EditMessageForm form,QueuableTaskListener<EditMessageForm, Void, Integer> onCompletedListener){
		// The edit form is the task's only parameter, so params[0] inside onExecute is that form.
		new QueuableAsyncTask<EditMessageForm, Void, Integer>(onCompletedListener, form) {
			@Override
			protected Integer onExecute(EditMessageForm... params) throws Exception {
				// Every run yields null as its Integer result.
				return null;
			}
		}.queue(taskQueue,1)//进入任务队列排队
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * 编辑消息
	 * @param parameters 编辑消息
	 * @param files 附件
	 * @param onCompletedListener
	 */
	public void editMessage(EditMessageForm parameters,UploadAttachmentForm files,
			QueuableTaskListener<Object, Void, Integer> onCompletedListener){
		// Both forms go in as parameters in this order, so params[0] is the edit form and
		// params[1] the attachment form. That is why the listener is typed on Object.
		new QueuableAsyncTask<Object, Void, Integer>(onCompletedListener, parameters,files) {
			@Override
			protected Integer onExecute(Object... params) throws Exception {
				// Null is the result here as well, whatever forms were passed.
				return null;
			}
		}.queue(taskQueue,1)//进入任务队列排队
		.callback(taskCallback)
		.start();
	}
}
