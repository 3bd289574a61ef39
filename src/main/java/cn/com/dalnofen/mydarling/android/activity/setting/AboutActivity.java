/*
 * Shows the about screen: the version text comes from AgentUtils, and each of the three document
 * buttons starts AppDisclaimer with its own "action" string. Leaving by the back button or by the
 * hardware back key finishes with the same fade-in/out pair of animations, while opening a
 * document uses the opposite pair, so going forward and coming back look mirrored.
 */
package cn.com.dalnofen.mydarling.android.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;

/**
 * 关于: the version of the app and the buttons that open the disclaimer, the privacy terms and the
 * service agreement in AppDisclaimer.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		AgentUtils.getPackageInfo(this);
		((TextView) findViewById(R.id.txt_edtion)).setText("当前版本为" + AgentUtils.getVersionName());

		((Button) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				// Called after finish so this pair replaces the default closing animation; it
				// matches onKeyDown so both ways out look the same.
				overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
			}
		});
		findViewById(R.id.btn_appDisclaimer).setOnClickListener(new DisclaimerClickListener("AppDisclaimer"));
		findViewById(R.id.btn_appPrivacy).setOnClickListener(new DisclaimerClickListener("AppPrivacy"));
		findViewById(R.id.btn_appUseProtocol).setOnClickListener(new DisclaimerClickListener("AppUseProtocol"));
	}

	/**
	 * Opens AppDisclaimer with the "action" extra that picks its text.
	 */
	private class DisclaimerClickListener implements View.OnClickListener {
		/**
		 * Fixed per button when the listener is built in onCreate, then sent unchanged as the
		 * "action" extra on each click.
		 */
		private String action;

		public DisclaimerClickListener(String action) {
			this.action = action;
		}

		public void onClick(View v) {
			Intent intent = new Intent(AboutActivity.this, AppDisclaimer.class);
			intent.putExtra("action", action);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
		}
		// Returns false for every key, including back after finish has run, so the event is
		// reported as not handled here.
		return false;
	}
}
