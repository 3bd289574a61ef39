/*
 * Lets the user write a short post and publish it to Sina Weibo; when the launching intent's
 * action is "ShareNews", its "Content" extra prefills the text. The post button trims the text and
 * calls invokeSina, which loads the saved token into the shared static
 * BlogMainActivity.accessToken. If that session is invalid it runs the Weibo authorize dialog,
 * whose AuthDialogListener stores a valid token and then calls sendToSina; otherwise sendToSina
 * runs at once. sendToSina shows the progress dialog and posts through StatusesAPI with this
 * activity as listener. The three request callbacks post a Message with arg1 1 or 0, and mHandler
 * dismisses the dialog and closes the screen on success or shows a failure toast.
 */
package cn.com.dalnofen.mydarling.android.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.blog.BlogMainActivity;
import cn.com.dalnofen.mydarling.android.blog.keep.AccessTokenKeeper;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.widget.CustomProgressDialog;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class RecommendToSinaActivity extends Activity implements RequestListener
{
	private EditText etContent;
	private Button btnPost;
	private Button btnClear;
	private Weibo mWeibo;
	
	/**
	 * Created in onCreate and shown by sendToSina; only mHandler dismisses it, so each request's
	 * callback must post exactly one message to clear it.
	 */
	private CustomProgressDialog customProgressDialog;
	
	
	private Button btn_back;

	/**
	 * Shows the number of characters typed so far against 140, as in "12/140"; nothing here stops
	 * input past 140.
	 */
	private TextView txt_textCountLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_to_sina);
		
		btnPost = (Button) findViewById(R.id.btnPost);
		btnClear = (Button) findViewById(R.id.btnClear);
		btn_back = (Button) findViewById(R.id.btn_back);
		
		etContent = (EditText) findViewById(R.id.etContent);
		txt_textCountLeft = (TextView)findViewById(R.id.txt_textCountLeft);
        
        // Only the exact action "ShareNews" prefills the text; any other launch starts with an
        // empty editor.
        if("ShareNews".equals(this.getIntent().getAction())){
        	etContent.setText(this.getIntent().getStringExtra("Content"));
        }
        
        btn_back.setOnClickListener(new Button.OnClickListener(){
 			@Override
 			public void onClick(View v) {
 				RecommendToSinaActivity.this.finish();
 				overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_out);
 			}
         });
        
        // The TextWatcher is attached after the prefill, so it never fires for that text; the
        // counter is set here instead. A prefilled text of 25 characters shows "25/140", and an
        // empty or blank one shows "0/140".
        String content = etContent.getText().toString();
        
    	if(!CommonUtils.isStringBlank(content)){	
    		int count = content.toString().length();
    		txt_textCountLeft.setText(count+"/"+"140");
    	}else{
    		txt_textCountLeft.setText("0/140");
    	}
        
        // afterTextChanged refreshes the counter after every edit, including the clear button's
        // setText(""), which sets it back to "0/140".
        etContent.addTextChangedListener(new TextWatcher()
        {
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count)
        	{
        	}
        	
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
        	{
        	}
        	
        	@Override
        	public void afterTextChanged(Editable s)
        	{	
        		if(s.toString()!=null){
        			int count = s.toString().length();
            		txt_textCountLeft.setText(count+"/"+"140");
        		}
        	}
        });
        
		customProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        customProgressDialog.setMsg(R.string.sumbit_to_sina_prompt);
        
        btnClear.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View arg0)
        	{
        		etContent.setText("");
        	}
        });
		

        btnPost.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View arg0)
        	{
        		// Trimming makes whitespace-only input count as empty, so it shows the prompt
        		// toast instead of sending a request.
        		String comment = etContent.getText().toString().trim();
        		
        		if (comment != null && !comment.equals(""))
        		{
        			invokeSina(comment);
        		}
        		else
        		{
        			Toast.makeText(RecommendToSinaActivity.this, R.string.no_blog_content_prompt, Toast.LENGTH_LONG).show();
        		}
        	}
        });
	}
	
	/**
	 * Rereads the saved token on every post, so a token kept by an earlier authorization is reused
	 * without showing the dialog again.
	 */
	private void invokeSina(String content)
    {
  	   // 使用APP Key和回调地址获取Weibo实例
        mWeibo = Weibo.getInstance("YOUR_APP_KEY", "http://www.sina.com");
        
     // 获得AccessToken对象
        BlogMainActivity.accessToken = AccessTokenKeeper.readAccessToken(RecommendToSinaActivity.this);
     // 判断AccessToken是否有效
        if (!BlogMainActivity.accessToken.isSessionValid())
        {
     	   // The listener carries the text so the post can continue once authorization completes.
     	   mWeibo.authorize(RecommendToSinaActivity.this, new AuthDialogListener(content)); 
        }else{
     	   sendToSina(content);
        }
        
    }
	
	
	
	private void sendToSina(String content)
	{
		customProgressDialog.show();
		
		StatusesAPI sApi = new StatusesAPI(BlogMainActivity.accessToken);
    	// The result comes back through this activity's onComplete, onError or onIOException,
    	// which pass it to mHandler instead of touching views directly.
    	sApi.update(content, null, null, this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Finishes with the same fade transition as the back button. The method returns false for
		// every key, including back.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.finish();
			overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_out);
		}
		return false;
	}

	@Override
	public void onComplete(String s)
	{
		// arg1 1 marks success; the response string is not used.
		Message msg = new Message();
		msg.arg1 = 1;
		mHandler.sendMessage(msg);
		
	}

	@Override
	public void onError(WeiboException e)
	{
		Message msg = new Message();
		msg.arg1 = 0;
		mHandler.sendMessage(msg);		
	}

	@Override
	public void onIOException(IOException e)
	{
		Message msg = new Message();
		msg.arg1 = 0;
		mHandler.sendMessage(msg);	
	}
	
	/**
	 * Created while the activity is being built, so the no-argument Handler binds to the main
	 * thread's looper, and handleMessage can dismiss dialogs and show toasts there.
	 */
	private Handler mHandler = new Handler()
 	{
 		@Override
 		public void handleMessage(android.os.Message msg)
 		{
 			super.handleMessage(msg);
 			
 			// Dismissed before the outcome is checked, so the dialog closes on success and failure
 			// alike.
 			if(customProgressDialog != null && customProgressDialog.isShowing())
			{
				customProgressDialog.dismiss();
			}
 			
 			if(msg.arg1 ==1 ){
 				Toast.makeText(RecommendToSinaActivity.this, R.string.share_to_sina_success_prompt, Toast.LENGTH_SHORT).show();
 				RecommendToSinaActivity.this.finish();
	 			overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_out);
 			}else{
 				Toast.makeText(RecommendToSinaActivity.this, R.string.share_to_sina_failed_prompt, Toast.LENGTH_SHORT).show();
 			}
 		
 		}
 	};
 	
 	/**
 	 * Holds the post text through the authorization flow so that onComplete can send it.
 	 */
 	class AuthDialogListener implements WeiboAuthListener {
 		private String content;
 		public AuthDialogListener(String content){
 			this.content = content;
 		}
 		@Override
 		public void onComplete(Bundle values) {
 			// Builds the new token from the "access_token" and "expires_in" values in the
 			// authorization result bundle.
 			String token = values.getString("access_token");
 			String expires_in = values.getString("expires_in");
 			BlogMainActivity.accessToken = new Oauth2AccessToken(token,expires_in);
 			// The token is saved only when the session is valid, but sendToSina runs in either
 			// case with whatever token is now in the shared field.
 			if (BlogMainActivity.accessToken.isSessionValid()) {
 				AccessTokenKeeper.keepAccessToken(RecommendToSinaActivity.this,BlogMainActivity.accessToken);
 				Toast.makeText(RecommendToSinaActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
 			}
 			sendToSina(content);
 		}

 		@Override
 		public void onError(WeiboDialogError e) {
 			// On an authorization error, cancel or exception, only a toast is shown; no request is
 			// sent and the progress dialog was never opened.
 			Toast.makeText(getApplicationContext(),
 					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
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
