/*
 * Shows two pull-to-refresh lists of local notices, one fetched with category "0" and one with
 * category "1", as two tabs switched by a radio group or by a horizontal swipe. onCreate attaches
 * a gesture detector to the root layout, and init binds the views, the refresh listeners and the
 * tab listener, then starts both fetches. Each fetch shows its list's refresh indicator and passes
 * a form to the task proxy. The matching completion listener then creates or refills that list's
 * adapter and ends the refresh. Tapping a row opens LocalNoticeDetailActivity with that row's id,
 * source, title and time.
 */
package cn.com.dalnofen.mydarling.android.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshBase;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.form.SelectNewsListForm;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;
import cn.com.dalnofen.mydarling.service.model.NewsInfoModel;

import java.util.List;

/**
 * 本地公告
 * 
 */
public class LocalNoticeActivity extends BaseActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * Built with this activity as its listener, so the detector's callbacks are the on* gesture
	 * methods below; it receives events from both onTouch and dispatchTouchEvent.
	 */
	GestureDetector mGestureDetector;

	private PullToRefreshListView lst_notice1;
	private PullToRefreshListView lst_notice2;
	private RadioGroup radioGroup;
	private LinearLayout container1;
	private LinearLayout container2;
	/**
	 * Each adapter is created on the first completed fetch for its list and is reused on later
	 * refreshes.
	 */
	private LocalNoticeAdapter localNoticeAdapter1, localNoticeAdapter2;

	private MyDarlingTaskProxy myDarlingTaskProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_notice_layout);
		mGestureDetector = new GestureDetector(this);
		LinearLayout viewSnsLayout = (LinearLayout) findViewById(R.id.main_layout);
		// Being long-clickable lets the layout's own touch handling take the down event, so the
		// rest of the gesture keeps reaching it even though onDown returns false.
		viewSnsLayout.setOnTouchListener(this);
		viewSnsLayout.setLongClickable(true);
		init();
	}

	private void init() {
		lst_notice1 = (PullToRefreshListView) findViewById(R.id.lst_notice1);
		lst_notice2 = (PullToRefreshListView) findViewById(R.id.lst_notice2);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		container1 = (LinearLayout) findViewById(R.id.container1);
		container2 = (LinearLayout) findViewById(R.id.container2);
		radioGroup.setOnCheckedChangeListener(new RadioButtonChangeListener());
		// A pull on either list refetches only that list's category.
		lst_notice1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> arg0) {
				fetchPublicNotice();
			}
		});
		lst_notice2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> arg0) {
				fetchEgressNotice();
			}
		});

		// Both requests start at once and complete independently; the listener fields they use
		// already exist because field initializers run before onCreate.
		fetchPublicNotice();
		fetchEgressNotice();

	}

	private void fetchPublicNotice() {
		// Shows the refresh indicator; onSelectNewsListListener1 ends it with onRefreshComplete.
		lst_notice1.setRefreshing();
		SelectNewsListForm form1 = new SelectNewsListForm();
		form1.setCategory("0");
		myDarlingTaskProxy.selectLocalNoticeList(form1,
				onSelectNewsListListener1);
	}

	private void fetchEgressNotice() {
		lst_notice2.setRefreshing();
		SelectNewsListForm form2 = new SelectNewsListForm();
		form2.setCategory("1");
		myDarlingTaskProxy.selectLocalNoticeList(form2,
				onSelectNewsListListener2);
	}

	/**
	 * Handles the category "0" result: casts the model to NewsInfoModel and takes its news list.
	 * The first call creates localNoticeAdapter1 and sets it on the list; later calls swap the
	 * data and notify, so scroll position and views are kept.
	 */
	private DefaultTaskListener<SelectNewsListForm, Void, ResultModel> onSelectNewsListListener1 = new DefaultTaskListener<SelectNewsListForm, Void, ResultModel>() {
		@Override
		public void onCompleted(
				AsyncTask<SelectNewsListForm, Void, ResultModel> task,
				ResultModel result) {
			super.onCompleted(task, result);

			NewsInfoModel model = (NewsInfoModel) result.getModel();
			List<NewsListBean> data = model.getNewsList();
			if (localNoticeAdapter1 == null) {
				localNoticeAdapter1 = new LocalNoticeAdapter(data);
				lst_notice1.getRefreshableView()
						.setAdapter(localNoticeAdapter1);
			} else {
				localNoticeAdapter1.setData(data);
				localNoticeAdapter1.notifyDataSetChanged();
			}
			// Set again on every completion; it is the same listener object each time, so
			// repeating it has no extra effect.
			lst_notice1.getRefreshableView()
					.setOnItemClickListener(noticeClickListener);
			lst_notice1.onRefreshComplete();
		}
	};

	/**
	 * Same flow as onSelectNewsListListener1, but for the category "1" list and
	 * localNoticeAdapter2.
	 */
	private DefaultTaskListener<SelectNewsListForm, Void, ResultModel> onSelectNewsListListener2 = new DefaultTaskListener<SelectNewsListForm, Void, ResultModel>() {
		@Override
		public void onCompleted(
				AsyncTask<SelectNewsListForm, Void, ResultModel> task,
				ResultModel result) {
			super.onCompleted(task, result);

			NewsInfoModel model = (NewsInfoModel) result.getModel();
			List<NewsListBean> data = model.getNewsList();
			if (localNoticeAdapter2 == null) {
				localNoticeAdapter2 = new LocalNoticeAdapter(data);
				lst_notice2.getRefreshableView()
						.setAdapter(localNoticeAdapter2);
			} else {
				localNoticeAdapter2.setData(data);
				localNoticeAdapter2.notifyDataSetChanged();
			}
			lst_notice2.getRefreshableView()
					.setOnItemClickListener(noticeClickListener);
			lst_notice2.onRefreshComplete();
		}
	};

	/**
	 * Shared by both lists. The extra keys used here are the ones LocalNoticeDetailActivity reads
	 * in its init.
	 */
	private AdapterView.OnItemClickListener noticeClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The item is looked up through the clicked list's own adapter, not an adapter field,
			// so it comes from the list that was tapped and uses that list's positions.
			NewsListBean dataItem = (NewsListBean) arg0.getAdapter().getItem(
					arg2);
			Intent intent = new Intent();
			intent.setClass(LocalNoticeActivity.this,
					LocalNoticeDetailActivity.class);
			intent.putExtra("NewsId", dataItem.getNewsId());
			intent.putExtra("NewsSource", dataItem.getCategoryInfo());
			intent.putExtra("NewsTitle", dataItem.getTitle());
			intent.putExtra("NewsTime", dataItem.getReleaseTime());
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in,
					R.anim.activity_fade_out);
		}
	};

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false here is why the root layout is made long-clickable in onCreate.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Example: a move from x=300,y=100 to x=200,y=120 has a leftward distance of 100 > 50 and
		// a vertical drift of 20 < 150, so it counts as a left swipe and switches tabs. Any
		// nonzero horizontal velocity passes, because the minimum is 0.
		boolean result = false;
		// 向左滑动
		if ((e1.getX() - e2.getX()) > SnsConstant.getFlingMinDistance()
				&& Math.abs(e1.getY() - e2.getY()) < SnsConstant
						.getFlingYMaxDistance()
				&& Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {
			toNextRadioButton();
			result = true;
		}
		// 向右滑动
		else if ((e2.getX() - e1.getX()) > SnsConstant.getFlingMinDistance()
				&& Math.abs(e1.getY() - e2.getY()) < SnsConstant
						.getFlingYMaxDistance()
				&& Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {
			// Only two tabs exist, so either direction switches to the other tab; the direction
			// chooses only which slide animations run.
			toPreviousRadioButton();
			result = true;
		}
		return result;
	}

	/**
	 * Checking the other button fires RadioButtonChangeListener, which swaps the visibility of the
	 * containers. The outgoing container then slides out to the left and the incoming one slides
	 * in from the right. If no button is checked, nothing happens.
	 */
	private void toNextRadioButton() {

		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.rb1:
			radioGroup.check(R.id.rb2);
			container1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out));
			container2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			break;
		case R.id.rb2:
			radioGroup.check(R.id.rb1);
			container2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out));
			container1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			break;
		default:
			break;
		}
	}

	/**
	 * Same toggle as toNextRadioButton with the animation directions mirrored: the old container
	 * slides out right and the new one slides in from the left.
	 */
	private void toPreviousRadioButton() {
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.rb1:
			radioGroup.check(R.id.rb2);
			container1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));
			container2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in));
			break;
		case R.id.rb2:
			radioGroup.check(R.id.rb1);
			container2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));
			container1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in));
			break;
		default:
			break;
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A swipe the detector handles reaches the lists as a cancel.
		return dispatchAfterGestureDetector(ev, mGestureDetector);
	}

	/**
	 * Feeds touches on the root layout to the detector; its result tells the view whether the
	 * event was consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * The only place container visibility changes; radio taps and swipes both reach it through
	 * radioGroup.check. An unknown id leaves both containers as they are.
	 */
	private class RadioButtonChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb1:
				container1.setVisibility(View.VISIBLE);
				container2.setVisibility(View.GONE);
				break;
			case R.id.rb2:
				container2.setVisibility(View.VISIBLE);
				container1.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Swipe thresholds for onFling. Distances are compared with MotionEvent coordinates in pixels,
	 * and velocity with the detector's pixels-per-second value.
	 */
	public static class SnsConstant {
		private static final int FLING_MIN_DISTANCE = 50;
		private static final int FLING_Y_MAX_DISTANCE = 150;
		private static final int FLING_MIN_VELOCITY = 0;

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

	/**
	 * Row adapter for one notice list. Each row shows the title, the category info and the release
	 * time of one NewsListBean.
	 */
	private class LocalNoticeAdapter extends BaseAdapter {
		private List<NewsListBean> data;

		public LocalNoticeAdapter(List<NewsListBean> data) {
			this.data = data;
		}

		public void setData(List<NewsListBean> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null list shows as zero rows, so getItem is only asked for positions below
			// data.size().
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list offers one and inflates the item layout only
			// when none is available.
			if (convertView == null) {
				convertView = LayoutInflater.from(LocalNoticeActivity.this)
						.inflate(R.layout.local_notice_list_item, null);
			}
			NewsListBean dataItem = (NewsListBean) getItem(position);
			TextView txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			TextView news_source = (TextView) convertView
					.findViewById(R.id.news_source);
			TextView news_time = (TextView) convertView
					.findViewById(R.id.news_time);

			txt_title.setText(dataItem.getTitle());
			news_source.setText(dataItem.getCategoryInfo());
			news_time.setText(dataItem.getReleaseTime());

			return convertView;
		}
	}
}
