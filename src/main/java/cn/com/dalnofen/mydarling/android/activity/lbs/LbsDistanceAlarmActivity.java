/*
 * Builds the alarm text from the intent extras, then starts a looping ringtone and a repeating
 * vibration that keep going until OK or onDestroy stops them.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;

import java.text.DecimalFormat;

/**
 * Full-screen alarm for a bus nearing the chosen station; looping sound and repeating vibration
 * run until OK is pressed or the screen is destroyed.
 */
public class LbsDistanceAlarmActivity extends Activity {

	private Button btnOK;
	private TextView alarmContent;
	private MediaPlayer bell;
	private Vibrator vibrator;

	/**
	 * One fixed decimal and no forced leading integer digit: 1234.56 prints as 1234.6 and 0.5 as
	 * .5.
	 */
	private DecimalFormat distanceFormat = new DecimalFormat("###.0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_distance_alarm);

		Intent intent = this.getIntent();
		String numberPlate = intent.getStringExtra("numberPlate");
		String shuttleName = intent.getStringExtra("shuttleName");
		String alarmStationName = intent.getStringExtra("alarmStationName");
		// A missing distance extra defaults to 0.
		double distance = intent.getDoubleExtra("distance", 0);

		btnOK = (Button) findViewById(R.lbs_distance_alarm.btn_OK);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops the vibration and the looping sound before closing.
				vibrator.cancel();
				destroySounds();
				finish();
			}
		});

		alarmContent = (TextView) findViewById(R.lbs_distance_alarm.alarm_content);
		alarmContent.setText("掌上大连提醒您：" + "\n\n" + "车号为【" + numberPlate + "】的班车正行驶在【" + shuttleName + "】线路上，目前距离指定站点【" + alarmStationName + "】还剩" + distanceFormat.format(distance) + "米，请您提前做好准备！");

		playSound();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 100, 500, 100, 500 }; // 停止 开启 停止 开启

		// Repeat index 1 restarts the pattern from its second entry, so the first 100 ms pause
		// runs once and the vibration continues until cancel() is called.
		vibrator.vibrate(pattern, 1);
	}

	@Override
	protected void onDestroy() {
		// The vibrator is checked because it is only set near the end of onCreate; destroySounds
		// does nothing if OK already released the player, since bell is then null.
		if (vibrator != null) {
			vibrator.cancel();
		}
		destroySounds();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallows the back key's down event so the alarm can only be closed with OK.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void playSound() {
		// Starts the bundled sound from the beginning and loops it until destroySounds runs.
		bell = MediaPlayer.create(this, R.raw.snoyericsson);
		bell.seekTo(0);
		bell.setLooping(true);
		bell.start();
	}

	private void destroySounds() {
		// Setting bell to null after release makes a second call, such as OK followed by
		// onDestroy, do nothing.
		if (bell != null) {
			bell.stop();
			bell.release();
			bell = null;
		}
	}
}
