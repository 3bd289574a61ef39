/*
 * Download listener with no parameters or progress values, yielding a result of type T.
 */
package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.app.android.DownloadTaskListener;

public class DownloadFileTaskListener<T> extends DefaultTaskListener<Void, Void, T> implements DownloadTaskListener<Void, Void, T> {
}
