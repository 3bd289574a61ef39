/*
 * Lets the user repost (flag 0) or comment on (flag 1) the status passed in "BlogData", with a
 * live count of characters left out of 140. Submit re-reads the stored access token. If the token
 * is not valid, authorization runs first and its listener then resumes the same send. Each request
 * callback posts an empty message to mHandler to close the progress dialog, then shows a toast. A
 * successful repost just finishes. A successful comment brings BlogDetailActivity back with action
 * "refreshComment" so that it refetches its comments. The token is shared through the static
 * BlogMainActivity.accessToken.
 */
package cn.com.dalnofen.mydarling.android.blog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.blog.keep.AccessTokenKeeper;
import cn.com.dalnofen.mydarling.android.widget.CustomProgressDialog;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.api.CommentsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class BlogForwardAndCommentActivity extends Activity {
	
	private Button btn_back;
	private Button btn_submit;
	private CheckBox checkBox_forword;
	private EditText etContent;
	private TextView txt_title;
	private TextView txt_textCountLeft;

	private Weibo mWeibo;
	private CustomProgressDialog customProgressDialog;
	
	private Status mainBlog;
	/**
	 * Stays -1 when the extra is missing; then no title is set, and submit sends nothing because
	 * fowardOrCommentToSina matches neither branch.
	 */
	private int flag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weibo_forward_and_comment);
		
		customProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		
		init();
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		checkBox_forword = (CheckBox) findViewById(R.id.checkBox_forword);
		etContent = (EditText) findViewById(R.id.etContent);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_textCountLeft = (TextView) findViewById(R.id.txt_textCountLeft);

		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_fade_in,
						R.anim.activity_out);
			}
		});
		
		etContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter can go negative: 150 characters show -10. Submit does not check the
				// length.
				if (s.toString() != null) {
					int count = s.toString().length();
					int left = 140 - count;
					txt_textCountLeft.setText(left+"");
				}
			}
		});

		// init data
		mainBlog = (Status) getIntent().getSerializableExtra("BlogData");
		flag = getIntent().getIntExtra("flag", -1);
		// The forward-too checkbox is offered only when commenting; a repost hides it.
		if (flag == 0) {
			txt_title.setText("转发到新浪微博");
			checkBox_forword.setVisibility(View.GONE);
		} else if (flag == 1) {
			txt_title.setText("评论到新浪微博");
			checkBox_forword.setVisibility(View.VISIBLE);
		}
		
		btn_submit.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mWeibo = Weibo.getInstance("YOUR_APP_KEY", "http://www.sina.com");
			// Each click reloads the saved token into the shared static, replacing whatever
			// BlogMainActivity held.
			BlogMainActivity.accessToken = AccessTokenKeeper.readAccessToken(BlogForwardAndCommentActivity.this);
			if (!BlogMainActivity.accessToken.isSessionValid()) {
				mWeibo.authorize(BlogForwardAndCommentActivity.this, new AuthDialogListener());
			} else {
				fowardOrCommentToSina();
			}
		}
	};

	/**
	 * A repost may carry empty text, but a comment must have non-blank text or only a toast is
	 * shown.
	 */
	private void fowardOrCommentToSina() {
			String comment = etContent.getText().toString();
			if (flag == 0) {
				fowardBlog(mainBlog.getId(), comment);
			} else if (flag == 1) {
				if (comment != null && !comment.trim().equals("")) {
					commentBlog(mainBlog.getId(), comment);
				} else {
					Toast.makeText(this, R.string.no_blog_content_prompt, Toast.LENGTH_SHORT).show();
				}
			}
	}
	
	private void fowardBlog(final long blogId, String comment) {
		// The dialog is closed only by mHandler, so every callback below must post a message to
		// it.
		customProgressDialog.show();
		StatusesAPI status = new StatusesAPI(BlogMainActivity.accessToken);
		status.repost(blogId, comment, WeiboAPI.COMMENTS_TYPE.NONE,new RequestListener() {
			@Override
			public void onIOException(IOException arg0) {
				mHandler.sendMessage(new Message());
				Util.showToast(BlogForwardAndCommentActivity.this, getResources().getString(R.string.blog_forward_failed_prompt));
			}
			
			@Override
			public void onError(com.weibo.sdk.android.WeiboException arg0) {
				mHandler.sendMessage(new Message());
				Util.showToast(BlogForwardAndCommentActivity.this, getResources().getString(R.string.blog_forward_failed_prompt));
			}
			
			@Override
			public void onComplete(String arg0) {
				mHandler.sendMessage(new Message());
				Util.showToast(BlogForwardAndCommentActivity.this, getResources().getString(R.string.blog_forward_success_prompt));
				finish();
				overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_out);
			}
		});
	}
	
	private void commentBlog(final long blogId, String comment) {
		customProgressDialog.show();
		// When checked, the repost call carries COMMENTS_TYPE.CUR_STATUSES instead of the separate
		// comment call, so a single request does both.
		if (checkBox_forword.isChecked()) {
			// forward to my blog and comment to other's blog
			StatusesAPI status = new StatusesAPI(BlogMainActivity.accessToken);
			status.repost(blogId, comment, WeiboAPI.COMMENTS_TYPE.CUR_STATUSES,new RequestListener() {
				@Override
				public void onIOException(IOException arg0) {
					mHandler.sendMessage(new Message());
					Util.showToast(BlogForwardAndCommentActivity.this, getResources().getString(R.string.blog_forword_and_comment_failed_prompt));
				}
				
				@Override
				public void onError(com.weibo.sdk.android.WeiboException arg0) {
					mHandler.sendMessage(new Message());
					Util.showToast(BlogForwardAndCommentActivity.this, getResources().getString(R.string.blog_forword_and_comment_failed_prompt));
				}
				
				@Override
				public void onComplete(String arg0) {
					mHandler.sendMessage(new Message());
					Util.showToast(BlogForwardAndCommentActivity.this, getResources().getString(R.string.blog_forword_and_comment_success_prompt));
					
					Intent intent = new Intent();
					intent.setClass(BlogForwardAndCommentActivity.this,
							BlogDetailActivity.class);
					// CLEAR_TOP removes this activity, which sits above the existing
					// BlogDetailActivity, and SINGLE_TOP delivers the intent to that instance's
					// onNewIntent instead of creating a new one. Because of this, no finish() is
					// called here.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setAction("refreshComment");
					startActivity(intent);
					overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_out);
					
				}
			});
		}else {
			// only comment to other's blog
			CommentsAPI commentAPI = new CommentsAPI(BlogMainActivity.accessToken);
			commentAPI.create(comment, blogId, true,new RequestListener() {
				@Override
				public void onIOException(IOException arg0) {
					mHandler.sendMessage(new Message());
					Util.showToast(BlogForwardAndCommentActivity.this, getResources().getString(R.string.blog_comment_failed_prompt));
				}
				
				@Override
				public void onError(com.weibo.sdk.android.WeiboException arg0) {
					mHandler.sendMessage(new Message());
					Util.showToast(BlogForwardAndCommentActivity.this, getResources().getString(R.string.blog_comment_failed_prompt));
				}
				
				@Override
				public void onComplete(String arg0) {
					mHandler.sendMessage(new Message());
					Util.showToast(BlogForwardAndCommentActivity.this, getResources().getString(R.string.blog_comment_success_prompt));
					
					Intent intent = new Intent();
					intent.setClass(BlogForwardAndCommentActivity.this,
							BlogDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setAction("refreshComment");
					startActivity(intent);
					overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_out);
				}
			});
		}
	}
	
	/**
	 * Any message closes the dialog; the isShowing check makes extra or late messages harmless.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (customProgressDialog != null && customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
			}
		}
	};

	private class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			BlogMainActivity.accessToken = new Oauth2AccessToken(token, expires_in);
			if (BlogMainActivity.accessToken.isSessionValid()) {
				AccessTokenKeeper.keepAccessToken(BlogForwardAndCommentActivity.this, BlogMainActivity.accessToken);
				Toast.makeText(BlogForwardAndCommentActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
			}
			fowardOrCommentToSina();
		}

		@Override
		public void onError(WeiboDialogError e) {
			// A failed or cancelled authorization only shows a toast; nothing is sent, and no
			// progress dialog has been opened yet.
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(
				com.weibo.sdk.android.WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获回退按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes with the same animation pair as btn_back.
			finish();
			overridePendingTransition(R.anim.activity_fade_in,
					R.anim.activity_out);
		}
		return false;
	}
}
