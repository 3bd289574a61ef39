/*
 * Shows the news items saved as favorites in preferences, six per ViewPager page, with a
 * "current/total" page counter. init runs on every onResume and after each deletion: it rereads
 * the favorites and rebuilds all pages while keeping the current page index, or clears the pager
 * when none are left. With no favorites, a non-cancelable prompt asks the user to leave. Tapping
 * an item opens its detail screen, and a long press offers to remove it from the saved list.
 * onNewIntent moves the pager to the page holding the favorite passed in the intent.
 */
package cn.com.dalnofen.mydarling.android.activity.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.news.NewsDetailActivity;
import cn.com.dalnofen.mydarling.android.activity.notice.LocalNoticeDetailActivity;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.widget.adapter.ViewPagerAdapter;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户收藏
 * 
 */
public class FavoriteActivity extends Activity {
	// ----------画面Parts定义----------
	/** 新闻页面容器 */
	private ViewPager vp_newsContainer;
	/** 新闻图片 */
	private ImageView img_newsTitle;
	/** 新闻标题 */
	private TextView txt_newsTitle;
	/** 页码 */
	private TextView txt_pageIndex;
	/** 新闻页面内容 */
	List<View> pages;

	/**
	 * Only checks for an empty favorite list and shows the leave prompt; the pages themselves are
	 * built by init in onResume, which runs after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.news_layout);

		// ----------画面参数初期化----------
		vp_newsContainer = (ViewPager) this.findViewById(R.id.vp_newsContainer);
		txt_pageIndex = (TextView) this.findViewById(R.id.txt_pageIndex);
		List<NewsListBean> data = AgentUtils.getFavoriteNewsFromPreference(this);
		if (data == null || data.size() == 0) {// 没有新闻，提醒用户，点击时返回主页面
			showNoFavoriteDialog();
		}

	}

	/**
	 * 没有收藏时提醒用户，点击时返回主页面
	 */
	private void showNoFavoriteDialog() {
		// Because setCancelable(false) is set below, back and outside taps don't dismiss this
		// dialog, so the user can close it only with its button, which finishes the activity.
		AlertDialog.Builder buider = new AlertDialog.Builder(FavoriteActivity.this);
		buider.setTitle("温馨提示");
		buider.setMessage(R.string.no_favorite_prompt);
		buider.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FavoriteActivity.this.finish();
				FavoriteActivity.this.overridePendingTransition(R.anim.activity_fade_in,
						R.anim.activity_out);
			}
		});
		buider.setCancelable(false);
		buider.create().show();
	}

	/**
	 * Rebuilding here means any change to the saved favorites made while another screen was in
	 * front is shown when the user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	/**
	 * 画面参数初期化
	 */
	private void init() {
		// 从preference中读取收藏的新闻
		List<NewsListBean> data = AgentUtils.getFavoriteNewsFromPreference(this);
		// With no favorites, the pager's adapter, views and page counter are cleared. The view
		// removal is queued with post rather than run at once.
		if (data == null || data.size() == 0) {
			vp_newsContainer.setAdapter(null);
			txt_pageIndex.setText("");
			vp_newsContainer.post(new Runnable() {
				public void run() {
					vp_newsContainer.removeAllViews();
				}
			});

		} else {
			// 按一页6个添加到页面容器
			int currentItem = vp_newsContainer.getCurrentItem();
			// The current page is read before the adapter is replaced and set again after, so the
			// user stays on the same page after a deletion; ViewPager clamps an index past the new
			// last page to that last page.
			newsListAdapter(data);
			vp_newsContainer.setCurrentItem(currentItem);
		}
	}

	/**
	 * 按一页6个添加到页面容器
	 * 
	 * @param datas
	 *            要显示的新闻列表
	 */
	private void newsListAdapter(List<NewsListBean> datas) {
		// 按一页6个添加到页面容器
		pages = new ArrayList<View>();// 新闻页面容器
		View page;// 单个新闻页面
		List<NewsListBean> data;// 单个新闻页面的新闻
		Log.d("收藏的新闻数量", datas.size() + "");
		// 新闻分页，每页6个，共分n页
		for (int i = 0; i < (datas.size() % 6 == 0 ? (datas.size() / 6) : (datas.size() / 6 + 1)); i++) {
			// The loop runs size/6 rounded up times: 13 favorites give 13/6 = 2 with remainder 1,
			// so 3 pages holding 6, 6 and 1 items.
			data = new ArrayList<NewsListBean>();
			// The last page takes the remainder: for 13 items, i = 2 gives (2+1)*6 = 18 > 13, so
			// the slice is 12 to 13, one item. subList returns a view backed by datas, not a copy.
			if ((i + 1) * 6 > datas.size()) {// 处理最后一页元素不够6个的情况
				data = datas.subList(i * 6, datas.size());
			} else {
				data = datas.subList(i * 6, (i + 1) * 6);
			}
			// 3中样式的新闻页面交替轮番显示
			if (i % 3 == 0) {
				// The layout cycles by page index: pages 0 and 3 use style1, 1 and 4 style2, 2 and
				// 5 style3. Each layout must define the title views and the newsItem1 to newsItem6
				// views that setPageData looks up.
				page = LayoutInflater.from(this).inflate(R.layout.news_content_style1, null);
			} else if (i % 3 == 1) {
				page = LayoutInflater.from(this).inflate(R.layout.news_content_style2, null);
			} else {
				page = LayoutInflater.from(this).inflate(R.layout.news_content_style3, null);
			}
			setPageData(page, data);
			pages.add(page);
		}
		// 设置当前页
		String pageIndexString = "1/" + (pages == null ? 1 : pages.size());
		// The counter starts at 1 of the page count; onPageSelected below updates it as the user
		// swipes.
		txt_pageIndex.setText(pageIndexString);
		// 新闻页面适配器
		ViewPagerAdapter pagesAdapter = new ViewPagerAdapter(pages);
		vp_newsContainer.setAdapter(pagesAdapter);
		vp_newsContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// position is zero-based, so the third page shows "3/N".
				String pageIndexString = (position + 1) + "/" + (pages == null ? 1 : pages.size());
				txt_pageIndex.setText(pageIndexString);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 设置每一页内容
	 * 
	 * @param page
	 *            页面view
	 * @param data
	 *            页面要显示的数据
	 */
	private void setPageData(View page, List<NewsListBean> data) {
		// 标题
		img_newsTitle = (ImageView) page.findViewById(R.id.img_newsTitle);
		txt_newsTitle = (TextView) page.findViewById(R.id.txt_newsTitle);
		txt_newsTitle.setText("资讯收藏");
		// Slots are filled only while data has that many items. Slots past the list size keep the
		// layout's own content and get no listeners; for example, a one-item last page fills only
		// newsItem1.
		if (data.size() >= 1) {
			LinearLayout newsItem1 = (LinearLayout) page.findViewById(R.id.newsItem1);
			TextView txt_newsTitle1 = (TextView) page.findViewById(R.id.txt_newsTitle1);
			TextView txt_newsSrc1 = (TextView) page.findViewById(R.id.txt_newsSrc1);
			txt_newsTitle1.setText(data.get(0).getTitle());
			txt_newsSrc1.setText(data.get(0).getNewsSource());
			// Each slot gets listeners holding its own item, so a tap or long press acts on the
			// right favorite without looking up positions.
			newsItem1.setOnClickListener(new NewsDetailClickListener(data.get(0)));
			newsItem1.setOnLongClickListener(new NewsFavoriteLongClickListener(data.get(0)));
		}
		if (data.size() >= 2) {
			LinearLayout newsItem2 = (LinearLayout) page.findViewById(R.id.newsItem2);
			TextView txt_newsTitle2 = (TextView) page.findViewById(R.id.txt_newsTitle2);
			TextView txt_newsSrc2 = (TextView) page.findViewById(R.id.txt_newsSrc2);
			txt_newsTitle2.setText(data.get(1).getTitle());
			txt_newsSrc2.setText(data.get(1).getNewsSource());
			newsItem2.setOnClickListener(new NewsDetailClickListener(data.get(1)));
			newsItem2.setOnLongClickListener(new NewsFavoriteLongClickListener(data.get(1)));
		}
		if (data.size() >= 3) {
			LinearLayout newsItem3 = (LinearLayout) page.findViewById(R.id.newsItem3);
			TextView txt_newsTitle3 = (TextView) page.findViewById(R.id.txt_newsTitle3);
			TextView txt_newsSrc3 = (TextView) page.findViewById(R.id.txt_newsSrc3);
			txt_newsTitle3.setText(data.get(2).getTitle());
			txt_newsSrc3.setText(data.get(2).getNewsSource());
			newsItem3.setOnClickListener(new NewsDetailClickListener(data.get(2)));
			newsItem3.setOnLongClickListener(new NewsFavoriteLongClickListener(data.get(2)));
		}
		if (data.size() >= 4) {
			LinearLayout newsItem4 = (LinearLayout) page.findViewById(R.id.newsItem4);
			TextView txt_newsTitle4 = (TextView) page.findViewById(R.id.txt_newsTitle4);
			TextView txt_newsSrc4 = (TextView) page.findViewById(R.id.txt_newsSrc4);
			txt_newsTitle4.setText(data.get(3).getTitle());
			txt_newsSrc4.setText(data.get(3).getNewsSource());
			newsItem4.setOnClickListener(new NewsDetailClickListener(data.get(3)));
			newsItem4.setOnLongClickListener(new NewsFavoriteLongClickListener(data.get(3)));

		}
		if (data.size() >= 5) {
			LinearLayout newsItem5 = (LinearLayout) page.findViewById(R.id.newsItem5);
			TextView txt_newsTitle5 = (TextView) page.findViewById(R.id.txt_newsTitle5);
			TextView txt_newsSrc5 = (TextView) page.findViewById(R.id.txt_newsSrc5);
			txt_newsTitle5.setText(data.get(4).getTitle());
			txt_newsSrc5.setText(data.get(4).getNewsSource());
			newsItem5.setOnClickListener(new NewsDetailClickListener(data.get(4)));
			newsItem5.setOnLongClickListener(new NewsFavoriteLongClickListener(data.get(4)));

		}
		if (data.size() >= 6) {
			LinearLayout newsItem6 = (LinearLayout) page.findViewById(R.id.newsItem6);
			TextView txt_newsTitle6 = (TextView) page.findViewById(R.id.txt_newsTitle6);
			TextView txt_newsSrc6 = (TextView) page.findViewById(R.id.txt_newsSrc6);
			txt_newsTitle6.setText(data.get(5).getTitle());
			txt_newsSrc6.setText(data.get(5).getNewsSource());
			newsItem6.setOnClickListener(new NewsDetailClickListener(data.get(5)));
			newsItem6.setOnLongClickListener(new NewsFavoriteLongClickListener(data.get(5)));
		}

	}

	/**
	 * 此处设置点击事件，点击后跳转到相应的新闻详细列表页，并继续按跳转的新闻id打开新闻详细内容页
	 * 
	 */
	private class NewsDetailClickListener implements View.OnClickListener {
		/**
		 * The favorite this listener opens; fixed when the page is built.
		 */
		private NewsListBean newsDto;

		public NewsDetailClickListener(NewsListBean newsListBean) {
			this.newsDto = newsListBean;
		}

		public void onClick(View v) {
			Intent intent = new Intent();
			// getCategory() must be non-null here, since equals is called on it. Local notices go
			// to their own detail screen with only the common extras; other news also gets the
			// whole bean as currentDto and the action "favorite".
			if (this.newsDto.getCategory().equals("local_notice")) {// 如果是点击的本地医院通知，则跳转到本地医院通知
				intent.setClass(FavoriteActivity.this, LocalNoticeDetailActivity.class);
			} else {
				intent.setClass(FavoriteActivity.this, NewsDetailActivity.class);
				// 传递被点击的那个新闻的dto
				intent.putExtra("currentDto", newsDto);
				intent.setAction("favorite");
			}
			// These five extras are sent to both detail screens.
			intent.putExtra("NewsId", newsDto.getNewsId());
			intent.putExtra("Category", newsDto.getCategory());
			intent.putExtra("NewsSource", newsDto.getNewsSource());
			intent.putExtra("NewsTitle", newsDto.getTitle());
			intent.putExtra("NewsTime", newsDto.getReleaseTime());
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
		}
	}

	/**
	 * 此处设置长按事件，长按后提醒是否删除收藏
	 * 
	 */
	private class NewsFavoriteLongClickListener implements View.OnLongClickListener {
		private NewsListBean newsDto;

		public NewsFavoriteLongClickListener(NewsListBean newsDto) {
			this.newsDto = newsDto;
		}

		public boolean onLongClick(View v) {
			showDeleteDialog(newsDto);
			// Returning true consumes the long press, so no normal click fires after it.
			return true;
		}
	}

	/**
	 * 弹出删除提醒对话框
	 */
	private void showDeleteDialog(final NewsListBean newsDto) {
		AlertDialog.Builder buider = new AlertDialog.Builder(FavoriteActivity.this);
		buider.setTitle("确认");
		buider.setMessage(R.string.confirm_delete_favorite_prompt);
		buider.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Rereads the saved list instead of using the items held by the pages. contains
				// and remove match by equals on NewsListBean. The shortened list is written back
				// before init rebuilds the pages from it.
				ArrayList<NewsListBean> newsList = AgentUtils.getFavoriteNewsFromPreference(FavoriteActivity.this);
				if (newsList.contains(newsDto)) {
					newsList.remove(newsDto);
				}
				AgentUtils.saveFavoriteNewsToPreference(FavoriteActivity.this, newsList);
				// 刷新列表
				init();
				// After the last favorite is removed, init has already cleared the pager, and the
				// leave prompt appears.
				if (newsList.isEmpty()) {
					showNoFavoriteDialog();
				}
			}
		});
		// Cancel does nothing: the dialog closes and the favorite stays saved.
		buider.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		buider.create().show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The pager moves to index / 6, the page holding this favorite; for example, the item at
		// index 13 is on page 2. If the bean is not found in the saved list by equals, the first
		// page is shown.
		NewsListBean currentDto = (NewsListBean) intent.getSerializableExtra("currentDto");
		ArrayList<NewsListBean> newsList = AgentUtils.getFavoriteNewsFromPreference(this);
		int index = newsList.indexOf(currentDto);
		if (index != -1) {
			vp_newsContainer.setCurrentItem(index / 6);
		} else {
			vp_newsContainer.setCurrentItem(0);
		}
	}

	/**
	 * 响应back键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen with the fade animations. False is still returned for
		// every key, the back key included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_out);
		}
		return false;
	}
}
