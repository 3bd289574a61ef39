/*
 * Collects an email address and a full name for a new account, checks both locally, and asks the
 * server through RegisterTaskProxy whether the address is already registered. When that check
 * returns code 0, the filled AccountForm is handed to the set-password screen under the
 * "registerInfo" extra. The Next button is enabled only while both boxes are non-empty; two flags,
 * one updated by each text watcher, track this. The task proxy starts null and has to be supplied
 * through setRegisterTaskProxy before Next is clicked. The back key sends the user to the login
 * screen.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eucp.pc.android.R;
import cn.com.dalnofen.mibd.eucp.pc.android.task.RegisterTaskProxy;
import cn.com.dalnofen.mibd.eucp.pc.android.util.ActivityUtils;
import cn.com.dalnofen.mibd.eucp.pc.android.util.CommonConstants;
import cn.com.dalnofen.mibd.eucp.pc.android.util.CommonUtils;
import cn.com.dalnofen.mibd.eucp.pc.android.util.ContextUtils;
import cn.com.dalnofen.mibd.eucp.pc.service.form.AccountForm;
import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivity;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;

/**
 * <p>
 * 注册页面
 * </p>
 * 
 */
public class RegisterActivity extends AsyncTaskActivity {

    private Button btnNext;

    private EditText edtFullName;

    private EditText edtEmail;

    private RegisterTaskProxy registerTaskProxy = null;

    private String email;

    private String fullName;

    /**
     * Set by the email watcher to whether the email box holds any text; both watchers combine it
     * with fullNameTextChanged.
     */
    private boolean emailTextChanged;

    private boolean fullNameTextChanged;

    /**
     * Validates the input, then starts the asynchronous check; the screen changes only inside the
     * callback, not here.
     */
    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final AccountForm form = new AccountForm();
            String email = edtEmail.getText().toString();
            // setEmailAddressForRegister both validates the text and stores it on the form. A
            // false result stops here with a toast, and no request is sent.
            if (!CommonUtils.setEmailAddressForRegister(form, email)) {
                ContextUtils.showToast(RegisterActivity.this,
                        R.string.register_msg_illegality_id);
                return;
            } else {
                String fullName = edtFullName.getText().toString();
                // Trimming happens before the length check, so outer spaces do not count: "  Ann
                // " becomes "Ann" (3 characters) and passes, while 21 characters after trimming
                // are rejected.
                fullName = fullName.trim();
                if (fullName.length() > 20) {
                    ContextUtils.showToast(RegisterActivity.this,
                            R.string.register_msg_illegality_full_name);
                    return;
                }
                form.setFullName(fullName);
            }
            // Restarts this activity's task queue before the new request is queued.
            getDelegate().getTaskQueueHandler().get(RegisterActivity.this).restart();
            // The form is final so the callback can forward the same instance, already holding the
            // email and the trimmed name, to the next screen.
            registerTaskProxy.isEmailAddressRegistered(new DefaultTaskListener<AccountForm, Void, ResultModel>() {
                @Override
                public void onCompleted(AsyncTask<AccountForm, Void, ResultModel> asyncTask, ResultModel resultModel) {
                    super.onCompleted(asyncTask, resultModel);
                    // Code 0 lets registration continue; any other code shows the
                    // already-registered message and stays on this page.
                    if (resultModel.getCode() == 0) {
                        Intent intent = new Intent().setClassName(RegisterActivity.this,
                                CommonConstants.ACTIVITY.REGISTER_SET_PASSWORD);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setAction(CommonConstants.ACTIVITY.REGISTER_SET_PASSWORD);
                        // The next screen reads the form back under this same key.
                        intent.putExtra("registerInfo",form);
                        startActivity(intent);
                    } else {
                        ContextUtils.showToast(RegisterActivity.this, R.string.register_msg_registered);
                    }
                }
            },form);
        }
    };

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register);
        btnNext = (Button) findViewById(R.register.btn_next);
        btnNext.setOnClickListener(nextOnClickListener);
        edtEmail = (EditText) findViewById(R.register.edt_id);
        edtFullName = (EditText) findViewById(R.register.edt_full_name);

        // Each watcher recomputes the button state from both flags, so the result depends only on
        // the current content of both boxes and not on typing order. For example, if only the
        // email is typed, its flag is true but the name flag is false, so the button stays
        // disabled.
        edtEmail.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                emailTextChanged = s.length() > 0;
                if (fullNameTextChanged && emailTextChanged) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });

        edtFullName.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                fullNameTextChanged = s.length() > 0;
                if (fullNameTextChanged && emailTextChanged) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });

        TextView txtWarningMessage = (TextView) findViewById(R.register.txt_warning_message);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        // The warning text is taken from a string resource and shown through a
        // SpannableStringBuilder.
        strBuilder.append(getResources().getString(R.string.register_warning_message2));
        txtWarningMessage.setText(strBuilder);
    }

    /**
     * 点击返回键时的动作
     * 
     * @see Activity#onKeyDown(int, KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Only the first press (repeat count 0) is consumed and opens the login screen;
            // auto-repeated events fall through to the default handling.
            if (event.getRepeatCount() == 0) {
                ActivityUtils.startLoginActivity(this);
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
            break;
        default:
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 获取registerTaskProxy信息
     * 
     * @return the registerTaskProxy Register代理
     */
    public RegisterTaskProxy getRegisterTaskProxy() {
        return registerTaskProxy;
    }

    /**
     * 设置registerTaskProxy信息
     * 
     * @param registerTaskProxy
     *            Register代理
     */
    public void setRegisterTaskProxy(RegisterTaskProxy registerTaskProxy) {
        // The field starts null, so this must be called before the Next click handler runs.
        this.registerTaskProxy = registerTaskProxy;
    }
}
