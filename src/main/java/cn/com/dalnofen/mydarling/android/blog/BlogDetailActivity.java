/*
 * Shows one blog status and its comments in a pull-to-refresh list. The status passed in the
 * "BlogData" extra is always row 0 of dataList, and the adapter holds that same list, so the list
 * is changed in place and the adapter is then notified. fetchBlogComment requests the comments and
 * parses them into commentList in the request callback, then posts to mHandler. mHandler turns
 * each comment into a Status row after row 0. The transmit and reply buttons open
 * BlogForwardAndCommentActivity, which can bring this activity back through onNewIntent to
 * refetch.
 */
package cn.com.dalnofen.mydarling.android.blog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivity;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;

import com.weibo.sdk.android.api.CommentsAPI;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浪微博详细页面
 * 
 */
public class BlogDetailActivity extends AsyncTaskActivity {
	
	private PullToRefreshListView listView_blogDetail;
	private BlogDetailListAdpater adapter;
	private Button btn_back;
	private ImageButton btn_blogTransmit;
	private ImageButton btn_blogReply;
	private TextView txt_title;

	private FileTaskProxy fileTaskProxy;

	/**
	 * Row 0 holds mainBlog and rows 1..n hold comments converted to Status; the adapter reads this
	 * list by reference, so it must not be replaced by a new list.
	 */
	private List<Status> dataList;
	/**
	 * Written by the request callback and read by mHandler; each successful response replaces it
	 * with a fresh list.
	 */
	private ArrayList<Comment> commentList;
	private Status mainBlog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_detail);
		init();
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_blogTransmit = (ImageButton) findViewById(R.id.btn_blogTransmit);
		btn_blogReply = (ImageButton) findViewById(R.id.btn_blogReply);
		txt_title = (TextView) findViewById(R.id.txt_title);
		listView_blogDetail = (PullToRefreshListView) findViewById(R.id.listView_blogDetail);

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_fade_in,
						R.anim.activity_out);
			}
		});

		// set the main blog to new list
		mainBlog = (Status) getIntent().getSerializableExtra("BlogData");
		// The main blog is shown at once, before any comments arrive.
		dataList = new ArrayList<Status>();
		dataList.add(mainBlog);
		setAdapter(dataList);
		
		btn_blogTransmit.setOnClickListener(toForwordAndCommentClickListener);
		btn_blogReply.setOnClickListener(toForwordAndCommentClickListener);

		// get the comments info
		fetchBlogComment();
	}

	/**
	 * Only the first call builds the adapter with the given list; later calls just notify it. This
	 * works because every caller passes dataList, which the adapter already holds.
	 */
	private void setAdapter(List<Status> list) {
		if (adapter == null) {
			adapter = new BlogDetailListAdpater(this, list, fileTaskProxy);
			listView_blogDetail.getRefreshableView().setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 1 is posted from the request callbacks in fetchBlogComment. The refresh indicator is
			// stopped whether or not any comments arrived.
			if (msg.arg1 == 1) {
				if (commentList != null && commentList.size() != 0) {
					// The fetch answers every comment, so those shown before give way to it; the
					// main blog stays at index 0.
					dataList.subList(1, dataList.size()).clear();
					// Converted rows get counts of -1, so the adapter hides the repost and reply
					// counters on them. With three comments, dataList grows to four rows.
					for (Comment commentItem: commentList) {
						Status statusItem = new Status();
						statusItem.setCreatedAt(commentItem.getCreatedAt());
						statusItem.setText(commentItem.getText());
						statusItem.setUser(commentItem.getUser());
						statusItem.setReposts_count(-1);
						statusItem.setComments_count(-1);
						dataList.add(statusItem);
					}
					setAdapter(dataList);
					listView_blogDetail.onRefreshComplete();
				} else {
					listView_blogDetail.onRefreshComplete();
				}
			}
		};
	};

	/**
	 * Shows the refreshing state until mHandler receives a message. onComplete and the IO and
	 * error callbacks each post one.
	 */
	private void fetchBlogComment() {
		// Shows the refreshing indicator until mHandler calls onRefreshComplete. The IO, error and
		// JSON-parse failure paths each post arg1 1, so the indicator is also stopped on failure.
		listView_blogDetail.setRefreshing();
		CommentsAPI comment = new CommentsAPI(BlogMainActivity.accessToken);
		comment.show(mainBlog.getId(), 0 , 0, 20, 1, WeiboAPI.AUTHOR_FILTER.ALL,
				new RequestListener() {
					@Override
					public void onIOException(IOException arg0) {
						mHandler.sendMessage(mHandler.obtainMessage(0, 1, 0));
					}

					@Override
					public void onError(
							com.weibo.sdk.android.WeiboException arg0) {
						mHandler.sendMessage(mHandler.obtainMessage(0, 1, 0));
					}

					@Override
					public void onComplete(String response) {
						JSONObject jsObject = null;
						try {
							jsObject = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(0, 1, 0));
							return;
						}
						// If the "comments" array is missing, or an entry fails to parse, the
						// catch blocks below keep whatever was parsed before the failure. The
						// success message is still posted, so the old comments stay on screen when
						// nothing was parsed.
						commentList = new ArrayList<Comment>();
						JSONArray array;
						try {
							array = jsObject.getJSONArray("comments");
							for (int i = 0; i < array.length(); i++) {
								JSONObject child = array.getJSONObject(i);
								Comment dataItem = new Comment(child);
								commentList.add(dataItem);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (com.weibo.sdk.android.WeiboException e) {
							e.printStackTrace();
						} catch (WeiboException e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.arg1 = 1;
						mHandler.sendMessage(msg);
					}
				}
		);
	}
	
	private View.OnClickListener toForwordAndCommentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The same listener serves both buttons; the view id picks flag 0 (repost) or 1
			// (comment). Any other id would send no flag.
			Intent intent = new Intent();
			intent.setClass(BlogDetailActivity.this,
					BlogForwardAndCommentActivity.class);
			
			intent.putExtra("BlogData", mainBlog);
			
			switch (v.getId()) {
			case R.id.btn_blogTransmit:
				intent.putExtra("flag", 0);
				break;
			case R.id.btn_blogReply:
				intent.putExtra("flag", 1);
				break;
			}
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in,
					R.anim.activity_fade_out);
		}
	};
	
	
	/**
	 * Reached when BlogForwardAndCommentActivity restarts this activity with CLEAR_TOP|SINGLE_TOP
	 * and action "refreshComment". Comments are refetched after 3000 ms and replace those shown.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getAction().equals("refreshComment")) {
			// Posting to a new Handler runs the refetch on this activity's thread after the delay,
			// instead of fetching at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					fetchBlogComment();
				}
			}, 3000);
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
