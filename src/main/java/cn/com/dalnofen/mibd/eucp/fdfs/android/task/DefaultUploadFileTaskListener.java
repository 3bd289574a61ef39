/*
 * Abstract single-upload listener that joins the default task listener to the upload listener
 * interface, typed for upload forms, no progress and result models.
 */
package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

import cn.com.dalnofen.mibd.eucp.fdfs.service.form.UploadFileForm;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;

public abstract class DefaultUploadFileTaskListener extends
		DefaultTaskListener<UploadFileForm, Void, ResultModel> implements UploadFileTaskListener {
}
