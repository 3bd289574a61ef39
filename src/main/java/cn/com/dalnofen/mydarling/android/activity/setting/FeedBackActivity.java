/*
 * Collects feedback text and an optional contact, then submits them with device details through
 * MyDarlingTaskProxy. The post button checks that the trimmed comment is not empty and calls
 * sendAdvice, which builds an AdviceItem and a listener; a success reply closes the screen, while
 * anything else shows a failure toast and keeps the input. The back button, the back key and
 * success all finish with the same fade transition.
 */
package cn.com.dalnofen.mydarling.android.activity.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.service.dto.AdviceItem;

public class FeedBackActivity extends BaseActivity {

	private Button btnPost, btnClear;
	private EditText etContent, etAddress;
	private Button btn_back;
	private MyDarlingTaskProxy myDarlingTaskProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		init();
	}

	private void init() {
		btnPost = (Button) findViewById(R.id.btnPost);
		btnClear = (Button) findViewById(R.id.btnClear);
		btn_back = (Button) findViewById(R.id.btn_back);
		etContent = (EditText) findViewById(R.id.etContent);
		etAddress = (EditText) findViewById(R.id.etAddress);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
			}
		});
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etContent.setText("");
				etAddress.setText("");
			}
		});
		btnPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes a whitespace-only comment count as empty; the contact may be
				// empty and is sent as is.
				String comment = etContent.getText().toString().trim();
				String contact = etAddress.getText().toString().trim();
				if (null == comment || comment.equals("")) {
					Toast.makeText(FeedBackActivity.this,
							R.string.no_comment_prompt, Toast.LENGTH_LONG).show();
				} else {
					sendAdvice(comment, contact);
				}
			}
		});
	}
	
	/**
	 * The reply counts as success only when it is non-null and its description is exactly
	 * "FeedBackSuccess"; any other description or a null result shows the failure toast.
	 */
	private void sendAdvice(String comment, String contact) {
		DefaultTaskListener<AdviceItem, Void, ResultModel> listener = new DefaultTaskListener<AdviceItem, Void, ResultModel>() {
			@Override
			public void onCompleted(
					AsyncTask<AdviceItem, Void, ResultModel> task,
					ResultModel result) {
				super.onCompleted(task, result);
				if (result != null
						&& result.getDescription().equals("FeedBackSuccess")) {
					Toast.makeText(FeedBackActivity.this,
							R.string.comment_submit_success_prompt,
							Toast.LENGTH_LONG).show();
					finish();
					overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
				} else {
					Toast.makeText(FeedBackActivity.this,
							R.string.comment_submit_failed_prompt, Toast.LENGTH_LONG)
							.show();
				}
			}
		};
		AdviceItem advice = new AdviceItem();
		advice.setComment(comment);
		advice.setContact(contact);
		// Device details travel as one comma-separated string, e.g.
		// "Build.MANUFACTURER:Acme,Build.VERSION:4.0,Build.DEVICE:foo".
		String otherInfo = "Build.MANUFACTURER:" + Build.MANUFACTURER + ","
				+ "Build.VERSION:" + Build.VERSION.RELEASE + ","
				+ "Build.DEVICE:" + Build.DEVICE;
		advice.setOtherInfo(otherInfo);
		myDarlingTaskProxy.feedBack(advice, listener);
	}

	/**
	 * The back key finishes with the same transition as the back button. Every key returns false,
	 * so none is reported as consumed, and since super is not called other keys get no handling
	 * here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
		}
		return false;
	}
}
