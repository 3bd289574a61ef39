/*
 * Shows the sign-in screen. On creation it restarts the task queue, clears the current principal,
 * prefills the remembered username and enables the login button only while both username and
 * password are non-empty. The login click sends an encoded password through the login task proxy.
 * OnLoginCompletedListener then closes the screen with RESULT_OK on completion, or shows a failure
 * toast on cancellation, interruption or an unauthorized reply. Other controls open registration
 * or activation, request a temporary password for the typed username and show the app version. The
 * proxy must be injected through setLoginTaskProxy before any request is made.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eucp.pc.android.R;
import cn.com.dalnofen.mibd.eucp.pc.android.task.LoginTaskProxy;
import cn.com.dalnofen.mibd.eucp.pc.android.util.ActivityUtils;
import cn.com.dalnofen.mibd.eucp.pc.android.util.CommonConstants;
import cn.com.dalnofen.mibd.eucp.pc.android.util.CommonUtils;
import cn.com.dalnofen.mibd.eucp.pc.android.util.ContextUtils;
import cn.com.dalnofen.mibd.eucp.pc.android.util.CurrentApplication;
import cn.com.dalnofen.mibd.eucp.pc.service.form.AccountForm;
import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivity;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;

public class LoginActivity extends AsyncTaskActivity {
	private LoginTaskProxy loginTaskProxy = null;
	private EditText edtUsername = null;
	private EditText edtPassword = null;
	private Button btnLogin = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		initActivity();
	}

	/**
	 * The queue restart and the principal reset both run before the layout is set, so any earlier
	 * signed-in state is gone before the form appears.
	 */
	private void initActivity() {
		// Restart the background task queue and clear the current principal
		getTaskQueue().restart();
		CurrentApplication.get().setPrincipal(null);
		setContentView(R.layout.login);
		
		edtUsername = (EditText) findViewById(R.login.edt_username);
		edtPassword = (EditText) findViewById(R.login.edt_password);
		btnLogin = (Button) findViewById(R.login.btn_login);
		edtUsername.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Both watchers apply the same two-field rule, so the button follows the latest
				// contents of whichever field changed; with & both length checks always run.
				btnLogin.setEnabled((s.length() > 0) & (
						(edtPassword.getText().length() > 0)));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		edtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				btnLogin.setEnabled((s.length() > 0)
						& ((edtUsername.getText().length() > 0)));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh form is built on each click, so nothing from an earlier attempt carries
				// over; only the username and the encoded password are set.
				AccountForm accountForm = new AccountForm();
				accountForm.setUsername(edtUsername.getText().toString());
				accountForm.setPassword(CommonUtils.encodePassword(edtPassword.getText().toString()));
				// Restart the activity's own queue, keyed by the activity.
				getDelegate().getTaskQueueHandler().get(LoginActivity.this).restart();
				// The activity itself is passed along with the listener; the outcome is handled by
				// OnLoginCompletedListener.
				loginTaskProxy.login(LoginActivity.this, new OnLoginCompletedListener(), accountForm);
			}
		});
		// Prefill the remembered username
		AccountForm temp = ContextUtils.retrievePrincipal(this);
		edtUsername.setText(temp.getUsername());	
		// When a username was restored, focus moves to the password field so the user can type it
		// straight away; an empty or null username leaves focus where the layout puts it.
		if (temp.getUsername() != null && temp.getUsername().length() > 0) {
			edtPassword.requestFocus();
		}
		
		TextView txtVersion = (TextView) findViewById(R.login.txt_version);
		// Shows versionName from the application's package info.
		txtVersion.setText(CurrentApplication.get().getPackageInfo().versionName);
		
		Button btnRegister = (Button) findViewById(R.login.btn_register);		
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtils.startRegisterActivity(LoginActivity.this);
			}
		});
		
		TextView txtActivate = (TextView) findViewById(R.login.txt_activate);
		txtActivate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The target activity is named by a string constant, and the action is set to the
				// same constant; FLAG_ACTIVITY_SINGLE_TOP reuses an existing instance that is
				// already on top of the task instead of stacking a new one.
				Intent toActivate = new Intent().setClassName(LoginActivity.this, CommonConstants.ACTIVITY.REGISTER_ACTIVCATE);
				toActivate.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				toActivate.setAction(CommonConstants.ACTIVITY.REGISTER_ACTIVCATE);
				startActivity(toActivate);
			}
		});
		
		TextView txtForgetPassword = (TextView) findViewById(R.login.txt_forget_password);
		txtForgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String username = edtUsername.getText().toString();
				// A temporary password is requested only for a non-empty username; otherwise a
				// toast asks for the username and nothing is sent.
				if (username.length() > 0) {
					AccountForm param = new AccountForm();
					param.setUsername(username);
					loginTaskProxy.getTempPassword(new DefaultTaskListener<AccountForm, Void, ResultModel> () {
						@Override
						public void onCompleted(
								final AsyncTask<AccountForm, Void, ResultModel> task,
								ResultModel result) {
							super.onCompleted(task, result);
							int code = result.getCode();
							// Code 0 shows the temporary-password message; any other code shows
							// the server's description.
							if (code == 0) {
								ContextUtils.showToast(LoginActivity.this, 
										R.string.login_get_tmp_password);
							} else {
								ContextUtils.showToast(LoginActivity.this, 
										result.getDescription());
							}
						}
					}, param);
				} else {
					ContextUtils.showToast(LoginActivity.this, R.string.login_hint_username);
				}
			}
		});
		// Part of the warning message links to the register screen
		TextView txtWarningMessage = (TextView) findViewById(R.login.txt_warning_message);
		SpannableStringBuilder warningMessageBuilder = new SpannableStringBuilder();
		warningMessageBuilder.append(getResources().getString(R.string.login_warning_message));
		// The span covers the characters at offsets 34 and 35 of the loaded string, because the
		// end is exclusive; if the string resource changes, these offsets must be moved, and a
		// string shorter than 36 characters makes setSpan throw.
		warningMessageBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActivityUtils.startRegisterActivity(LoginActivity.this);
			}
        }, 34, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtWarningMessage.setText(warningMessageBuilder);		
		txtWarningMessage.setFocusable(true);
		// LinkMovementMethod is what lets taps reach the ClickableSpan; without it the linked text
		// would not respond.
		txtWarningMessage.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public LoginTaskProxy getLoginTaskProxy() {
		return loginTaskProxy;
	}

	public void setLoginTaskProxy(LoginTaskProxy loginTaskProxy) {
		this.loginTaskProxy = loginTaskProxy;
	}

	/**
	 * Only onCompleted leaves the screen; the three failure callbacks each show the same
	 * login_failed toast and keep the form open for another attempt. Every override calls super
	 * first, so the base listener's handling still runs.
	 */
	private class OnLoginCompletedListener extends DefaultTaskListener<AccountForm, Void, ResultModel> {
		@Override
		public void onCompleted(
				final AsyncTask<AccountForm, Void, ResultModel> task,
				ResultModel result) {
			super.onCompleted(task, result);
			// Completion does not read result; the password field is cleared, RESULT_OK is
			// reported to the caller and the activity finishes whatever the result holds.
			edtPassword.setText("");
			LoginActivity.this.setResult(RESULT_OK);
			LoginActivity.this.finish();
		}

		@Override
		public void onCancelled(final AsyncTask<AccountForm, Void, ResultModel> task) {
			super.onCancelled(task);	
			Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onInterrupted(
				final AsyncTask<AccountForm, Void, ResultModel> task,
				Exception e) {
			super.onInterrupted(task, e);
			Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onUnauthorized(
				final AsyncTask<AccountForm, Void, ResultModel> task) {
			super.onUnauthorized(task);
			Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
