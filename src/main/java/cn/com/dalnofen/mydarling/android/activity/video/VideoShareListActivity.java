/*
 * Lists three fixed camera feeds behind a confirmation dialog that cannot be dismissed without a
 * choice; its negative button closes the screen. Tapping item 0 or 1 builds an HTTP stream address
 * from cameraHost on port 8101 or 8102 and starts VideoShareActivity with that address and the
 * item's label as "Title". Item 2 passes a fixed RTSP address to CommonUtils.invokeBrowser and
 * returns without starting an activity. VideoListAdapter draws each name using the blog_list_item
 * layout.
 */
package cn.com.dalnofen.mydarling.android.activity.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;

import java.util.ArrayList;

public class VideoShareListActivity extends BaseActivity
{
	private ListView listView_video;

	private ArrayList<String> videoNameList;

	/** Host of the two cameras, injected from object_factory.xml (videoShareListActivity). */
	private String cameraHost;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_list_layout);

		init();
	}

	private void init()
	{
		// The order of these names sets the positions that the click listener maps to sources, so
		// reordering them changes which feed each row opens.
		videoNameList = new ArrayList<String>();
		videoNameList.add("停车场（测试）");
		videoNameList.add("高新园区旅顺南路（测试）");
		videoNameList.add("3G移动视频（测试）");

		listView_video = (ListView) findViewById(R.id.listView_video);
		listView_video.setAdapter(new VideoListAdapter(videoNameList));
		AlertDialog.Builder buider = new AlertDialog.Builder(this);
		buider.setTitle("温馨提示");
		buider.setMessage("该功能会耗费您较多的上网流量，您确定要继续吗？");
		// The positive handler is empty; pressing the button only dismisses the dialog and leaves
		// the list on screen.
		buider.setPositiveButton("确定",
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
		buider.setNegativeButton("取消",
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						VideoShareListActivity.this.finish();
						overridePendingTransition(R.anim.activity_fade_in,
								R.anim.activity_out);
					}
				});
		// With cancelling off, the back key cannot close the dialog, so the user must either
		// confirm or leave the screen.
		buider.setCancelable(false);
		buider.create().show();

		listView_video.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
					// The tapped row's label becomes the "Title" extra shown by
					// VideoShareActivity.
					String data = (String) parent.getAdapter().getItem(position);
					
					Intent intent = new Intent();
					intent.setClass(VideoShareListActivity.this, VideoShareActivity.class);
					
					// The source is chosen by row position, which matches the order of names added
					// in init.
					if(position == 0){
					intent.putExtra("URL", "http://" + cameraHost + ":8101/videostream.cgi?user=USERNAME&pwd=PASSWORD");
					}else if(position == 1){
						intent.putExtra("URL", "http://" + cameraHost + ":8102/videostream.cgi?user=USERNAME&pwd=PASSWORD");
					}else if(position == 2){
						// 3G移动视频通过外部播放器打开
						CommonUtils.invokeBrowser(VideoShareListActivity.this, "rtsp://camera.example:554/user=USERNAME&password=PASSWORD&channel=1&stream=1.sdp?real_stream--rtp-caching=100");
						// Returning here skips the intent, the "Title" extra and the slide
						// transition, because the feed opens outside this app.
						return;
					}
					intent.putExtra("Title", data);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
			}
		});
	}

	/**
	 * Keeps the list reference it is given and renders each entry as plain text.
	 */
	private class VideoListAdapter extends BaseAdapter
	{
		private ArrayList<String> videoNameList;

		public VideoListAdapter(ArrayList<String> blogNameList)
		{
			this.videoNameList = blogNameList;
		}

		@Override
		public int getCount()
		{
			// A null list gives zero rows instead of throwing.
			return videoNameList == null ? 0 : videoNameList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return videoNameList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates a row only when there is no recycled view to reuse. The text is set on
			// every call, so a reused row always shows its current position's name.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(VideoShareListActivity.this).inflate(R.layout.blog_list_item, null);
			}

			String data = (String) getItem(position);

			TextView textView = (TextView) convertView.findViewById(R.id.txt_blogName);
			textView.setText(data);

			return convertView;

		}
	}

}
