/*
 * Final registration step. It takes the AccountForm passed under the "registerInfo" extra, lets
 * the user enter a password twice, and enables Finish only when both boxes are non-empty and
 * equal. On click, the encoded password is stored on the form and sent through
 * RegisterTaskProxy.register. Code 0 forwards the form to the activation screen; any other code
 * shows the server's description. The proxy has to be injected through the setter beforehand.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dalnofen.mibd.eucp.pc.android.R;
import cn.com.dalnofen.mibd.eucp.pc.android.task.RegisterTaskProxy;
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
 * 注册登录密码页面
 * </p>
 * 
 */
public class RegisterSetPasswordActivity extends AsyncTaskActivity {

    private RegisterTaskProxy registerTaskProxy = null;

    private EditText edtPassword;

    private EditText edtPasswordRepeat;

    private Button btnFinish;

    /**
     * This is the form from the previous screen. The click handler changes it in place by setting
     * the password and then forwards it onward.
     */
    private AccountForm accountForm;

    private View.OnClickListener finishOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            getDelegate().getTaskQueueHandler().get(RegisterSetPasswordActivity.this).restart();
            // Only the output of CommonUtils.encodePassword goes on the form, never the raw text,
            // and each click overwrites the value set by the previous one.
            accountForm.setPassword(CommonUtils.encodePassword(edtPassword.getText().toString()));
            registerTaskProxy.register(new DefaultTaskListener<AccountForm, Void, ResultModel>() {

                @Override
                public void onCompleted(AsyncTask<AccountForm, Void, ResultModel> asyncTask, ResultModel resultModel) {
                    super.onCompleted(asyncTask, resultModel);
                    // Code 0 opens the activation page; any other code shows the description
                    // returned with the result.
                    int code = resultModel.getCode();
                    if (code == 0) {
                        Intent intent = new Intent().setClassName(RegisterSetPasswordActivity.this,
                                CommonConstants.ACTIVITY.REGISTER_ACTIVCATE);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setAction(CommonConstants.ACTIVITY.REGISTER_ACTIVCATE);
                        intent.putExtra("registerInfo", accountForm);
                        startActivity(intent);
                    } else {
                        ContextUtils.showToast(RegisterSetPasswordActivity.this, resultModel.getDescription());
                    }
                }
            },accountForm);
        }
    };

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register_set_password);
        // The form is read here, before any listener can run; the key must match the one the
        // registration page puts it under.
        accountForm = (AccountForm) this.getIntent().getSerializableExtra("registerInfo");
        edtPassword = (EditText) findViewById(R.register_set_password.edt_password);
        edtPasswordRepeat = (EditText) findViewById(R.register_set_password.edt_password_repeat);
        btnFinish = (Button) findViewById(R.register_set_password.btn_finish);
        edtPassword.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Each watcher compares its own new text with the other box, so whichever box
                // changed last decides the state. For example, "abc" in both boxes enables Finish,
                // and typing "d" into either box disables it.
                boolean boolPassword = s.toString().equals(edtPasswordRepeat.getText().toString());
                // The non-short-circuit & evaluates all three conditions, but the outcome is the
                // same as with &&.
                btnFinish.setEnabled((s.length() > 0) & (edtPasswordRepeat.getText().length() > 0) & boolPassword);
            }
        });

        edtPasswordRepeat.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                boolean booleanPassword = s.toString().equals(edtPassword.getText().toString());
                btnFinish.setEnabled((s.length() > 0) & (edtPassword.getText().length() > 0) & booleanPassword);
            }
        });
        btnFinish.setOnClickListener(finishOnClickListener);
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
        // The field starts null, so this must be called before the Finish click handler runs.
        this.registerTaskProxy = registerTaskProxy;
    }
}
