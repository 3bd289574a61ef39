/*
 * Creates and drives the activity's managed dialogs. onCreateDialog builds one dialog per id and
 * stores it in a field. Each show method then calls the activity's showDialog with that id and
 * rewrites the stored dialog's title, message or buttons before returning it. Android calls
 * onCreateDialog only on the first showDialog for an id and reuses that dialog afterwards, so the
 * builders set blank messages and placeholder buttons that the show methods overwrite every time.
 * The show methods read the fields right after showDialog, so they work only once the activity's
 * onCreateDialog has passed the id here. The progress dialog is shared through counted show and
 * dismiss calls, and onDestroyDialogs dismisses and forgets the dialogs still on screen.
 */
package cn.com.dalnofen.mibd.eufw.app.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 默认的对话框处理器实现类。
 *
 */
public class DefaultDialogHandler implements DialogHandler {
	/** 进度对话框ID */
	public static final int DIALOG_ID_PROGRESS					= -1;
	/** 警告对话框ID */
	public static final int DIALOG_ID_ALERT						= -2;
	/** 确认对话框ID */
	public static final int DIALOG_ID_CONFIRM					= -3;
	/** 输入对话框ID */
	public static final int DIALOG_ID_INPUT						= -4;
	/** 自定义样式进度对话框ID */
	public static final int DIALOG_ID_BRIGHT_PROGRESS			= -5;
	/** 退出对话框ID */
	public static final int DIALOG_ID_QUIT						= -9;

	/** 代理 */
	protected AsyncTaskActivityDelegate	delegate		= null;
	/** 进度条对话框实例 */
	protected ProgressDialog			progressDialog	= null;
	/** 警告对话框实例 */
	protected AlertDialog				alertDialog		= null;
	/** 确认对话框实例 */
	protected AlertDialog				confirmDialog	= null;
	/** 退出对话框实例 */
	protected AlertDialog				quitDialog		= null;
	/** 输入对话框处理器实例 */
	protected InputDialogHandler		inputDialogHandler = null;
	/** 进度对话框计数 */
	protected int progressDialogCount = 0;

	/**
	 * 构造方法。
	 *
	 * @param delegate 代理。
	 */
	public DefaultDialogHandler(AsyncTaskActivityDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 创建对话框。
	 *
	 * @param id 对话框ID。
	 * @return 对话框实例。
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		// Stays null for any id not handled below, and that null is returned to the caller.
		Dialog dialog = null;

		switch (id) {
		// 进度对话框
		case DIALOG_ID_PROGRESS:
			// ProgressDialog.show both builds and displays an untitled indeterminate dialog. Both
			// progress cases write the same progressDialog field, so it holds whichever was
			// created last.
			progressDialog = ProgressDialog.show(delegate.getActivity(),
											     null, delegate.getActivity().getResources().getString(R.string.message_task_in_process), true);

			dialog = progressDialog;
			break;
		// 警告对话框
		case DIALOG_ID_ALERT:
			AlertDialog.Builder adb = new AlertDialog.Builder(delegate.getActivity());

			adb.setTitle(delegate.getActivity().getResources().getString(R.string.dialog_title_error));
			// Blank placeholder: the information, warning, error and exception methods all replace
			// the title and message of this one shared dialog each time they show it.
			adb.setMessage("");
			// A null listener means the OK button just closes the dialog.
			adb.setPositiveButton(delegate.getActivity().getResources().getString(R.string.button_text_ok),
							      null);

			alertDialog = adb.create();

			dialog = alertDialog;
			break;
		// 确认对话框
		case DIALOG_ID_CONFIRM:
			AlertDialog.Builder cdb = new AlertDialog.Builder(delegate.getActivity());

			cdb.setTitle(delegate.getActivity().getResources().getString(R.string.dialog_title_confirm));
			cdb.setMessage("");
			// These placeholder buttons are replaced by showConfirmDialog, which binds the
			// caller's listener to both.
			cdb.setPositiveButton(delegate.getActivity().getResources().getString(R.string.button_text_ok),
								  null);
			cdb.setNegativeButton(delegate.getActivity().getResources().getString(R.string.button_text_cancel),
								  null);

			confirmDialog = cdb.create();

			dialog = confirmDialog;
			break;
		// 输入对话框
		case DIALOG_ID_INPUT:
			AlertDialog.Builder pdb = new AlertDialog.Builder(delegate.getActivity());

			pdb.setTitle(delegate.getActivity().getResources().getString(R.string.dialog_title_input));

			// The EditText is handed to InputDialogHandler, so later calls can prefill and read
			// the same view that sits inside the dialog.
			EditText editText = new EditText(delegate.getActivity());

			pdb.setView(editText);
			pdb.setPositiveButton(delegate.getActivity().getResources().getString(R.string.button_text_ok),
								  null);
			pdb.setNegativeButton(delegate.getActivity().getResources().getString(R.string.button_text_cancel),
								  null);

			// InputDialogHandler registers both buttons again with these labels. The field keeps
			// the handler so showInputDialog can reach the dialog and its EditText.
			inputDialogHandler = new InputDialogHandler(pdb.create(),
					                                 editText,
					                                 delegate.getActivity().getResources().getString(R.string.button_text_ok),
					                                 delegate.getActivity().getResources().getString(R.string.button_text_cancel));

			dialog = inputDialogHandler.getInputDialog();

			break;
		// 自定义样式的进度条对话框
		case DIALOG_ID_BRIGHT_PROGRESS:
			// Built with the app's dialog style instead of ProgressDialog.show and displayed here
			// directly. Cancelability and the cancel listener are applied afterwards by
			// showProgressDialog.
			progressDialog = new ProgressDialog(delegate.getActivity(), R.style.DialogStyle);

			progressDialog.setMessage(delegate.getActivity().getResources().getString(R.string.message_task_in_process));
			progressDialog.setIndeterminate(true);
			progressDialog.show();

			dialog = progressDialog;
			break;
		// 退出对话框
		case DIALOG_ID_QUIT:
			AlertDialog.Builder edb = new AlertDialog.Builder(delegate.getActivity());

			edb.setTitle(delegate. getActivity().getResources().getString(R.string.dialog_title_confirm));
			edb.setMessage("");
			edb.setPositiveButton(delegate. getActivity().getResources().getString(R.string.button_text_quit),
                                  null);
			// All three buttons of the quit dialog are later bound by showQuitDialog to one
			// listener, which tells them apart by which: positive is quit, neutral is logout,
			// negative is cancel.
			edb.setNeutralButton(delegate. getActivity().getResources().getString(R.string.button_text_logout),
								 null);
			edb.setNegativeButton(delegate. getActivity().getResources().getString(R.string.button_text_cancel),
                                  null);

			quitDialog = edb.create();

			dialog = quitDialog;
			break;
		}

		return dialog;
	}

	/**
	 * 显示进度对话框。
	 *
	 * @param onCancelListener 对话框取消时的回调接口。
	 * @return 对话框实例实例。
	 */
	public synchronized Dialog showProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
		// The count tracks how many callers currently want the spinner. Only a caller that finds
		// the count at zero or below asks the activity to show it, and a negative count left by
		// extra dismissals is reset here. Example: two tasks starting take the count from 0 to 1
		// (dialog shown) and then from 1 to 2 with no second showDialog.
		if (progressDialogCount <= 0){
			//显示加载对话框
			delegate.getActivity().showDialog(DefaultDialogHandler.DIALOG_ID_BRIGHT_PROGRESS);

			progressDialogCount = 0;
		}

		// Runs for every caller, so the latest caller's cancel listener replaces the earlier ones
		// and only that caller hears a cancel.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(onCancelListener);
		progressDialogCount ++;

		return progressDialog;
	}

	/**
	 * 取消进度对话框。
	 */
	public synchronized void dismissProgressDialog() {
		// Dismisses only when the count returns to zero, and never while the activity is
		// finishing. With two callers, the first dismissal takes 2 to 1 and the spinner stays; the
		// second takes 1 to 0 and closes it.
		progressDialogCount --;

		if (!delegate.getActivity().isFinishing() && progressDialog != null && progressDialogCount == 0) {
			delegate.getActivity().dismissDialog(DefaultDialogHandler.DIALOG_ID_BRIGHT_PROGRESS);
		}else if (progressDialog == null || progressDialogCount < 0) {
			progressDialogCount = 0;
		}
	}


	/**
	 * 显示消息对话框。
	 *
	 * @param message 消息内容。
	 * @return 对话框实例。
	 */
	public Dialog showInformationDialog(String message) {
		// alertDialog is read right after showDialog, so the DIALOG_ID_ALERT case of
		// onCreateDialog must have run at least once. The title is then switched from the
		// builder's error title to the information title.
		delegate.getActivity().showDialog(DIALOG_ID_ALERT);
		alertDialog.setTitle(delegate.getActivity().getResources().getString(R.string.dialog_title_information));
		alertDialog.setMessage(message);

		return alertDialog;
	}

	/**
	 * 显示消息对话框。
	 *
	 * @param messageId 消息内容资源ID。
	 * @return 对话框实例。
	 */
	public Dialog showInformationDialog(int messageId) {
		return showInformationDialog(delegate.getActivity().getResources().getString(messageId));
	}

	/**
	 * 显示警告对话框。
	 *
	 * @param message 消息内容。
	 * @return 对话框实例。
	 */
	public Dialog showWarningDialog(String message) {
		// Same shared alert dialog as the information and error variants; only the title resource
		// differs.
		delegate.getActivity() .showDialog(DIALOG_ID_ALERT);
		alertDialog.setTitle(delegate.getActivity().getResources().getString(R.string.dialog_title_warning));
		alertDialog.setMessage(message);

		return alertDialog;
	}

	/**
	 * 显示警告对话框。
	 *
	 * @param messageId 消息内容资源ID。
	 * @return 对话框实例。
	 */
	public Dialog showWarningDialog(int messageId) {
		return showWarningDialog(delegate.getActivity().getResources().getString(messageId));
	}

	/**
	 * 显示错误对话框。
	 *
	 * @param message 消息内容。
	 * @return 对话框实例。
	 */
	public Dialog showErrorDialog(String message) {
		delegate.getActivity().showDialog(DIALOG_ID_ALERT);
		// Sets the error title explicitly because an earlier information or warning call may have
		// changed the shared dialog's title.
		alertDialog.setTitle(delegate.getActivity().getResources().getString(R.string.dialog_title_error));
		alertDialog.setMessage(message);

		return alertDialog;
	}

	/**
	 * 显示错误对话框。
	 *
	 * @param messageId 消息内容资源ID。
	 * @return 对话框实例。
	 */
	public Dialog showErrorDialog(int messageId) {
		return showErrorDialog(delegate.getActivity().getResources().getString(messageId));
	}

	/**
	 * 根据异常显示错误对话框。主要捕捉并显示系统级异常。
	 *
	 * @param exception 异常。
	 * @return 对话框实例。
	 */
	public Dialog showExceptionDialog(Exception exception) {
		// Stays null and nothing is shown while the activity is finishing, so callers must handle
		// a null return.
		AlertDialog dialog = null;

		if (!delegate.getActivity().isFinishing()) {
			delegate.getActivity().showDialog(DIALOG_ID_ALERT);
			alertDialog.setTitle(delegate.getActivity().getResources().getString(R.string.dialog_title_exception));

			// The message is chosen by exception type, and the exception's own text is never
			// displayed. An HttpResponseException with status 404 gets the not-found message, and
			// any other status, such as 500, gets the generic service message.
			if (exception instanceof HttpResponseException) {
				HttpResponseException hre = (HttpResponseException)exception;
				if (hre.getStatusCode() == 404) {
					alertDialog.setMessage(delegate.getActivity().getResources().getString(R.string.message_service_not_found));
				}
				else {
					alertDialog.setMessage(delegate.getActivity().getResources().getString(R.string.message_service_exception));
				}
			}
			else if (exception instanceof ConnectTimeoutException || exception instanceof SocketTimeoutException) {
				alertDialog.setMessage(delegate.getActivity().getResources().getString(R.string.message_connection_timeout));
			}
			else if (exception instanceof ConnectException || exception instanceof SocketException) {
				alertDialog.setMessage(delegate.getActivity().getResources().getString(R.string.message_network_unreachable));
			}
			else {
				alertDialog.setMessage(delegate.getActivity().getResources().getString(R.string.message_unknown_exception));
			}

			dialog = alertDialog;
		}

		return dialog;
	}

	/**
	 * 显示确认对话框。
	 *
	 * @param message 消息内容。
	 * @param listener 对话按钮点击回调接口。
	 * @return 对话框实例。
	 */
	public Dialog showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
		//显示确认对话框
		delegate.getActivity().showDialog(DIALOG_ID_CONFIRM);
		//替换提示信息
		confirmDialog.setMessage(message);
		//重新设置ok按钮
		confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, delegate.getActivity().getResources().getString(R.string.button_text_ok), listener);
		//重新设置cancel按钮
		confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, delegate.getActivity().getResources().getString(R.string.button_text_cancel), listener);

		// Both buttons carry the same listener, so it must compare which with BUTTON_POSITIVE or
		// BUTTON_NEGATIVE to tell them apart.
		return confirmDialog;
	}

	/**
	 * 显示确认对话框。
	 *
	 * @param messageId 消息内容资源ID。
	 * @param listener 对话按钮点击回调接口。
	 * @return 对话框实例。
	 */
	public Dialog showConfirmDialog(int messageId, DialogInterface.OnClickListener listener) {
		return showConfirmDialog(delegate.getActivity().getResources().getString(messageId), listener);
	}

	/**
	 * 根据编辑框内容显示输入对话框。
	 *
	 * @param name 编辑框名称。
	 * @param value 编辑框内容。
	 * @param listener 对话按钮点击回调接口。
	 * @return 对话框实例。
	 */
	public Dialog showInputDialog(String name, String value, InputDialogHandler.OnClickListener listener) {
		//显示输入对话框
		delegate.getActivity().showDialog(DIALOG_ID_INPUT);
		//替换标题
		AlertDialog dialog = inputDialogHandler.getInputDialog();

		// The field name is appended directly to the input title, with no separator.
		dialog.setTitle(delegate.getActivity().getResources().getString(R.string.dialog_title_input) + name);
		//设置按钮点击监听器
		inputDialogHandler.setOnClickListener(listener);

		//设置默认值
		EditText editText = inputDialogHandler.getEditText();

		// Prefills the field on every call, overwriting whatever the reused dialog held from its
		// last use.
		editText.setText(value);

		return dialog;
	}

	/**
	 * 根据编辑框内容显示输入对话框。
	 *
	 * @param nameId 编辑框名称资源ID。
	 * @param value 编辑框内容。
	 * @param listener 对话按钮点击回调接口。
	 * @return 对话框实例。
	 */
	public Dialog showInputDialog(int nameId, String value, InputDialogHandler.OnClickListener listener) {
		return showInputDialog(delegate.getActivity().getResources().getString(nameId), value, listener);
	}

	/**
	 * 显示单选框对话框。
	 *
	 * @param name 单选框名称。
	 * @param items 单选框选项数组。
	 * @param checkedItem 单选框默认选中项。
	 * @param listener 对话框点击回调接口。
	 * @return 对话框实例。
	 */
	public Dialog showSingleChoiceDialog(String name, String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
		// Unlike the others, this dialog is built and shown fresh on each call, without showDialog
		// or a field. The activity therefore neither manages nor reuses it, and onDestroyDialogs
		// never touches it.
		AlertDialog.Builder mcdb = new AlertDialog.Builder(delegate.getActivity());

		mcdb.setTitle(delegate.getActivity().getResources().getString(R.string.dialog_title_single_choice) + name);
		// checkedItem is an index into items, and the listener receives the tapped item's index as
		// which.
		mcdb.setSingleChoiceItems(items, checkedItem, listener);

		AlertDialog dialog = mcdb.create();

		dialog.show();

		return dialog;
	}

	/**
	 * 显示单选框对话框。
	 *
	 * @param nameId 单选框名称资源ID。
	 * @param itemsId 单选框选项数组资源ID。
	 * @param checkedItem 单选框默认选中项。
	 * @param listener 对话框点击回调接口。
	 * @return 对话框实例。
	 */
	public Dialog showSingleChoiceDialog(int nameId, int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
		return showSingleChoiceDialog(delegate.getActivity().getResources().getString(nameId),
				                      delegate.getActivity().getResources().getStringArray(itemsId),
				                      checkedItem,
				                      listener);
	}

	/**
	 * 显示退出对话框。
	 *
	 * @param message 消息内容。
	 * @param listener 对话按钮点击回调接口。
	 * @return 对话框实例。
	 */
	public Dialog showQuitDialog(String message, DialogInterface.OnClickListener listener) {
		//显示退出对话框
		delegate.getActivity().showDialog(DIALOG_ID_QUIT);
		//替换提示信息
		quitDialog.setMessage(message);
		//设置退出按钮
		quitDialog.setButton(DialogInterface.BUTTON_POSITIVE, delegate.getActivity().getResources().getString(R.string.button_text_quit), listener);
		//设置注销按钮
		quitDialog.setButton(DialogInterface.BUTTON_NEUTRAL, delegate.getActivity().getResources().getString(R.string.button_text_logout), listener);
		//设置取消按钮
		quitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, delegate.getActivity().getResources().getString(R.string.button_text_cancel), listener);

		return quitDialog;
	}

	/**
	 * 显示退出对话框。
	 *
	 * @param messageId 消息内容资源ID。
	 * @param listener 对话按钮点击回调接口。
	 * @return 对话框实例。
	 */
	public Dialog showQuitDialog(int messageId, DialogInterface.OnClickListener listener) {
		return showQuitDialog(delegate.getActivity().getResources().getString(messageId), listener);
	}

	/**
	 * 销毁对话框。
	 */
	public void onDestroyDialogs() {
		// Only dialogs currently on screen are dismissed and forgotten. One that exists but is
		// hidden keeps its field, and the quit and input dialogs are not handled here. Resetting
		// the count along with the progress dialog means dismissProgressDialog falls into its
		// reset branch afterwards.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();

			progressDialogCount = 0;
			progressDialog = null;
		}

		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}



	/**
	 * 获取代理。
	 *
	 * @return 代理。
	 */
	public AsyncTaskActivityDelegate getDelegate() {
		return delegate;
	}

}
