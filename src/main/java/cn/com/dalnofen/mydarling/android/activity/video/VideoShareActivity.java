/*
 * Plays an MJPEG stream whose address comes from the "URL" intent extra, with the "Title" extra as
 * the screen title. With a non-blank URL it shows a loading dialog and starts a worker thread.
 * That thread opens the stream with MjpegInputStream.read, passes it to mjpegView, closes the
 * dialog, and turns on best-fit scaling with an FPS display. A missing or blank URL is only
 * logged. Playback stops in onPause, and both the back button and the back key finish with the
 * fade transition.
 */
package cn.com.dalnofen.mydarling.android.activity.video;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.video.MjpegInputStream;
import cn.com.dalnofen.mydarling.android.video.MjpegView;
import cn.com.dalnofen.mydarling.android.widget.CustomProgressDialog;

public class VideoShareActivity extends Activity
{
	private CustomProgressDialog customProgressDialog;
	
	private String URL;

	private MjpegView mjpegView;

	private Button btn_back;
	
	private TextView txt_title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_layout);
		
		customProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		customProgressDialog.setMsg("亲，正在努力为您加载中...");
		
		mjpegView = (MjpegView) findViewById(R.id.mjpegView);
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_title = (TextView) findViewById(R.id.txt_title);

		URL = this.getIntent().getStringExtra("URL");
		txt_title.setText(this.getIntent().getStringExtra("Title"));

		btn_back.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				VideoShareActivity.this.finish();
				overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
			}
		});
		

		// Trimming treats a whitespace-only address the same as an absent one.
		if(URL!=null && !URL.trim().equals("")){
			customProgressDialog.show();
			Log.d("视频URL",URL);
			new Thread(){
				@Override
				public void run(){
					// The read runs on the worker thread, so onCreate returns without waiting for
					// the stream to open.
					MjpegInputStream mis = MjpegInputStream.read(URL);
					// When read yields null, this thread does nothing more.
					if (mis != null)
					{
						mjpegView.setSource(mis);
						
						if(customProgressDialog != null && customProgressDialog.isShowing())
						{
							customProgressDialog.dismiss();
						}
						
						mjpegView.setDisplayMode(MjpegView.SIZE_BEST_FIT);
						mjpegView.showFps(true);
					}
				}
			}.start();
		}else{
			Log.d("视频URL","没有URL");
		}
		
		
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stops the stream set up in onCreate whenever the screen leaves the foreground.
		mjpegView.stopPlayback();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.finish();
			overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_out);
		}
		return false;
	}

}
