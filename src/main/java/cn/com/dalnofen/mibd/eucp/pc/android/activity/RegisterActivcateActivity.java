/*
 * Activates a newly registered account. The user enters an id, an activation code and a password,
 * and the next button is enabled only while all three are non-empty. An AccountForm passed in the
 * launching intent under registerInfo, if present, prefills the id with its email address and is
 * reused for the request. The click checks the id through CommonUtils, fills in the form and sends
 * it through the register task proxy, which must be injected through setRegisterTaskProxy
 * beforehand. On success it opens the login screen.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.activity;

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

import cn.com.dalnofen.mibd.eucp.pc.android.R;
import cn.com.dalnofen.mibd.eucp.pc.android.task.RegisterTaskProxy;
import cn.com.dalnofen.mibd.eucp.pc.android.util.ActivityUtils;
import cn.com.dalnofen.mibd.eucp.pc.android.util.CommonUtils;
import cn.com.dalnofen.mibd.eucp.pc.android.util.ContextUtils;
import cn.com.dalnofen.mibd.eucp.pc.service.form.AccountForm;
import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivity;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;

public class RegisterActivcateActivity extends AsyncTaskActivity {
	private EditText edtId;
	private EditText edtActivationCode;
	private EditText edtPassword;
	private Button btnNext;	
	/**
	 * Null when the activity is started without the registerInfo extra, as from the login screen's
	 * activate link; the click handler creates one in that case.
	 */
	private AccountForm accountForm;
	private RegisterTaskProxy registerTaskProxy = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activate);
		accountForm = (AccountForm) this.getIntent().getSerializableExtra("registerInfo");
		edtId = (EditText) findViewById(R.register_activate.edt_id);
		// Only the email address is copied into the field; any other values on the passed form
		// stay on it and are sent with the activation request.
		if (accountForm != null) {
			edtId.setText(accountForm.getEmailAddress());
		}
		edtActivationCode = (EditText) findViewById(R.register_activate.edt_activation_code);
		edtPassword = (EditText) findViewById(R.register_activate.edt_password);		   		
		btnNext = (Button) findViewById(R.register_activate.btn_next);
		
		edtId.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Each of the three watchers checks all three fields, so the button reflects the
				// latest contents whichever field was edited.
				btnNext.setEnabled((s.length() > 0) &
						( edtActivationCode.getText().length() > 0) &
						( edtPassword.getText().length() > 0));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
		});
		
		edtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				btnNext.setEnabled((s.length() > 0) &
						( edtActivationCode.getText().length() > 0) &
						( edtId.getText().length() > 0) );
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
		});
		
		edtActivationCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				btnNext.setEnabled((s.length() > 0) &
						( edtId.getText().length() > 0) &
						( edtPassword.getText().length() > 0) );
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
		});
		
		btnNext.setOnClickListener(activateOnClickListener);
		
		// Part of the warning message links to the register screen
		TextView txtWarningMessage = (TextView) findViewById(R.register_activate.txt_warning_message);
		SpannableStringBuilder warningMessageBuilder = new SpannableStringBuilder();
		warningMessageBuilder.append(getResources().getString(R.string.register_activate_warning_message));
		// The clickable range is the characters at offsets 75 and 76 of the loaded string, because
		// the end is exclusive; changing the string resource means moving these offsets, and a
		// string shorter than 77 characters makes setSpan throw.
		warningMessageBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActivityUtils.startRegisterActivity(RegisterActivcateActivity.this);
			}
        }, 75, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtWarningMessage.setText(warningMessageBuilder);		
		txtWarningMessage.setFocusable(true);
		txtWarningMessage.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Field initialiser, so the listener exists before onCreate attaches it to the next button.
	 */
	private View.OnClickListener activateOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Restart the activity's own queue, keyed by the activity.
			getDelegate().getTaskQueueHandler().get(RegisterActivcateActivity.this).restart();			
			
			// Creating the form lazily keeps the rest of the handler free of null checks when no
			// registerInfo extra was given.
			if (accountForm == null) {
				accountForm = new AccountForm();
			}
			
			String emailAddress = edtId.getText().toString();
			// The typed id goes through setEmailAddressForRegister together with the form; only a
			// true result lets the activation code and password be set and the request be sent,
			// while false shows the illegal-id toast.
			if (CommonUtils.setEmailAddressForRegister(accountForm, emailAddress)) {				
				accountForm.setActivationCode(edtActivationCode.getText().toString());
				accountForm.setPassword(edtPassword.getText().toString());
				
				registerTaskProxy.activate(
						new DefaultTaskListener<AccountForm, Void, ResultModel> () {
							@Override
							public void onCompleted(
									final AsyncTask<AccountForm, Void, ResultModel> task,
									ResultModel result) {
								super.onCompleted(task, result);
								
								int code = result.getCode();
								// Code 0 starts the login screen and shows the success toast, and
								// this handler does not call finish; any other code shows the
								// server's description.
								if (code == 0) {
									ActivityUtils.startLoginActivity(RegisterActivcateActivity.this);
									ContextUtils.showToast(RegisterActivcateActivity.this, R.string.register_activate_success);									
									
								} else {
									ContextUtils.showToast(RegisterActivcateActivity.this, result.getDescription());
								}
							}
				}, accountForm);
			} else {
				ContextUtils.showToast(RegisterActivcateActivity.this, R.string.register_msg_illegality_id);
			}
		}
	};

	/**
	 * The proxy arrives only through this setter; onCreate never assigns it.
	 */
	public RegisterTaskProxy getRegisterTaskProxy() {
		return registerTaskProxy;
	}

	public void setRegisterTaskProxy(RegisterTaskProxy registerTaskProxy) {
		this.registerTaskProxy = registerTaskProxy;
	}
}
