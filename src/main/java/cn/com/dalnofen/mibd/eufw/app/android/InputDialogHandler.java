/*
 * Wraps an AlertDialog that holds an EditText so that a caller's listener can check the text
 * before the dialog closes. setOnClickListener binds both buttons to a wrapper that calls
 * onValidate first and onClick only when validation passes. The wrapper then sets the dialog's
 * mShowing flag through reflection, either to let the dialog close or to keep it open.
 */
package cn.com.dalnofen.mibd.eufw.app.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.lang.reflect.Field;

/**
 * 输入对话框处理器类。（需要先检测输入值合法，再进行相关操作。）
 *
 */
public class InputDialogHandler {

	//对话框
	private AlertDialog	inputDialog	= null;
	//编辑框
	private EditText	editText	= null;

	/**
	 * 构造方法。
	 *
	 * @param inputDialog 输入对话框。
	 * @param editText 编辑框。
	 * @param positiveButton 肯定按钮。
	 * @param negativeButton 否定按钮。
	 */
	public InputDialogHandler(AlertDialog inputDialog, EditText editText, String positiveButton, String negativeButton) {
		this.inputDialog = inputDialog;
		this.editText = editText;

		// No-op placeholders make both buttons exist with the given labels, which
		// setOnClickListener later reads back.
		DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		inputDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButton, ocl);
		inputDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButton, ocl);
	}

	/**
	 * 设置按钮点击监听器。
	 *
	 * @param listener 监听器。
	 */
	public void setOnClickListener(final OnClickListener listener) {
		// onValidate runs first for either button, Cancel included. A validator that rejects the
		// text therefore also keeps Cancel from closing the dialog, unless it checks which.
		DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

			//选中操作时，点击事件的处理
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener.onValidate(dialog, editText, which)) {
					listener.onClick(dialog, editText, which);

					//设为显示状态，使对话框可以正常关闭
					setDialogShowing(true);
				}
				else {
					//设为未显示状态，阻止对话框关闭
					setDialogShowing(false);
				}
			}
		};

		// Reads the labels from the button views, which getButton returns only once the dialog has
		// been created, so call this method after the dialog is shown.
		inputDialog.setButton(DialogInterface.BUTTON_POSITIVE, inputDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText(), ocl);
		inputDialog.setButton(DialogInterface.BUTTON_NEGATIVE, inputDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText(), ocl);
	}

	//通过反射设置对话框的mShowing属性
	private void setDialogShowing(boolean showing){
		try {
			// The field is looked up on the direct superclass of the dialog's runtime class. Any
			// reflection failure is printed and ignored, leaving the flag unchanged.
			Field field = inputDialog.getClass().getSuperclass().getDeclaredField("mShowing");

			field.setAccessible(true);
			field.set(inputDialog, showing);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取输入对话框。
	 *
	 * @return 输入对话框。
	 */
	public AlertDialog getInputDialog() {
		return inputDialog;
	}

	/**
	 * 获取编辑框。
	 *
	 * @return 编辑框。
	 */
	public EditText getEditText() {
		return editText;
	}

	/**
	 * 按钮点击事件监听器。
	 *
	 */
	public interface OnClickListener {

		public void onClick(DialogInterface dialog, EditText editText, int which);

		public boolean onValidate(DialogInterface dialog, EditText editText, int which);

	}

}
