/*
 * Cacheable listener contract for single uploads, with upload forms in, no progress and result
 * models out; the proxy's upload methods accept it.
 */
package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

import cn.com.dalnofen.mibd.eucp.fdfs.service.form.UploadFileForm;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableTaskListener;

public interface UploadFileTaskListener extends CacheableTaskListener<UploadFileForm, Void, ResultModel> {
}
