/*
 * Shows one news item in a detail screen, opened either from the news list or from the favorites
 * list, with the intent action "favorite" marking the second case. init() reads the item and
 * category from the intent and then calls refresh(), which fills the header, sets the favorite
 * icon and asks the task proxy for the article body. The task listener passes the body to
 * showNewsContent(), which cleans the HTML and loads it into the WebView. Horizontal flings,
 * detected by a GestureDetector fed from dispatchTouchEvent, replace this screen with the next or
 * previous item of the news list or the favorites list.
 */
package cn.com.dalnofen.mydarling.android.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableAsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.activity.favorite.FavoriteActivity;
import cn.com.dalnofen.mydarling.android.activity.setting.RecommendToSinaActivity;
import cn.com.dalnofen.mydarling.android.form.SelectNewsListForm;
import cn.com.dalnofen.mydarling.android.model.NewsListModel;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonApplication;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.bean.NewsDetailBean;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;
import cn.com.dalnofen.mydarling.service.model.NewsInfoModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BaseActivity
		implements OnTouchListener, OnGestureListener {

	private WebView webview_news_content;

	private TextView txt_news_tilte;

	private TextView txt_news_time;

	private TextView txt_news_source;

	private LinearLayout lyt_loading;

	private LinearLayout lyt_linkSource;

	private ImageButton btn_back;

	private ImageButton btn_favorite;

	private ImageButton btn_more;

	private ImageButton btn_share;

	/**
	 * Category passed in the "Category" extra; it goes into the detail request and into the
	 * favorite record.
	 */
	private String category;

	private MyDarlingTaskProxy myDarlingTaskProxy;

	private PopupWindow popWindow;

	private NewsListModel newsModel;

	CommonApplication application;

	/**
	 * Item being shown, taken from the "currentDto" extra; list lookups find it with indexOf and
	 * contains, which compare with equals.
	 */
	private NewsListBean currentDto;

	/**
	 * Shared news list from the application's model, set only outside favorites mode; flings use
	 * it to find neighbouring items.
	 */
	private List<NewsListBean> allNewsData;
	
	private ScrollView scroll_content;

	/**
	 * onCreated shows a cached copy first: the task's URI is the cache key, so a cached
	 * ResultModel fills the page before the network reply arrives. onCompleted then shows the
	 * fresh body, or a failure prompt if it has no detail bean or comment.
	 */
	private DefaultTaskListener<SelectNewsListForm, Void, ResultModel> onSelectNewsDetailListener = new DefaultTaskListener<SelectNewsListForm, Void, ResultModel>() {
		@Override
		public void onCreated(AsyncTask<SelectNewsListForm, Void, ResultModel> task) {
			super.onCreated(task);
			String uri = ((CacheableAsyncTask) task).getUri();
			Object result = myDarlingTaskProxy.getTaskCache(ResultModel.class).getResult(uri);
			if(result != null){
				NewsInfoModel model = (NewsInfoModel) ((ResultModel)result).getModel();
				NewsDetailBean data = model.getDetailBean();
				if (data != null && data.getComment() != null) {
					showNewsContent(data);
				}
			}
		}

		@Override
		public void onCompleted(AsyncTask<SelectNewsListForm, Void, ResultModel> task, ResultModel result) {
			super.onCompleted(task, result);
			// The model is cast to NewsInfoModel without a check, so the reply for this request
			// must carry that type.
			NewsInfoModel model = (NewsInfoModel) result.getModel();
			NewsDetailBean data = model.getDetailBean();
			if (data != null && data.getComment() != null) {
				showNewsContent(data);
			} else {
				showShortPrompt("获取新闻内容失败，请稍后再试！");
			}
		}
	};
	/** 新闻字体大小修改功能 */
	private OnClickListener txtSizeChangeClickListener = new OnClickListener() {
		// Stored size levels run from 1 to 5; for example, level 3 plus "bigger" becomes 4, is
		// applied to the WebView and saved, while "bigger" at level 5 only shows a prompt.
		public void onClick(View v) {
			int fontSize = AgentUtils.getNewsTextSize(NewsDetailActivity.this);
			switch (v.getId()) {
				case R.id.btn_txtBigger:
					if (fontSize < 5) {
						fontSize += 1;
						setNewsTextSize(fontSize);
						AgentUtils.saveNewsTextSize(NewsDetailActivity.this, fontSize);
						break;
					} else {
						showShortPrompt("已经是最大的字体了！");
						break;
					}
				case R.id.btn_txtSmaller:
					if (fontSize > 1) {
						fontSize -= 1;
						setNewsTextSize(fontSize);
						AgentUtils.saveNewsTextSize(NewsDetailActivity.this, fontSize);
						break;
					} else {
						showShortPrompt("已经是最小的字体了！");
						break;
					}
			}
		}
	};

	// 用于检测滑动动作的Detector
	GestureDetector mGestureDetector;

	/**
	 * Fling thresholds in pixels read by onFling; with a minimum velocity of 0, any nonzero
	 * horizontal speed passes.
	 */
	public static class SnsConstant {
		/** FLING手势作用的最大Y方向距离 */
		private static final int FLING_Y_MAX_DISTANCE = 150;
		/** FLING手势作用的最小X方向距离 */
		private static final int FLING_MIN_DISTANCE = 100;
		/** FLING手势作用的最小速度 */
		private final static int FLING_MIN_VELOCITY = 0;
		
		public static int getFlingMinDistance() {
			return FLING_MIN_DISTANCE;
		}

		public static int getFlingYMaxDistance() {
			return FLING_Y_MAX_DISTANCE;
		}

		public static int getFlingMinVelocity() {
			return FLING_MIN_VELOCITY;
		}
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);

		// 初始化GestureDetector对象，参数为响应GestureDetector.OnGestureListener的对象
		mGestureDetector = new GestureDetector(this);
		LinearLayout viewSnsLayout = (LinearLayout)findViewById(R.id.main_layout);
		viewSnsLayout.setOnTouchListener(this);
		// A long-clickable view returns true from its own onTouchEvent, so the layout keeps
		// receiving the moves after ACTION_DOWN even though onDown returns false.
		viewSnsLayout.setLongClickable(true);
		
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_favorite = (ImageButton) findViewById(R.id.btn_favorite);
		btn_more = (ImageButton) findViewById(R.id.btn_more);

		webview_news_content = (WebView) findViewById(R.id.webview_news_content);
		lyt_linkSource = (LinearLayout) findViewById(R.id.lyt_linkSource);
		lyt_loading = (LinearLayout) findViewById(R.id.lyt_loading);
		txt_news_tilte = (TextView) findViewById(R.id.txt_news_tilte);
		txt_news_time = (TextView) findViewById(R.id.txt_news_time);
		txt_news_source = (TextView) findViewById(R.id.txt_news_source);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		scroll_content = (ScrollView) findViewById(R.id.scroll_content);
		

		// Must run after every view above is bound, because init() and refresh() attach listeners
		// to them.
		init();
	}

	private void init() {
		category = getIntent().getStringExtra("Category");
		currentDto = (NewsListBean) getIntent().getSerializableExtra("currentDto");
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				// Back returns to the screen that opened this one, based on the intent action.
				if (!"favorite".equals(getIntent().getAction())) {
					intent = new Intent(NewsDetailActivity.this, NewsMainActivity.class);
				} else {
					intent = new Intent(NewsDetailActivity.this, FavoriteActivity.class);
				}
				// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target, closes the
				// screens above it and passes it the current item.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("currentDto", currentDto);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
			}
		});

		btn_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initPopupWindow();
			}
		});
		// In favorites mode the shared news model is not read and allNewsData stays unset; flings
		// then use getFavoriteNewsList() instead.
		if(!"favorite".equals(getIntent().getAction())) {
			application = (CommonApplication) getApplication();
			newsModel = application.getNewsModel();
			allNewsData =  newsModel.getAllNewsData();
		}
		refresh();
	}

	/** 加载新闻信息内容 */
	private void refresh() {
		// 新闻详细页面的"分享"功能
		btn_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewsDetailActivity.this, RecommendToSinaActivity.class);
				intent.setAction("ShareNews");
				// The share text uses the news id as the browse address, the same value
				// lyt_linkSource opens in a browser.
				intent.putExtra("Content", "给大家分享一条资讯：" + currentDto.getTitle() + "，浏览地址：" + currentDto.getNewsId());
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
			}
		});
		// 1.设置标题等信息
		txt_news_tilte.setText(currentDto.getTitle());
		txt_news_time.setText(currentDto.getReleaseTime());
		txt_news_source.setText(currentDto.getNewsSource());
		
		// 新闻详细页面的"收藏"功能
		NewsListBean storeData = new NewsListBean();
		storeData.setNewsId(currentDto.getNewsId());
		// Favorites can span categories, so in that mode the item's own category is kept rather
		// than the extra.
		if("favorite".equals(getIntent().getAction())) {
			storeData.setCategory(currentDto.getCategory());
		} else {
			storeData.setCategory(category);
		}
		storeData.setNewsSource(currentDto.getNewsSource());
		storeData.setTitle(currentDto.getTitle());
		storeData.setReleaseTime(currentDto.getReleaseTime());
		ArrayList<NewsListBean> newsList = AgentUtils.getFavoriteNewsFromPreference(this);
		// Sets the icon to the current saved state before StoreClickListener starts toggling it.
		if(!newsList.contains(storeData)) {
			btn_favorite.setImageDrawable(getResources().getDrawable(R.drawable.btn_favorites_default));
		} else {
			btn_favorite.setImageDrawable(getResources().getDrawable(R.drawable.btn_favorites_selected));
		}
		btn_favorite.setOnClickListener(new StoreClickListener(storeData));
		// 2.打开浏览器阅读完整内容功能
		lyt_linkSource.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommonUtils.invokeBrowser(NewsDetailActivity.this, currentDto.getNewsId());
			}
		});
		// 3.显示新闻具体内容
		SelectNewsListForm form = new SelectNewsListForm();
		form.setNewsId(currentDto.getNewsId());
		form.setCategory(category);
		// The listener may show content twice: once from the cache in onCreated and again in
		// onCompleted.
		myDarlingTaskProxy.selectNewsDetail(form, onSelectNewsDetailListener);
	}

	/**
	 * Reveals the WebView and the source link only once a body exists, applies the saved text size
	 * and loads the cleaned HTML.
	 */
	private void showNewsContent(NewsDetailBean data) {
		// 显示新闻详细信息
		lyt_loading.setVisibility(View.GONE);
		webview_news_content.setVisibility(View.VISIBLE);
		/* 对WebView的一些设置 */
		WebSettings webSettings = webview_news_content.getSettings();
		// 设置支持JS
		webSettings.setJavaScriptEnabled(true);
		// 设置是否自动加载图片
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		// 新闻字体大小修改功能
		setNewsTextSize(AgentUtils.getNewsTextSize(this));
		// 去掉新闻内容中第一个<table>开始标签和最后一个</table>结束标签
		StringBuffer sb = new StringBuffer();
		if (data.getComment().contains("<table")) {
			sb.append(data.getComment().substring(0, data.getComment().indexOf("<table")));
			String tempStr1 = data.getComment().substring(data.getComment().indexOf("<table"));
			String tempStr2 = tempStr1.substring(tempStr1.indexOf(">") + 1);
			int tableEnd = tempStr2.lastIndexOf("</table>");
			if (tableEnd < 0) {
				sb.append(tempStr2);
			} else {
				sb.append(tempStr2.substring(0, tableEnd));
				sb.append(tempStr2.substring(tableEnd + "</table>".length()));
			}
		} else {
			sb.append(data.getComment());
		}
		String textHtml = null;
		try {
			// Encodes with the platform default charset and decodes as UTF-8; if the charset name
			// were rejected, textHtml would stay null.
			textHtml = new String(sb.toString().getBytes(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A null base URL means relative links in the body have no base to resolve against.
		webview_news_content.loadDataWithBaseURL(null, textHtml, "text/html", "utf-8", null);

		lyt_linkSource.setVisibility(View.VISIBLE);

	}

	// 更多设置的提示窗实现
	private void initPopupWindow() {
		// 获取自定义布局文件.xml的视图
		View popView = LayoutInflater.from(this).inflate(R.layout.news_more_setting_popup_layout, null, true);
		Button btn_txtBigger = (Button) popView.findViewById(R.id.btn_txtBigger);
		Button btn_txtSmaller = (Button) popView.findViewById(R.id.btn_txtSmaller);
		btn_txtBigger.setOnClickListener(txtSizeChangeClickListener);
		btn_txtSmaller.setOnClickListener(txtSizeChangeClickListener);

		// 创建弹出窗口dialog
		popWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
		popWindow.setFocusable(true);
		// Focusable and outside-touchable with a background drawable, so a touch outside the popup
		// dismisses it.
		popWindow.setOutsideTouchable(true);
		LinearLayout main_layout = (LinearLayout) findViewById(R.id.main_layout);

		// 显示于 main_layout 的底部
		popWindow.showAtLocation(main_layout, Gravity.BOTTOM, 0, btn_more.getHeight() + popView.getHeight());
		popWindow.update();
	}
	
	/**
	 * Maps levels 1 to 5 onto the WebView text sizes; any other value leaves the current size
	 * unchanged.
	 */
	private void setNewsTextSize(int fontSize) {
		WebSettings ws = webview_news_content.getSettings();
		switch (fontSize) {
			case 1:
				ws.setTextSize(WebSettings.TextSize.SMALLEST);
				break;
			case 2:
				ws.setTextSize(WebSettings.TextSize.SMALLER);
				break;
			case 3:
				ws.setTextSize(WebSettings.TextSize.NORMAL);
				break;
			case 4:
				ws.setTextSize(WebSettings.TextSize.LARGER);
				break;
			case 5:
				ws.setTextSize(WebSettings.TextSize.LARGEST);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent;
			if (!"favorite".equals(getIntent().getAction())) {
				intent = new Intent(NewsDetailActivity.this, NewsMainActivity.class);
			} else {
				intent = new Intent(NewsDetailActivity.this, FavoriteActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("currentDto", currentDto);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
		}
		return false;
	}
	
	/**
	 * Toggles one item in the saved favorites: new items go to index 0, so the newest comes first,
	 * and the whole list is saved back after each press.
	 */
	private class StoreClickListener implements View.OnClickListener {
		private NewsListBean storeData;
		
		public StoreClickListener(NewsListBean storeData) {
			this.storeData = storeData;
		}
		public void onClick(View v) {
			ArrayList<NewsListBean> newsList = AgentUtils.getFavoriteNewsFromPreference(NewsDetailActivity.this);
			if(!newsList.contains(storeData)) {
				newsList.add(0, storeData);
				Toast.makeText(NewsDetailActivity.this, getString(R.string.lbs_favorite_success_prompt), Toast.LENGTH_SHORT).show();
				btn_favorite.setImageDrawable(getResources().getDrawable(R.drawable.btn_favorites_selected));
			} else {
				newsList.remove(storeData);
				Toast.makeText(NewsDetailActivity.this, getString(R.string.lbs_favorite_cancel_prompt), Toast.LENGTH_SHORT).show();
				btn_favorite.setImageDrawable(getResources().getDrawable(R.drawable.btn_favorites_default));
			}
			AgentUtils.saveFavoriteNewsToPreference(NewsDetailActivity.this, newsList);
		}
	}
	/**
	 * 以最省内存的方式切换到下一个新闻页面
	 */
	private void toNextNews(List<NewsListBean> list) {
		// If the item is missing, index is -1, so the first item of the list is opened.
		int index = list.indexOf(currentDto);
		if(index < list.size() - 1) {
			Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
			intent.putExtra("currentDto", list.get(index+1));
			// In favorites mode each item carries its own category; otherwise the current one is
			// passed on.
			if("favorite".equals(getIntent().getAction())) {
				intent.putExtra("Category", list.get(index+1).getCategory());
			} else {
				intent.putExtra("Category", category);
			}
			// Keeping the action keeps the new screen in the same mode, news list or favorites.
			intent.setAction(getIntent().getAction());
			startActivity(intent);
			// Finishing here keeps only one detail screen on the stack while the user swipes
			// through items.
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else if(index == list.size() - 1) {
			showShortPrompt("已经是最后一篇了！");
		}
	}
	/**
	 * 以最省内存的方式切换到上一个新闻页面
	 */
	private void toPreviousNews(List<NewsListBean> list) {
		// A missing item gives -1, which matches neither branch, so nothing happens.
		int index = list.indexOf(currentDto);
		if(index > 0) {
			Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
			intent.putExtra("currentDto", list.get(index-1));
			if("favorite".equals(getIntent().getAction())) {
				intent.putExtra("Category", list.get(index-1).getCategory());
			} else {
				intent.putExtra("Category", category);
			}
			intent.setAction(getIntent().getAction());
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} else if(index == 0) {
			showShortPrompt("已经是第一篇了！");
		}
	}
	
	/** 取得本地保存的收藏新闻列表，并去掉其中的系统通知信息 */
	private List<NewsListBean> getFavoriteNewsList() {
		List<NewsListBean> favoriteList = AgentUtils.getFavoriteNewsFromPreference(this);
		// Walks backwards so removing an entry does not shift the entries still to be checked.
		for(int i=favoriteList.size()-1; i>= 0; i--) {
			NewsListBean dataItem = favoriteList.get(i);
			if("local_notice".equals(dataItem.getCategory())) {
				favoriteList.remove(dataItem);
			}
		}
		return favoriteList;
	}
	
	// Touch事件监听接口方法
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result; since onDown returns false, the view's own handling
		// decides whether the touch is consumed.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the detector before child views such as the WebView or ScrollView,
		// so swipes over the article are also detected.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	
	
	//GestureDetector.OnGestureListener接口方法
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false leaves ACTION_DOWN to the views.
		return false;
	}

	/**
	 * 用户按住
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	/**
	 * 在屏幕上拖动事件。无论是用手拖动view，或者是以抛的动作滚动，
	 * 都会多次触发
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, 
			float distanceX, float distanceY) {
		return false;
	}

	/**
	 * 触摸屏幕(仅仅是触摸，还没有松开或拖动)
	 */
	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 手势：滑动，抛
	 * e1为手势开始的ACTION_DOWN，e2为手势结束时的MotionEvent。
	 * 向左滑切换到下一篇，向右滑切换到上一篇
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, 
			float velocityX, float velocityY) {
		
		// A left swipe needs more than 100 px of leftward travel, less than 150 px of vertical
		// drift and a nonzero horizontal speed; for example, x moving from 400 to 250 with 20 px
		// of drift counts.
		if (e1.getX() - e2.getX() > SnsConstant.getFlingMinDistance() 
				&& Math.abs(e1.getY() - e2.getY()) < SnsConstant.getFlingYMaxDistance() 
				&& Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {	// 向左滑
			if(!"favorite".equals(getIntent().getAction())) {
				int index = allNewsData.indexOf(currentDto);
				// Seven items before the end of the list, more items are requested, starting at
				// the current list size; for example, index 13 of 20 asks for items from offset
				// 20.
				if(index == allNewsData.size()-7) {
					newsModel.setNeedRefresh(false);
					newsModel.selectNewsList(newsModel.getAllNewsData().size(), 0);
				}
				toNextNews(allNewsData);
			} else {
				List<NewsListBean> favoriteNewsList = getFavoriteNewsList();
				// An empty favorites list (after notices are removed) leaves the screen unchanged.
				if(favoriteNewsList != null && favoriteNewsList.size() != 0) {
					toNextNews(favoriteNewsList);
				}
			}
			// The swipe is reported as handled even when no new screen is opened.
			return true;
		} else if (e2.getX() - e1.getX() > SnsConstant.getFlingMinDistance() 
				&& Math.abs(e1.getY() - e2.getY()) < SnsConstant.getFlingYMaxDistance() 
				&& Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {	// 向右滑
			if(!"favorite".equals(getIntent().getAction())) {
				toPreviousNews(allNewsData);
			} else {
				List<NewsListBean> favoriteNewsList = getFavoriteNewsList();
				if(favoriteNewsList != null && favoriteNewsList.size() != 0) {
					toPreviousNews(favoriteNewsList);
				}
			}
			return true;
		}
		// Vertical or short gestures are left to the scroll view.
		return false;
	}
	
}
