/*
 * Starts a password reset for an existing account. The Next button is enabled whenever the email
 * box holds text; a click validates the address into an AccountForm and sends it through
 * RegisterTaskProxy.resetPassword. The result code chooses what happens next: code 0 opens the
 * activation screen with the form under "registerInfo", and codes 1 and 2 each show their own
 * message. The proxy has to be injected through the setter before any click, and the back key
 * returns to the login screen.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 重置密码页面
 * </p>
 * 
 */
public class RegisterResetPasswordActivity extends AsyncTaskActivity {

    private EditText edtKeyword;

    private Button btnNext;

    private RegisterTaskProxy registerTaskProxy = null;

    private View.OnClickListener searchOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The queue restart comes before validation, so it runs even when the address is then
            // rejected.
            getDelegate().getTaskQueueHandler().get(RegisterResetPasswordActivity.this).restart();
            String keyWord = edtKeyword.getText().toString();
            AccountForm registerForm = new AccountForm();
            // An invalid address gives a toast and sends no request.
            if (!CommonUtils.setEmailAddressForRegister(registerForm, keyWord)) {
                ContextUtils.showToast(RegisterResetPasswordActivity.this,
                        R.string.register_msg_illegality_id);
                return;
            }
            registerTaskProxy.resetPassword(new DefaultTaskListener<AccountForm, Void, ResultModel>() {

                @Override
                public void onCompleted(AsyncTask<AccountForm, Void, ResultModel> asyncTask, ResultModel resultModel) {
                    super.onCompleted(asyncTask, resultModel);
                    // A null result ends the callback without feedback or navigation.
                    if (resultModel == null) {
                        return;
                    }

                    // Code 0 opens the activation page, 1 shows the not-registered message, and 2
                    // shows the unreach message. Any other code leaves the page unchanged with no
                    // message.
                    if (resultModel.getCode() == 0) {
                        Intent intent = new Intent().setClassName(RegisterResetPasswordActivity.this,
                                CommonConstants.ACTIVITY.REGISTER_ACTIVCATE);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setAction(CommonConstants.ACTIVITY.REGISTER_ACTIVCATE);
                        // This uses the same "registerInfo" key that the other registration
                        // screens use for the form.
                        intent.putExtra("registerInfo", registerForm);
                        startActivity(intent);
                    } else if (resultModel.getCode() == 1) {
                        ContextUtils.showToast(RegisterResetPasswordActivity.this,
                                R.string.register_msg_not_register);
                    } else if (resultModel.getCode() == 2) {
                        ContextUtils.showToast(RegisterResetPasswordActivity.this,
                                R.string.register_msg_unreach);
                    }
                }
            }, registerForm);
        }
    };

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register_reset_password);
        edtKeyword = (EditText) findViewById(R.register_reset_password.edt_keyword);
        btnNext = (Button) findViewById(R.register_reset_password.btn_next);
        edtKeyword.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Enabling depends only on the box being non-empty; the address format is checked
                // only at click time.
                btnNext.setEnabled(s.length() > 0);
            }
        });
        // This looks up the same view id as btnNext, so the click listener is attached to that
        // same button.
        Button btnRegister = (Button) findViewById(R.register_reset_password.btn_next);
        btnRegister.setOnClickListener(searchOnClickListener);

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
            // As on the registration page, the first back press opens the login screen and repeats
            // fall through to the default handling.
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
