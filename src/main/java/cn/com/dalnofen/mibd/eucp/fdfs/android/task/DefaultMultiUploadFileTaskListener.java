/*
 * Abstract listener for a batch of uploads: it types the base multi-task listener with upload
 * forms, no progress values and result models, and passes the task count through unchanged.
 */
package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

import cn.com.dalnofen.mibd.eucp.fdfs.service.form.UploadFileForm;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultMultiTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;

public abstract class DefaultMultiUploadFileTaskListener extends DefaultMultiTaskListener<UploadFileForm, Void, ResultModel>
        implements MultiUploadFileTaskListener {
	public DefaultMultiUploadFileTaskListener(int taskCount) {
        super(taskCount);
    }
}
