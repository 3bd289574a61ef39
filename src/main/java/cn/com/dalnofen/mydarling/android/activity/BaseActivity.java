/*
 * Base activity for the app's screens. It gives each subclass a PreferenceUtils named after its
 * package, page transition animations, toasts, and navigation back to MiLaucherActivity. Dialogs
 * go through showAppDialog, which posts to the activity's handler, and then onCreateDialog, which
 * builds them non-cancelable with a key filter. Only id 201, a prompt to open wireless settings,
 * produces a dialog. A touch dispatch helper lets a gesture detector take over touches.
 */
package cn.com.dalnofen.mydarling.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivity;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.MFuncModel;
import cn.com.dalnofen.mydarling.android.util.PreferenceUtils;

import java.util.List;

/**
 * 基础activity
 * 
 */
public class BaseActivity extends AsyncTaskActivity {

	/**
	 * Simple name of the runtime subclass, not of BaseActivity.
	 */
	protected final String TAG = getClass().getSimpleName();
	
	private PreferenceUtils preferenceUtils;
	
	/**
	 * Id of the last dialog requested through onCreateDialog.
	 */
	private int showDialogId;
	
	/**
	 * Created with the activity, so posted work runs on the thread that constructed it.
	 */
	public final Handler handler = new Handler();
	
	public String funcName;//对应的小编码;

	public String fName;

	public String funcId;

	public List<MFuncModel> sub_mprivilege;//relation表中的信息列表
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The last package segment becomes the preference file name, and classes in the activity
		// package share "common". For example, a subclass in a package ending in order would use
		// "order".
		String[] array = this.getClass().getPackage().getName().split("\\" + ".");
		setPreferenceUtils("activity".equals(array[array.length - 1]) ? "common" : array[array.length - 1]);
	}

	/**
	 * 页面退出效果
	 */
	protected void pageTransitionBackEffect() {
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
	}

	/**
	 * 页面切换效果
	 */
	protected void pageTransitionForwardEffect() {
		overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
	}

	/**
	 * 显示功能菜单树
	 */
	public void forwardMainMenu() {
		final Intent intent = new Intent(this, MiLaucherActivity.class);
		// With both flags, an existing launcher instance is brought forward and the activities
		// above it are closed, instead of a new copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public PreferenceUtils getPreferenceUtils() {
		return preferenceUtils;
	}

	/**
	 * 设置fileName
	 */
	public void setPreferenceUtils(String fileName) {
		this.preferenceUtils = new PreferenceUtils(this, fileName);
	}

	public void showLongPrompt(final String pkey) {
		Toast.makeText(this, pkey, Toast.LENGTH_LONG).show();
	}

	public void showShortPrompt(final String pkey) {
		Toast.makeText(this, pkey, Toast.LENGTH_SHORT).show();
	}

	public void showAppDialog(int id) {
		// Posting lets callers on any thread request a dialog; isFinishing is checked when the
		// runnable runs, not when it is posted.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(!isFinishing()){
					showDialog(id);	
				}
			}
		});
	}

	public void showAppErrorDialog(int id) {
		// Error dialogs take the same path, because onCreateDialog tries both builders for every
		// id.
		showAppDialog(id);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Recorded before building, so getShowDialogId returns this id even when no dialog
		// results.
		setShowDialogId(id);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnKeyListener(new RefuseSearchKeyListener());
		// Together with RefuseSearchKeyListener, this leaves the dialog's buttons as the only way
		// to close it.
		builder.setCancelable(false);
		Dialog resultDialog = onCreateAppDialog(id, builder);
		// onCreateAppDialog returns null for every id, so the error builder decides.
		if (resultDialog == null) {
			resultDialog = onCreateAppErrorDialog(id, builder);
			if (resultDialog != null) {
				return resultDialog;
			} else {
				// Ids other than 201 fall through to the platform default.
				return super.onCreateDialog(id);
			}
		}
		return resultDialog;
	}

	/**
	 * 创建Dialog
	 * 
	 */
	private Dialog onCreateAppDialog(int id, AlertDialog.Builder builder) {
		return null;
	}

	/**
	 * 创建错误类型dialog
	 * 
	 */
	private Dialog onCreateAppErrorDialog(int id, AlertDialog.Builder builder) {
		Dialog dialog = null;
		switch (id) {
		case 201:
			builder.setTitle("提示");
			builder.setMessage(R.string.to_network_setting_prompt);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens the wireless settings screen and then closes this activity.
					BaseActivity.this.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					BaseActivity.this.finish();
				}
			});
			builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// nothing to do
				}
			});
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}
	
	/**
	 * 限制搜索按键
	 * 
	 */
	public static class RefuseSearchKeyListener implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Consumes every key except the D-pad, power and volume keys, so back and search
			// presses never reach the dialog's default handling.
			boolean result = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				result = false;
				break;
			default:
				break;
			}

			return result;
		}
	}
	
	public int getShowDialogId() {
		return showDialogId;
	}

	public void setShowDialogId(int showDialogId) {
		this.showDialogId = showDialogId;
	}
	
	/**
	 * 程序关闭
	 */
	protected void forceFinishApp() {
		final Intent intent = new Intent(getApplicationContext(),
				MiLaucherActivity.class);
		// Clears the activities above the launcher and passes a true FINISH_FLG extra, which asks
		// it to close the app.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("FINISH_FLG", true);
		startActivity(intent);
	}

	/**
	 * Every touch goes to the gesture detector before any child view. When the detector reports
	 * it as handled, the child views receive a cancel instead of the event. Otherwise normal
	 * dispatch runs.
	 */
	protected boolean dispatchAfterGestureDetector(MotionEvent ev, GestureDetector gestureDetector) {
		if (gestureDetector.onTouchEvent(ev)) {
			// A copy is dispatched so the caller's event stays unchanged; the copy comes from the
			// pool and is recycled once dispatched.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
