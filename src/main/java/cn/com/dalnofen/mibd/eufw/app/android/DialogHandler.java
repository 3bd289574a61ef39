/*
 * Contract for building a dialog from an integer id and for tearing down the dialogs made.
 */
package cn.com.dalnofen.mibd.eufw.app.android;

import android.app.Dialog;

/**
 * 对话框处理器接口。
 *
 */
public interface DialogHandler {

	public Dialog onCreateDialog(int id);

	public void onDestroyDialogs();

}
