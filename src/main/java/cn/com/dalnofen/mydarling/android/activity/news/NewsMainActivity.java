/*
 * Shows one category's news as swipeable pages of six items each. On create it reads the category
 * and title from the launching intent, builds a NewsListModel, keeps it in the application,
 * registers an observer and asks the model for a first batch while the ViewPager starts on an
 * empty adapter. When the model notifies with 1, the observer slices the model's newly fetched
 * items into pages, picks one of three layouts in rotation, and appends them to the list the
 * adapter shows. Selecting the second-to-last page may fetch more, tapping an item opens the
 * detail screen, and a returning intent scrolls back to that item's page.
 */
package cn.com.dalnofen.mydarling.android.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.model.NewsListModel;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonApplication;
import cn.com.dalnofen.mydarling.android.widget.adapter.ViewPagerAdapter;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 新闻列表主页面
 * 
 * 
 */
public class NewsMainActivity extends BaseActivity {

	// 绑定activity与service相关
	private MyDarlingTaskProxy myDarlingTaskProxy;
	// 新闻类
	private NewsListModel newsModel;
	// 翻页控件
	private ViewPager vp_newsContainer;
	// 当前页号
	private TextView txt_pageIndex;

	// 新闻面板（每页显示6条）
	List<View> pages;

	// 通用APP
	CommonApplication application;

	// 栏目编码
	private String category;
	/** 栏目标题 */
	private String title;

	// 当前页号（默认1）
	private int currentPage = 1;

	// 新闻标题
	private ImageView img_newsTitle;
	/**
	 * Both header views are reassigned by setPageData for every page built, so after loading they
	 * point at the last page's views.
	 */
	private TextView txt_newsTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.news_layout);
		// 取得控件
		vp_newsContainer = (ViewPager) findViewById(R.id.vp_newsContainer);
		txt_pageIndex = (TextView) findViewById(R.id.txt_pageIndex);

		// init runs after the pager is found because it installs the adapter on it.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {

		// 获得父类传值
		category = getIntent().getStringExtra("Category");
		// The title is written as the text header of every page; the category selects the model's
		// data and the release-time display.
		title = getIntent().getStringExtra("Title");
		// 获得应用程序
		application = (CommonApplication) getApplication();
		// 实例化新闻类
		newsModel = new NewsListModel(myDarlingTaskProxy, category);
		// 将新闻MODEL保存到应用程序里有效存储
		application.setNewsModel(newsModel);

		// 加入观察者
		newsModel.addObserver(dataObserver);
		// 获取新闻列表(初始化列表)
		newsModel.selectNewsList(0, 1);

		// The adapter wraps this same list, and each later batch is appended to it, so pages
		// accumulate across fetches rather than replacing earlier ones.
		pages = new ArrayList<View>();
		ViewPagerAdapter pagesAdapter = new ViewPagerAdapter(pages);
		// 初始化设成空值
		vp_newsContainer.setAdapter(pagesAdapter);
	}

	/**
	 * 加载新闻列表数据
	 * 
	 * @param datas
	 */
	private void newsListAdapter(List<NewsListBean> datas) {
		// The page count is a ceiling division by six: 12 items give 2 pages, 38 give 7, and an
		// empty list gives no pages at all.
		Log.d("获得的新闻数量", datas.size() + "");
		// 数据库总条数，分成每页6条作为一个页面，比如38条一共7页
		int pageCount = datas.size() % 6 == 0 ? datas.size() / 6 : datas.size()
				/ 6 + 1;
		// 每页显示的内容
		List<NewsListBean> currentDataList;
		View pageView = null;
		// 开始分页
		for (int i = 0; i < pageCount; i++) {
			currentDataList = new ArrayList<NewsListBean>();
			// Only the final page can be short: with 38 items, i = 6 gives 42 > 38, so the slice
			// is subList(36, 38) with two items.
			if ((i + 1) * 6 > datas.size()) {
				currentDataList = datas.subList(i * 6, datas.size());
			} else {
				currentDataList = datas.subList(i * 6, (i + 1) * 6);
			}
			// 根据模样取每页风格
			if (i % 3 == 0) {
				// The style rotates on the page index within this batch, so every new batch starts
				// again at style 1.
				pageView = LayoutInflater.from(this).inflate(
						R.layout.news_content_style1, null);
			} else if (i % 3 == 1) {
				pageView = LayoutInflater.from(this).inflate(
						R.layout.news_content_style2, null);
			} else {
				pageView = LayoutInflater.from(this).inflate(
						R.layout.news_content_style3, null);
			}
			// 显示该页内容
			setPageData(pageView, currentDataList);
			// Pages are added after any pages from earlier batches, so the total in the indicator
			// grows with each fetch.
			pages.add(pageView);
		}
		// currentPage is not reset here, so after a later batch the indicator keeps the page the
		// user is on and updates only the total.
		String pageIndex = "" + currentPage + "/"
				+ (pages == null ? 1 : pages.size());
		txt_pageIndex.setText(pageIndex);
		((ViewPagerAdapter) vp_newsContainer.getAdapter())
				.setmListViews(pages);
		((ViewPagerAdapter) vp_newsContainer.getAdapter())
				.notifyDataSetChanged();

		// 翻页滚动添加标题栏页面随之变更
		ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

			// arg0 is the zero-based page position; currentPage stores it one-based for display.
			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0 + 1;
				// 该条目对应的页数信息，当前页/总页数
				String pageIndex = "" + currentPage + "/"
						+ (pages == null ? 1 : pages.size());
				txt_pageIndex.setText(pageIndex);

				// 翻到倒数第二页时判断是否需要获取后续新闻列表
				if (newsModel.isNeedRefresh()
						&& arg0 == pages.size() - 2) {
					// The flag is cleared before requesting, so selecting the trigger page again
					// does not send a second request while this one is pending.
					newsModel.setNeedRefresh(false);
					// The offset is the number of items the model already holds, so the request
					// continues after the loaded items.
					newsModel.selectNewsList(newsModel.getAllNewsData().size(),
							0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				return;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				return;
			}
		};
		// Each batch installs a new listener, replacing the previous one with identical behaviour.
		vp_newsContainer.setOnPageChangeListener(pageChangeListener);

	}

	/**
	 * 新闻跳转
	 */
	private class NewsDetailClickListener implements View.OnClickListener {
		/**
		 * The bean is passed on to the detail screen as the "currentDto" extra, the same key
		 * onNewIntent reads back.
		 */
		private NewsListBean newsDto;

		public NewsDetailClickListener(NewsListBean newsListBean) {
			newsDto = newsListBean;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(NewsMainActivity.this, NewsDetailActivity.class); // 实现activity跳转
			intent.putExtra("Category", category);// 获取选择的具体新闻类别
			intent.putExtra("currentDto", newsDto);
			startActivity(intent);
			// 新闻详情页面过渡效果
			overridePendingTransition(R.anim.activity_in,
					R.anim.activity_fade_out);
		}
	}

	/**
	 * 设置每页内容
	 * 
	 * @param pageVew
	 * @param dataList
	 */
	private void setPageData(View pageVew, List<NewsListBean> dataList) {

		// 设定新闻标题
		// 根据设置状态是否可用制定是哪个标题
		img_newsTitle = (ImageView) pageVew.findViewById(R.id.img_newsTitle);
		txt_newsTitle = (TextView) pageVew.findViewById(R.id.txt_newsTitle);
		// Each page shows the text header with the column title; the image header is always
		// hidden.
		txt_newsTitle.setText(title);

		// 隐藏图片标题，显示文字标题
		img_newsTitle.setVisibility(View.GONE);
		txt_newsTitle.setVisibility(View.VISIBLE);

		LinearLayout llNewsItem;
		TextView txtTitle;
		TextView txtSrc;
		// 加载新闻基础内容
		if (dataList.size() >= 1) {
			// Items fill fixed slots 1 to 6 in order; on a short last page the unused slots keep
			// their inflated layout content and get no click listener.
			llNewsItem = (LinearLayout) pageVew.findViewById(R.id.newsItem1);
			txtTitle = (TextView) pageVew.findViewById(R.id.txt_newsTitle1);
			txtSrc = (TextView) pageVew.findViewById(R.id.txt_newsSrc1);
			txtTitle.setText(dataList.get(0).getTitle());
			// For category "00" the source line gets two spaces plus the release time cut just
			// before "星期"; if that marker is absent, indexOf returns -1 and substring throws.
			if (category.equals("00")) {
				String src = "  ";
				src += dataList.get(0).getReleaseTime()
						.substring(0, dataList.get(0).getReleaseTime().indexOf("星期"));
				txtSrc.setText(dataList.get(0).getNewsSource() + src);
			} else {
				txtSrc.setText(dataList.get(0).getNewsSource());
			}
			llNewsItem.setOnClickListener(new NewsDetailClickListener(dataList
					.get(0)));
		}
		// The same fill is repeated for slots 2 through 6, each guarded by the list size so a
		// short page never reads past its end.
		if (dataList.size() >= 2) {
			llNewsItem = (LinearLayout) pageVew.findViewById(R.id.newsItem2);
			txtTitle = (TextView) pageVew.findViewById(R.id.txt_newsTitle2);
			txtSrc = (TextView) pageVew.findViewById(R.id.txt_newsSrc2);
			txtTitle.setText(dataList.get(1).getTitle());
			if (category.equals("00")) {
				String src = "  ";
				src += dataList.get(1).getReleaseTime()
						.substring(0, dataList.get(1).getReleaseTime().indexOf("星期"));
				txtSrc.setText(dataList.get(1).getNewsSource() + src);
			} else {
				txtSrc.setText(dataList.get(1).getNewsSource());
			}
			llNewsItem.setOnClickListener(new NewsDetailClickListener(dataList
					.get(1)));
		}
		if (dataList.size() >= 3) {
			llNewsItem = (LinearLayout) pageVew.findViewById(R.id.newsItem3);
			txtTitle = (TextView) pageVew.findViewById(R.id.txt_newsTitle3);
			txtSrc = (TextView) pageVew.findViewById(R.id.txt_newsSrc3);
			txtTitle.setText(dataList.get(2).getTitle());
			if (category.equals("00")) {
				String src = "  ";
				src += dataList.get(2).getReleaseTime()
						.substring(0, dataList.get(2).getReleaseTime().indexOf("星期"));
				txtSrc.setText(dataList.get(2).getNewsSource() + src);
			} else {
				txtSrc.setText(dataList.get(2).getNewsSource());
			}
			llNewsItem.setOnClickListener(new NewsDetailClickListener(dataList
					.get(2)));
		}
		if (dataList.size() >= 4) {
			llNewsItem = (LinearLayout) pageVew.findViewById(R.id.newsItem4);
			txtTitle = (TextView) pageVew.findViewById(R.id.txt_newsTitle4);
			txtSrc = (TextView) pageVew.findViewById(R.id.txt_newsSrc4);
			txtTitle.setText(dataList.get(3).getTitle());
			if (category.equals("00")) {
				String src = "  ";
				src += dataList.get(3).getReleaseTime()
						.substring(0, dataList.get(3).getReleaseTime().indexOf("星期"));
				txtSrc.setText(dataList.get(3).getNewsSource() + src);
			} else {
				txtSrc.setText(dataList.get(3).getNewsSource());
			}
			llNewsItem.setOnClickListener(new NewsDetailClickListener(dataList
					.get(3)));
		}
		if (dataList.size() >= 5) {
			llNewsItem = (LinearLayout) pageVew.findViewById(R.id.newsItem5);
			txtTitle = (TextView) pageVew.findViewById(R.id.txt_newsTitle5);
			txtSrc = (TextView) pageVew.findViewById(R.id.txt_newsSrc5);
			txtTitle.setText(dataList.get(4).getTitle());
			if (category.equals("00")) {
				String src = "  ";
				src += dataList.get(4).getReleaseTime()
						.substring(0, dataList.get(4).getReleaseTime().indexOf("星期"));
				txtSrc.setText(dataList.get(4).getNewsSource() + src);
			} else {
				txtSrc.setText(dataList.get(4).getNewsSource());
			}
			llNewsItem.setOnClickListener(new NewsDetailClickListener(dataList
					.get(4)));
		}
		if (dataList.size() >= 6) {
			llNewsItem = (LinearLayout) pageVew.findViewById(R.id.newsItem6);
			txtTitle = (TextView) pageVew.findViewById(R.id.txt_newsTitle6);
			txtSrc = (TextView) pageVew.findViewById(R.id.txt_newsSrc6);
			txtTitle.setText(dataList.get(5).getTitle());
			if (category.equals("00")) {
				String src = "  ";
				src += dataList.get(5).getReleaseTime()
						.substring(0, dataList.get(5).getReleaseTime().indexOf("星期"));
				txtSrc.setText(dataList.get(5).getNewsSource() + src);
			} else {
				txtSrc.setText(dataList.get(5).getNewsSource());
			}
			llNewsItem.setOnClickListener(new NewsDetailClickListener(dataList
					.get(5)));
		}
	}

	/**
	 * 回到新闻列表页面
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 取得当前新闻
		NewsListBean currentDto = (NewsListBean) intent
				.getSerializableExtra("currentDto");
		// indexOf compares with equals, so the bean returned from the detail screen is found only
		// if NewsListBean's equality matches the loaded item.
		int currentIndex = newsModel.getAllNewsData().indexOf(currentDto);
		// Dividing by six maps the item to its page: index 14 lands on position 2, the third page.
		if (currentIndex != -1) {
			// 跳转到该新闻所在的页（每页6条）
			vp_newsContainer.setCurrentItem(currentIndex / 6);
		}
	}

	@Override
	protected void onDestroy() {
		// The model lives on in the application after this activity, so the observer is removed to
		// stop it calling back into a destroyed screen.
		newsModel.deleteObserver(dataObserver);
		super.onDestroy();
	}

	/** 模型观察者接口，用于实时更新 */
	private Observer dataObserver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			// 取得观察者更新信息
			int date = data == null ? -1 : ((Integer) data).intValue();
			if (date == 1) {// 新闻列表信息变更
				newsListAdapter(newsModel.getMoreNewsData());
			}
		}
	};
}
