/*
 * Shows one local notice whose title, time, source and id arrive as intent extras from
 * LocalNoticeActivity, then loads its body from the task proxy into a WebView. The favorite state
 * is kept as a list of NewsListBean in preferences through AgentUtils. init sets the button icon
 * from that list, and StoreClickListener toggles the entry and saves the list. Share opens
 * RecommendToSinaActivity with a text built from the title and the id. Tapping the source link
 * passes the id to CommonUtils.invokeBrowser. Back, whether the on-screen button or the key,
 * finishes with the same reverse transition.
 */
package cn.com.dalnofen.mydarling.android.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.activity.setting.RecommendToSinaActivity;
import cn.com.dalnofen.mydarling.android.form.SelectNewsListForm;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.bean.NewsDetailBean;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;
import cn.com.dalnofen.mydarling.service.model.NewsInfoModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 本地公告(详情)
 * 
 */
public class LocalNoticeDetailActivity extends BaseActivity {
	
	private MyDarlingTaskProxy  myDarlingTaskProxy;

	private TextView txt_news_tilte;
	private TextView txt_news_time;
	private TextView txt_news_source;
	private Button btn_back;
	private Button btn_favorite;
	private ImageButton btn_share;
	private WebView webview_news_content;
	private LinearLayout lyt_linkSource;
	
	/**
	 * Filled from the extras in init; the id is used as the detail request key, in the share text
	 * and as the browser link target.
	 */
	private String newsId;
	private String newsSource;
	private String newsTitle;
	private String newsTime;
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.local_notice_detail_info);
	    
	    btn_back = (Button) findViewById(R.id.btn_back);
	    btn_favorite = (Button) findViewById(R.id.btn_favorite);
	    webview_news_content = (WebView) findViewById(R.id.webview_news_content);
        lyt_linkSource = (LinearLayout)findViewById(R.id.lyt_linkSource);
        txt_news_tilte = (TextView) findViewById(R.id.txt_news_tilte);
        txt_news_time = (TextView) findViewById(R.id.txt_news_time);
        txt_news_source = (TextView) findViewById(R.id.txt_news_source);
        btn_share = (ImageButton)findViewById(R.id.btn_share);
	    init();
	}
	
	private void init(){
		newsId = getIntent().getStringExtra("NewsId");
		newsSource = getIntent().getStringExtra("NewsSource");
		newsTitle = getIntent().getStringExtra("NewsTitle");
		newsTime = getIntent().getStringExtra("NewsTime");
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_fade_in,
						R.anim.activity_out);
			}
		});

		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LocalNoticeDetailActivity.this,
						RecommendToSinaActivity.class);
				intent.setAction("ShareNews");
				// The prompt text is followed by the title and then newsId, which the message
				// presents as the address to browse.
				intent.putExtra("Content", "给大家分享一条大连公告信息：" + newsTitle + "，浏览地址：" + newsId);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in,
						R.anim.activity_fade_out);
			}
		});
		
		txt_news_tilte.setText(newsTitle);
		txt_news_time.setText(newsTime);
		txt_news_source.setText(newsSource);
		
		// Built from the extras and tagged with category "local_notice". Whether a saved favorite
		// matches it depends on NewsListBean's equals, which both init and StoreClickListener rely
		// on through contains and remove.
		NewsListBean storeData = new NewsListBean();
		storeData.setNewsId(newsId);
		storeData.setCategory("local_notice");
		storeData.setNewsSource(newsSource);
		storeData.setTitle(newsTitle);
		storeData.setReleaseTime(newsTime);
		ArrayList<NewsListBean> newsList = AgentUtils
				.getFavoriteNewsFromPreference(LocalNoticeDetailActivity.this);
		// Sets the starting icon: the default drawable when the notice is not in the saved list,
		// the selected drawable when it is.
		if (!newsList.contains(storeData)) {
			btn_favorite.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_favorites_default_notice));
		} else {
			btn_favorite.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_favorites_selected_notice));
		}
		btn_favorite.setOnClickListener(new StoreClickListener(storeData));
		
		lyt_linkSource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.invokeBrowser(LocalNoticeDetailActivity.this,newsId);
			}
		});
		
		 SelectNewsListForm form = new SelectNewsListForm();
		 form.setNewsId(newsId);
		 myDarlingTaskProxy.selectLocalNoticeDetail(form, onSelectNewsDetailListener);
	}

	

	/**
	 * Handles the detail result. When the model has no detail bean the WebView is left empty.
	 * Otherwise JavaScript and automatic image loading are turned on, the layout is set to a
	 * single column, and the comment HTML is rendered after one table wrapper is removed.
	 */
	private DefaultTaskListener<SelectNewsListForm, Void, ResultModel> onSelectNewsDetailListener = new DefaultTaskListener<SelectNewsListForm, Void, ResultModel>() {
		@Override
		public void onCompleted(
				AsyncTask<SelectNewsListForm, Void, ResultModel> task,
				ResultModel result) {
			super.onCompleted(task, result);

			NewsInfoModel model = (NewsInfoModel) result.getModel();
			NewsDetailBean data = model.getDetailBean();
			if (data != null) {
				WebSettings webSettings = webview_news_content.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setLoadsImagesAutomatically(true);
				webSettings
						.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

				StringBuffer sb = new StringBuffer();
				// This strips the first opening <table ...> tag and the last "</table>" (8
				// characters) and keeps everything between and around them. For example, "a<table
				// x>b</table>c" becomes "abc". If no closing "</table>" follows the opening tag,
				// only the opening tag is stripped.
				if (data.getComment().contains("<table")) {
					sb.append(data.getComment().substring(0,
							data.getComment().indexOf("<table")));
					String tempStr1 = data.getComment().substring(
							data.getComment().indexOf("<table"));
					// indexOf(">") finds the end of the opening tag. If there is no ">", it
					// returns -1 and the +1 makes the cut start at 0, so "<table" itself is kept.
					String tempStr2 = tempStr1.substring(tempStr1
							.indexOf(">") + 1);
					int tableEnd = tempStr2.lastIndexOf("</table>");
					if (tableEnd >= 0) {
						sb.append(tempStr2.substring(0, tableEnd));
						sb.append(tempStr2.substring(tableEnd + 8));
					} else {
						sb.append(tempStr2);
					}
				} else {
					sb.append(data.getComment());
				}

				String textHtml = null;
				try {
					// Re-decodes the default-charset bytes as UTF-8. "utf-8" is a charset every
					// Java runtime must support, so the catch does not run in practice; if it did,
					// textHtml would stay null.
					textHtml = new String(sb.toString().getBytes(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// With a null base URL, relative links and images in the HTML have no base to
				// resolve against.
				webview_news_content.loadDataWithBaseURL(null, textHtml,
						"text/html", "utf-8", null);
			}
		}
	};
	
	/**
	 * Toggles the notice in the favorites list and saves it. The list is read again from
	 * preferences on each click, so earlier toggles and changes made elsewhere are included.
	 */
	private class StoreClickListener implements View.OnClickListener {
		
        private NewsListBean  storeData ; 

		public StoreClickListener(NewsListBean storeData) {
			this.storeData = storeData;
		}

		@Override
		public void onClick(View v) {
				ArrayList<NewsListBean> newsList = AgentUtils
						.getFavoriteNewsFromPreference(LocalNoticeDetailActivity.this);
				if (!newsList.contains(storeData)) {
					// New favorites go to index 0, so the saved list runs newest first.
					newsList.add(0, storeData);
					Toast.makeText(LocalNoticeDetailActivity.this,
							getString(R.string.lbs_favorite_success_prompt),
							Toast.LENGTH_SHORT).show();
					btn_favorite.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.btn_favorites_selected_notice));
				} else {
					newsList.remove(storeData);
					Toast.makeText(LocalNoticeDetailActivity.this,
							getString(R.string.lbs_favorite_cancel_prompt),
							Toast.LENGTH_SHORT).show();
					btn_favorite.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.btn_favorites_default_notice));
				}
				// The whole list is written back after either branch, so adding and removing both
				// persist right away.
				AgentUtils.saveFavoriteNewsToPreference(
						LocalNoticeDetailActivity.this, newsList);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the same transition as btn_back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_fade_in,
					R.anim.activity_out);
		}
		// Every key, back included, returns false, so no key event is reported as handled.
		return false;
	}

	
}
