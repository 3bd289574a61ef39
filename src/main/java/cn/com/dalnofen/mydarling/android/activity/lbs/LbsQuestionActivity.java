/*
 * Shows a fixed title and loads a bundled HTML page into a WebView. The on-screen back button and
 * the Back key both finish the screen with the back transition.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;

/**
 * 常见问题页面（地图的“更多”菜单打开），内容为 assets 中的 lbs_question.html。
 */
public class LbsQuestionActivity extends BaseActivity {

	private static final String QUESTION_URL = "file:///android_asset/lbs_question.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_question);

		((TextView) findViewById(R.lbs_question.txt_title)).setText("常见问题");
		((WebView) findViewById(R.lbs_question.webView)).loadUrl(QUESTION_URL);
		((Button) findViewById(R.lbs_question.btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				pageTransitionBackEffect();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			pageTransitionBackEffect();
		}
		// Every key returns false without calling super.onKeyDown, so keys other than Back get no
		// handling here.
		return false;
	}
}
