/*
 * Offers two ways to recommend the app: a row that opens an SMS prefilled with the
 * R.string.recommend text through CommonUtils.invokeSMS, and a row that starts
 * RecommendToSinaActivity. Leaving by the back button or the back key finishes with
 * activity_fade_in and activity_out, while going forward uses activity_in and activity_fade_out.
 */
package cn.com.dalnofen.mydarling.android.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;

/**
 * 软件推荐
 * 
 * @FileName cn.com.dalnofen.mydarling.android.activity.setting.AppRecommendActivity
 */
public class AppRecommendActivity extends Activity {

	private Button btn_back;
	private LinearLayout lyt_sms;
	private LinearLayout lyt_sina;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.app_recommend);
		init();
	}

	/**
	 * 初始化回调
	 * 
	 */
	private void init() {

		btn_back = (Button) this.findViewById(R.id.btn_back);
		lyt_sms = (LinearLayout) this.findViewById(R.id.lyt_sms);
		lyt_sina = (LinearLayout) this.findViewById(R.id.lyt_sina);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppRecommendActivity.this.finish();
				AppRecommendActivity.this.overridePendingTransition(
						R.anim.activity_fade_in, R.anim.activity_out);
			}
		});

		// This listener is a field, initialized when the activity is constructed, so it is already
		// set when init runs from onCreate.
		lyt_sms.setOnClickListener(smsRecommendClickListener);
		lyt_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AppRecommendActivity.this,
						RecommendToSinaActivity.class);
				startActivity(intent);
				// Set right after startActivity so this pair applies to the launch just started.
				AppRecommendActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
			}

		});

	}

	/**
	 * 短信推荐监听
	 */
	private View.OnClickListener smsRecommendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The message text is read from resources on each click.
			CommonUtils.invokeSMS(AppRecommendActivity.this, getResources()
					.getString(R.string.recommend));
		}

	};

	/**
	 * 返回键,更改动画效果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_fade_in,
					R.anim.activity_out);
		}
		// Returns false for every key, including back after finishing.
		return false;
	}

}
