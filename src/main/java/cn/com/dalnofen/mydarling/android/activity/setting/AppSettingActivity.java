/*
 * Builds the settings screen: binding and unbinding a Sina Weibo account, a push toggle that
 * starts or stops a pull service, cache size display and clearing, an update check, and links to
 * the about, feedback and guide screens. The Weibo token lives in the static
 * BlogMainActivity.accessToken, read from AccessTokenKeeper in init and rewritten on bind and
 * unbind, so other screens share the same session. Unbinding sends an AccountAPI end-session
 * request whose listener posts a Message to mHandler with arg1 1 for success or 0 for failure; the
 * handler hides the progress dialog and, on success, wipes cookies, the stored token and the saved
 * account name.
 */
package cn.com.dalnofen.mydarling.android.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultDialogHandler;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.activity.lbs.LbsGuideActivity;
import cn.com.dalnofen.mydarling.android.blog.BlogMainActivity;
import cn.com.dalnofen.mydarling.android.blog.keep.AccessTokenKeeper;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.util.GetFileSizeUtil;
import cn.com.dalnofen.mydarling.android.widget.CustomProgressDialog;
import cn.com.dalnofen.mydarling.service.dto.UpdatePackageDto;
import cn.com.dalnofen.mydarling.service.form.CheckUpdateForm;
import cn.com.dalnofen.mydarling.service.model.CheckUpdateModel;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSettingActivity extends BaseActivity {

	private RelativeLayout lyt_clearCache, lyt_update, lyt_about, lyt_feedBack,
			lyt_guide;
	private TextView txt_content_clearCache, txt_content_update,
			txt_content_pull;
	private CheckBox checkBox_pull;
	private Button btn_back;
	/**
	 * Sent as the "guidePics" extra to LbsGuideActivity under the "appGuide" action; here the
	 * guide has a single image.
	 */
	private int[] guidePicIds = { R.drawable.help_1 };

	private RelativeLayout lyt_sina_accout_manage;
	private TextView txt_content_sina_accout_manage;

	/**
	 * Built once in onCreate with the unbinding message, shown by endSession and dismissed by
	 * mHandler whatever the outcome.
	 */
	private CustomProgressDialog customProgressDialog;

	private MyDarlingTaskProxy myDarlingTaskProxy;

	/**
	 * Turns end-session results into UI changes: arg1 of 1 is success, any other value failure.
	 * Built with the no-argument Handler constructor, so handleMessage runs on the thread that
	 * created the activity, which lets it touch views whichever thread the request listener
	 * reports on.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (customProgressDialog != null && customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
			}
			if (msg.arg1 == 1) {
				txt_content_sina_accout_manage.setText("账号未绑定");

				// createInstance must come before getInstance, which needs an existing instance;
				// removing all cookies drops the WebView login so the old Weibo session is not
				// kept in the web layer.
				CookieSyncManager.createInstance(AppSettingActivity.this);
				CookieSyncManager.getInstance().startSync();
				CookieManager.getInstance().removeAllCookie();

				AccessTokenKeeper.clear(AppSettingActivity.this);
				// Re-reads the token after clearing so the shared static field matches what is
				// stored, and the account row's next click takes the authorize branch.
				BlogMainActivity.accessToken = AccessTokenKeeper
						.readAccessToken(AppSettingActivity.this);
				AgentUtils.saveSinaAccountName(AppSettingActivity.this, null);
				Toast.makeText(AppSettingActivity.this, "解除绑定成功！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(AppSettingActivity.this, "解除绑定失败，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Acts only when the server returns a package with a non-empty download URI; otherwise nothing
	 * is shown. It compares the installed versionCode with the server's: installed 5 and server 7
	 * opens a dialog whose positive button opens the URI in a browser, while installed 7 and
	 * server 7 shows the already-newest prompt.
	 */
	private DefaultTaskListener<CheckUpdateForm, Void, ResultModel> onCheckUpdateListener = new DefaultTaskListener<CheckUpdateForm, Void, ResultModel>() {
		@Override
		public void onCompleted(
				AsyncTask<CheckUpdateForm, Void, ResultModel> task,
				ResultModel result) {
			super.onCompleted(task, result);
			// The cast assumes the update task always yields a CheckUpdateModel.
			CheckUpdateModel model = (CheckUpdateModel) result.getModel();
			final UpdatePackageDto data = model.getUpdatePackageDto();
			if (null != data && null != data && null != data.getDownloadUri()
					&& !data.getDownloadUri().equals("")) {
				PackageInfo packageInfo = AgentUtils
						.getPackageInfo(AppSettingActivity.this);
				int lastVersionCode = data.getVersionCode();
				if (packageInfo.versionCode < lastVersionCode) {
					String message = getString(
							R.string.new_app_edtion_prompt);
					String newVersionInfo = data.getNewVersionInfo();
					// Release notes are appended on their own line only when they are not blank,
					// so the dialog may show just the generic prompt.
					if (!CommonUtils.isStringBlank(newVersionInfo)) {
						message += "\n" + newVersionInfo;
					}
					AlertDialog.Builder buider = new AlertDialog.Builder(AppSettingActivity.this);
					buider.setTitle("更新提示");
					buider.setMessage(message);
					buider.setPositiveButton("立即更新",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									CommonUtils.invokeBrowser(AppSettingActivity.this,
											data.getDownloadUri());
								}
							});
					buider.setNegativeButton("暂不更新",
							new DialogInterface.OnClickListener() {

								// The dismiss button does nothing beyond closing the dialog.
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					buider.create().show();
				} else {
					showShortPrompt(
							getString(R.string.already_new_edition_prompt));
				}
			}
		}
	};

	/**
	 * Adapts the SDK callbacks to mHandler messages: completion sends arg1 1, and both error
	 * callbacks send arg1 0 and log the exception.
	 */
	private RequestListener endSessionRequestListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			Message msg = new Message();
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onError(WeiboException e) {
			Message msg = new Message();
			msg.arg1 = 0;
			mHandler.sendMessage(msg);
			Log.d("onError", e.toString());
		}

		@Override
		public void onIOException(IOException e) {
			Message msg = new Message();
			msg.arg1 = 0;
			mHandler.sendMessage(msg);
			Log.d("onError", e.toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_setting_layout);
		customProgressDialog = new CustomProgressDialog(this,
				R.style.CustomProgressDialog);
		customProgressDialog.setMsg("正在注销账号...");
		init();
	}

	/**
	 * Finds the views and wires every row; the stored Weibo token is loaded before the account
	 * label and click handler are set, so both see the same session state.
	 */
	private void init() {
		btn_back = (Button) findViewById(R.id.btn_back);
		lyt_clearCache = (RelativeLayout) findViewById(R.id.lyt_clearCache);
		lyt_guide = (RelativeLayout) findViewById(R.id.lyt_guide);
		lyt_feedBack = (RelativeLayout) findViewById(R.id.lyt_feedBack);
		lyt_update = (RelativeLayout) findViewById(R.id.lyt_update);
		lyt_about = (RelativeLayout) findViewById(R.id.lyt_about);
		txt_content_clearCache = (TextView) findViewById(R.id.txt_content_clearCache);
		txt_content_update = (TextView) findViewById(R.id.txt_content_update);
		txt_content_pull = (TextView) findViewById(R.id.txt_content_pull);
		checkBox_pull = (CheckBox) findViewById(R.id.checkBox_pull);

		lyt_sina_accout_manage = (RelativeLayout) findViewById(R.id.lyt_sina_accout_manage);
		txt_content_sina_accout_manage = (TextView) findViewById(R.id.txt_content_sina_accout_manage);

		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
			}
		});

		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY",
				"http://www.sina.com");

		BlogMainActivity.accessToken = AccessTokenKeeper
				.readAccessToken(AppSettingActivity.this);
		// The label has three states: an invalid session shows unbound, a valid one with no saved
		// name shows bound-click-to-unbind, and a valid one with a saved name shows that name.
		if (!BlogMainActivity.accessToken.isSessionValid()) {
			txt_content_sina_accout_manage.setText("账号未绑定");
		} else {
			String userName = AgentUtils.getSinaAccountName(this);
			if (CommonUtils.isStringBlank(userName)) {
				txt_content_sina_accout_manage.setText("账号已绑定，点击解除绑定");
			} else {
				txt_content_sina_accout_manage.setText(userName);
			}
		}

		lyt_sina_accout_manage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the shared token at click time, so a bind or unbind done since init is
				// honoured: no valid session opens the OAuth dialog, a valid one asks to confirm
				// unbinding.
				if (!BlogMainActivity.accessToken.isSessionValid()) {
					mWeibo.authorize(AppSettingActivity.this,
							new AuthDialogListener());
				} else {
					createEndSessionDialog();
				}
			}
		});

		// The checkbox state is set before its listener is attached, so restoring the saved
		// preference does not start or stop the service.
		if (AgentUtils.getIfPullSetting(AppSettingActivity.this)) {
			checkBox_pull.setChecked(true);
			txt_content_pull.setText("信息推送开启");
		} else {
			checkBox_pull.setChecked(false);
			txt_content_pull.setText("信息推送关闭");
		}

		checkBox_pull
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Saves the preference first, then starts or stops the pull service by
						// class name, keeping the stored flag and the running service in step.
						if (isChecked) {
							AgentUtils.setIfPullSetting(
									AppSettingActivity.this, true);
							txt_content_pull.setText("信息推送开启");
							startService(new Intent()
									.setClassName(
											AppSettingActivity.this,
											"cn.com.dalnofen.mydarling.android.activity.NotificationsPullService"));
						} else {
							AgentUtils.setIfPullSetting(
									AppSettingActivity.this, false);
							txt_content_pull.setText("信息推送关闭");
							stopService(new Intent()
									.setClassName(
											AppSettingActivity.this,
											"cn.com.dalnofen.mydarling.android.activity.NotificationsPullService"));
						}
					}
				});

		AgentUtils.getPackageInfo(AppSettingActivity.this);
		txt_content_update.setText("当前版本为" + AgentUtils.getVersionName());

		// calculateCacheVol returns either the no-cache prompt or a formatted size; the prefix is
		// added only to a size, detected by comparing against that prompt text.
		String cacheVolString = calculateCacheVol();
		if (!cacheVolString.equals(getString(R.string.no_cache_prompt))) {
			cacheVolString = "当前缓存共有"+ cacheVolString;
		}
		txt_content_clearCache.setText(cacheVolString);

		lyt_clearCache.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				File file = CommonUtils.getCacheFile();
				// Deletes only when the cache folder exists and has a non-zero size; the refreshed
				// label shows the raw calculateCacheVol text, without the prefix init adds.
				if (file.exists()
						&& !calculateCacheVol().equals(
								getString(R.string.no_cache_prompt))) {
					CommonUtils.deleteAllFiles(file);
					txt_content_clearCache.post(new Runnable() {

						@Override
						public void run() {
							txt_content_clearCache.setText(calculateCacheVol());
						}
					});
					showShortPrompt("清除缓存成功！");
				} else {
					showShortPrompt(getString(R.string.no_cache_prompt));
				}
			}
		});

		lyt_update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 检测更新操作
				myDarlingTaskProxy.checkUpdate(new CheckUpdateForm(),
						onCheckUpdateListener, 1);
			}
		});

		lyt_about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AppSettingActivity.this, AboutActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
			}
		});

		lyt_feedBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AppSettingActivity.this, FeedBackActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
			}
		});
		lyt_guide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AppSettingActivity.this, LbsGuideActivity.class);
				intent.setAction("appGuide");
				intent.putExtra("guidePics", guidePicIds);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
			}
		});
	}

	private Weibo mWeibo;

	private void createEndSessionDialog() {
		// Relies on the delegate's dialog handler being a DefaultDialogHandler; endSession runs
		// only for the positive button, so cancelling leaves the binding untouched.
		DefaultDialogHandler defaultDialogHandler = (DefaultDialogHandler) delegate.getDialogHandler();
		defaultDialogHandler.showConfirmDialog("确定解除绑定该账号？", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == AlertDialog.BUTTON_POSITIVE) {
					endSession();
				}
			}
		});
	}

	/**
	 * A missing folder, a size lookup that throws (the exception is swallowed, leaving size 0) or
	 * a size of 0 or less all return the no-cache prompt string; any positive size returns the
	 * formatted text. Callers treat equality with that prompt as "empty cache".
	 */
	private String calculateCacheVol() {
		File file = CommonUtils.getCacheFile();
		String cacheVol;
		if (!file.exists()) {
			cacheVol = getString(R.string.no_cache_prompt);
		} else {
			long size = 0;
			try {
				size = GetFileSizeUtil.getInstance().getFileSize(file);
			} catch (Exception e) {
			}
			if (size <= 0) {
				cacheVol = getString(R.string.no_cache_prompt);
			} else {
				String cacheSizeInString = GetFileSizeUtil.getInstance()
						.FormetFileSize(size);
				cacheVol = cacheSizeInString;
			}
		}
		return cacheVol;
	}

	/**
	 * Shows the progress dialog before the request; mHandler dismisses it on both success and
	 * failure.
	 */
	private void endSession() {
		customProgressDialog.show();
		AccountAPI acountAPI = new AccountAPI(BlogMainActivity.accessToken);
		acountAPI.endSession(endSessionRequestListener);
	}

	/**
	 * Called after a successful bind to fetch the user profile; it stores screen_name as the
	 * account name and shows it via post, so the label change runs on the view's UI thread. Errors
	 * are ignored and the label keeps its bound text.
	 */
	private RequestListener requestUserInfoListener = new RequestListener() {

		@Override
		public void onIOException(IOException e) {
		}

		@Override
		public void onError(WeiboException e) {
		}

		@Override
		public void onComplete(String response) {

			Log.d("返回用户信息数据++++++++++++++", response);

			JSONObject jsObject = null;
			try {
				jsObject = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				final String userName = jsObject.getString("screen_name");
				AgentUtils.saveSinaAccountName(AppSettingActivity.this, userName);
				txt_content_sina_accout_manage.post(new Runnable() {

					@Override
					public void run() {
						txt_content_sina_accout_manage.setText("账号：" + userName);
					}
				});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Handles the OAuth dialog result: on completion it builds a token from access_token and
	 * expires_in and, only if that token is valid, saves it, updates the label and asks UsersAPI
	 * for the user by uid so requestUserInfoListener can save the name. Error, cancel and SDK
	 * exception each show a long toast and change nothing.
	 */
	private class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");

			Log.d("登录成功返回数据==========", "uid: " + values.getString("uid"));

			BlogMainActivity.accessToken = new Oauth2AccessToken(token, expires_in);
			if (BlogMainActivity.accessToken.isSessionValid()) {
				AccessTokenKeeper.keepAccessToken(AppSettingActivity.this,
						BlogMainActivity.accessToken);
				Toast.makeText(AppSettingActivity.this, "绑定成功！",
						Toast.LENGTH_SHORT).show();
				txt_content_sina_accout_manage.setText("账号已绑定，点击解除绑定");
				UsersAPI usersAPI = new UsersAPI(BlogMainActivity.accessToken);
				usersAPI.show(Long.parseLong(values
						.getString("uid")), requestUserInfoListener);
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}
}
