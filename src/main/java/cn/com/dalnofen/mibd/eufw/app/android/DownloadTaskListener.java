package cn.com.dalnofen.mibd.eufw.app.android;

import cn.com.dalnofen.mibd.eufw.task.android.CacheableTaskListener;

/**
 * 下载任务监听器接口。
 *
 * @param <Parameter> 参数类型。
 * @param <Progress> 进度类型。
 * @param <Result> 结果类型。
 */
public interface DownloadTaskListener<Parameter, Progress, Result> extends CacheableTaskListener<Parameter, Progress, Result> {

}
