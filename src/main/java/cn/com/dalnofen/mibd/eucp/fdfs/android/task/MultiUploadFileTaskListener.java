/*
 * Listener contract for batches of uploads, merging the upload listener with the multi-task
 * listener over upload forms and result models.
 */
package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

import cn.com.dalnofen.mibd.eucp.fdfs.service.form.UploadFileForm;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.MultiTaskListener;

public interface MultiUploadFileTaskListener extends UploadFileTaskListener, MultiTaskListener<UploadFileForm, Void, ResultModel> {
}
