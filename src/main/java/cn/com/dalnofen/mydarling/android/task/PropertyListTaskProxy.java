/*
 * Declares asynchronous operations for object pictures, built on the task queue and callback
 * inherited from AbstractAsyncTaskProxy. Only updateObjectPicture creates a task. It passes both
 * the update form and the attachment form to the task as its parameters, places the task on the
 * shared taskQueue, attaches taskCallback, and then starts it.
 */
package cn.com.dalnofen.mydarling.android.task;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivityDelegate;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;
import cn.com.dalnofen.mydarling.android.form.SelectObjectPictureForm;
import cn.com.dalnofen.mydarling.android.form.UpdateObjectForm;
import cn.com.dalnofen.mydarling.android.form.UploadAttachmentForm;

/**
 * 
 * @ClassName: PropertyListTaskProxy
 * @Description: 对象列表的异步任务代理
 */
public class PropertyListTaskProxy extends AbstractAsyncTaskProxy {

	public void selectObjectPicture(AsyncTaskActivityDelegate asyncTaskActivityDelegate, ImageView icon, SelectObjectPictureForm form) {

	}

	public void selectObjectPicture(SelectObjectPictureForm form, CacheableTaskListener<SelectObjectPictureForm, Void, Bitmap> onCompletedListener) {

	}

	public String getPictureUri(SelectObjectPictureForm form) {
		return null;
	}

	/**
	 * 
	 * @Title: updateObjectPicture
	 * @Description: 根据表单更新对象图片
	 * @return void
	 */
	public void updateObjectPicture(UpdateObjectForm object, UploadAttachmentForm picture, QueuableTaskListener<Object, Void, String> taskListener) {
		// The two forms are handed to the task as its Object parameters, in this order, so
		// onExecute receives them as forms. The task is queued on the inherited taskQueue with the
		// value 1 before the callback is attached and the task is started.
		new QueuableAsyncTask<Object, Void, String>(taskListener, object, picture) {
			@Override
			protected String onExecute(Object... forms) throws Exception {

				return null;
			}

		}.queue(taskQueue, 1).callback(taskCallback).start();
	}
}
