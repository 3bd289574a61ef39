/*
 * Lets a signed-in user change their password. Three text watchers keep the finish button enabled
 * only while the old password is non-empty and the two new entries are non-empty and equal. The
 * finish click rejects a new password that matches the old one, then sends a form through the
 * register task proxy. The form holds the encoded old and new passwords plus the current
 * principal's id. The proxy starts as null, so it must be injected through setRegisterTaskProxy
 * before the finish button is clicked.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dalnofen.mibd.eucp.pc.android.R;
import cn.com.dalnofen.mibd.eucp.pc.android.task.RegisterTaskProxy;
import cn.com.dalnofen.mibd.eucp.pc.android.util.CommonUtils;
import cn.com.dalnofen.mibd.eucp.pc.android.util.ContextUtils;
import cn.com.dalnofen.mibd.eucp.pc.android.util.CurrentApplication;
import cn.com.dalnofen.mibd.eucp.pc.service.form.AccountForm;
import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivity;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;

public class ChangePasswordActivity extends AsyncTaskActivity {
	private EditText edtOldPassword;
	private EditText edtNewPassword;
	private EditText edtNewPasswordRepeat;
	private Button btnFinish;
	private Button btnCancel;
	/**
	 * Created once in onCreate and reused for every finish click; each click overwrites its
	 * password, new password and principal id before the request.
	 */
	private AccountForm accountForm;
	private RegisterTaskProxy registerTaskProxy = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		accountForm = new AccountForm();   		
		
		edtOldPassword = (EditText) findViewById(R.change_password.edt_password_old);
		edtNewPassword = (EditText) findViewById(R.change_password.edt_password_new);
		edtNewPasswordRepeat = (EditText) findViewById(R.change_password.edt_password_new_repeat);		   		
		btnFinish = (Button) findViewById(R.change_password.btn_finish);
		btnCancel = (Button) findViewById(R.change_password.btn_cancel);
		
		// The finish button is only enabled when all fields are filled and the new passwords match
		edtOldPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Each watcher recomputes the same four-part condition from the current contents
				// of all three fields, so editing any one of them re-evaluates the whole rule; for
				// example old "a", new "b", repeat "b" enables the button, while repeat "bc"
				// disables it.
				boolean isEqual = edtNewPassword.getText().toString().
						equals(edtNewPasswordRepeat.getText().toString());
				// The non-short-circuit & runs every length check even after one is false; the
				// result is the same as with &&.
				btnFinish.setEnabled((s.length() > 0) &
						( edtNewPassword.getText().length() > 0) &
						( edtNewPasswordRepeat.getText().length() > 0) &
						isEqual );
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
		});
		
		edtNewPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the old-password watcher, with s standing for the new password.
				boolean isEqual = s.toString().
						equals(edtNewPasswordRepeat.getText().toString());
				btnFinish.setEnabled((s.length() > 0) &
						( edtNewPasswordRepeat.getText().length() > 0) &
						( edtOldPassword.getText().length() > 0) &
						isEqual);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
		});
		
		edtNewPasswordRepeat.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Same rule again, with s being the repeat field.
				boolean isEqual = s.toString().
						equals(edtNewPassword.getText().toString());				
				btnFinish.setEnabled((s.length() > 0) &
						( edtNewPassword.getText().length() > 0) &
						( edtOldPassword.getText().length() > 0) &
						isEqual);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the screen; nothing is sent.
				ChangePasswordActivity.this.finish();
			}
		});
		
		btnFinish.setOnClickListener(finishOnClickListener);
	}
	
	/**
	 * Initialised as a field, so the listener already exists when onCreate attaches it to the
	 * finish button.
	 */
	private View.OnClickListener finishOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Compares the raw texts, so any difference in whitespace or case counts as a
			// different password; when they are equal only a toast is shown and no request is
			// made.
			if (edtOldPassword.getText().toString().equals(edtNewPassword.getText().toString())) {
				// New password must differ from the old one
				ContextUtils.showToast(ChangePasswordActivity.this, R.string.change_password_same);
			} else {
				// Restart the activity's own queue, keyed by the activity.
				getDelegate().getTaskQueueHandler().get(ChangePasswordActivity.this).restart();
							
				// Both passwords pass through encodePassword, so the form carries encoded values
				// rather than the typed text.
				accountForm.setPassword(CommonUtils.encodePassword(edtOldPassword.getText().toString()));
				accountForm.setNewPassword(CommonUtils.encodePassword(edtNewPassword.getText().toString()));
				// Requires CurrentApplication to hold a principal, since getId is called on it
				// directly; the id ties the change to the signed-in account.
				accountForm.setPrincipalId(CurrentApplication.get().getPrincipal().getId());
				registerTaskProxy.changePassword(
						new DefaultTaskListener<AccountForm, Void, ResultModel> () {
							@Override
							public void onCompleted(
									final AsyncTask<AccountForm, Void, ResultModel> task,
									ResultModel result) {
								super.onCompleted(task, result);
								int code = result.getCode();
								// Only code zero counts as success, matching the code == 0
								// checks on the login and activation screens.
								if (code == 0) {
									// On success the activity finishes first and the success toast
									// is then shown with this activity as context; any other code
									// shows the server's description and leaves the screen open so
									// the user can retry.
									ChangePasswordActivity.this.finish();
									ContextUtils.showToast(ChangePasswordActivity.this, 
											R.string.change_password_succeed);
								} else {
									ContextUtils.showToast(ChangePasswordActivity.this, 
											result.getDescription());
								}
							}
				}, accountForm);
			}
		}
	};
	/**
	 * The getter and setter let the proxy be supplied from outside the activity; onCreate never
	 * assigns it.
	 */
	public RegisterTaskProxy getRegisterTaskProxy() {
		return registerTaskProxy;
	}

	public void setRegisterTaskProxy(RegisterTaskProxy registerTaskProxy) {
		this.registerTaskProxy = registerTaskProxy;
	}
}
