/*
 * Shows one of three texts, chosen by the "action" string extra: the disclaimer, the privacy terms
 * or the service use agreement, each with its own title. The back button and the back key both
 * finish the activity with the same fade-in and exit animation pair.
 */
package cn.com.dalnofen.mydarling.android.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;

/**
 * 软件免责声明,软件隐私条款
 * 
 * @FileName cn.com.dalnofen.mydarling.android.activity.setting.AppDisclaimer
 */
public class AppDisclaimer extends Activity {

	private Button btn_back;
	private TextView txt_title;
	private TextView txt_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.app_disclaimer);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		txt_title = (TextView) this.findViewById(R.id.txt_title);
		txt_content = (TextView) this.findViewById(R.id.txt_content);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppDisclaimer.this.finish();
				// Called after finish so this pair replaces the default exit animation.
				AppDisclaimer.this.overridePendingTransition(
						R.anim.activity_fade_in, R.anim.activity_out);
			}
		});

		// A null or unrecognized action matches no branch and leaves the title and content as the
		// layout has them.
		String action = getIntent().getStringExtra("action");
		if ("AppDisclaimer".equals(action)) {
			txt_title.setText("免责声明");
			txt_content
					.setText(getResources().getString(R.string.app_disclaimer_content));

		} else if ("AppPrivacy".equals(action)) {
			txt_title.setText("隐私条款");
			// The privacy branch sets only its title; its content is set to empty.
			txt_content.setText("");

		} else if ("AppUseProtocol".equals(action)) {
			txt_title.setText("服务使用协议");
			txt_content
					.setText(getResources().getString(R.string.app_use_protocal_content));

		}

	}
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
