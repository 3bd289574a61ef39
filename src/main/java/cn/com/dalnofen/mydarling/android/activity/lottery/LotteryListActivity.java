/*
 * Shows lottery types in an expandable list with three fixed groups. On start it builds the group
 * headers, asks the task proxy for the lottery list, and in the completion callback sorts each
 * item into a group by its category code before binding the adapter. If the returned list is null
 * or empty, a toast is shown instead. Groups are kept expanded, tapping a child opens the detail
 * screen with that item, and back finishes with a custom transition.
 */
package cn.com.dalnofen.mydarling.android.activity.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.LotteryGroupHeaderDataItem;
import cn.com.dalnofen.mydarling.android.task.LotteryTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.widget.adapter.LotteryExListAdapter;
import cn.com.dalnofen.mydarling.service.dto.LotteryListDto;
import cn.com.dalnofen.mydarling.service.form.LotteryListForm;
import cn.com.dalnofen.mydarling.service.model.LotteryListModel;

import java.util.ArrayList;
import java.util.List;

public class LotteryListActivity extends BaseActivity {
	private ExpandableListView elist_lottery;
	private LinearLayout lyt_linkSource;
	/**
	 * groupsData and childsData share indexes: the children of header i are childsData.get(i), and
	 * both the adapter and the child click handler rely on this.
	 */
	private List<LotteryGroupHeaderDataItem> groupsData;
	private List<List<LotteryListDto>> childsData;
	private LotteryTaskProxy lotteryTaskProxy;
	/**
	 * Holds the full list returned by the server; it is a field so the asynchronous callback can
	 * assign it.
	 */
	List<LotteryListDto> data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_list);

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		elist_lottery = (ExpandableListView) findViewById(R.id.elist_lottery);
		lyt_linkSource = (LinearLayout) findViewById(R.id.lyt_linkSource);
		lyt_linkSource.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.invokeBrowser(LotteryListActivity.this,
						"http://www.lecai.com");
			}
		});
		groupsData = new ArrayList<LotteryGroupHeaderDataItem>();
		// Builds three headers in fixed order; the first uses icon -1 and the other two use
		// drawable icons.
		for (int i = 0; i < 3; i++) {
			LotteryGroupHeaderDataItem data = new LotteryGroupHeaderDataItem();
			if (i == 0) {
				data.setTitleName("\u8fbd\u5b81\u5f69\u7968");
				data.setIcon(-1);
			} else if (i == 1) {
				data.setTitleName("\u798f\u5229\u5f69\u7968");
				data.setIcon(R.drawable.fucai_icon);
			} else if (i == 2) {
				data.setTitleName("\u4f53\u80b2\u5f69\u7968");
				data.setIcon(R.drawable.ticai_icon);
			}
			groupsData.add(data);
		}
		LotteryListForm form = new LotteryListForm();
		// The result arrives asynchronously, so the list has no adapter until onCompleted calls
		// addData.
		lotteryTaskProxy.selectLotteryList(form,
				new DefaultTaskListener<LotteryListForm, Void, ResultModel>() {
					@Override
					public void onCompleted(
							AsyncTask<LotteryListForm, Void, ResultModel> task,
							ResultModel result) {
						super.onCompleted(task, result);
						LotteryListModel model = (LotteryListModel) result
								.getModel();
						data = model.getLotteryList();
						if (data != null && data.size() != 0) {
							childsData = new ArrayList<List<LotteryListDto>>();
							// Creates all three child lists before sorting, so get(0) to get(2)
							// never fail even when a group receives no items.
							for (int i = 0; i < 3; i++) {
								List<LotteryListDto> data = new ArrayList<LotteryListDto>();
								childsData.add(data);
							}

							// 按彩种类别分到对应的组
							for (LotteryListDto item : data) {
								if ("2".equals(item.getCategory())) {
									childsData.get(0).add(item);
								} else if ("0".equals(item.getCategory())) {
									childsData.get(1).add(item);
								} else if ("1".equals(item.getCategory())) {
									childsData.get(2).add(item);
								}
							}

							addData();
						} else {
							Toast.makeText(LotteryListActivity.this,
									R.string.no_lottery_prompt,
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	private void addData() {
		elist_lottery.setAdapter(new LotteryExListAdapter(this, groupsData,
				childsData));

		// Expands all three groups, matching the number of headers built in init.
		for (int i = 0; i < 3; i++) {
			elist_lottery.expandGroup(i);
		}

		// 如果点击父组。让它不收缩
		elist_lottery.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				elist_lottery.expandGroup(groupPosition);
				// Returning true consumes the click, so the list's default collapse never happens.
				return true;
			}
		});

		// 子列表被点击的动作在这里
		elist_lottery.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Positions index childsData directly because the adapter was built from the same
				// lists.
				LotteryListDto data = childsData.get(groupPosition).get(
						childPosition);
				// 跳到相应彩种的详情页面
				Intent intent = new Intent(LotteryListActivity.this,
						LotteryDetailActivity.class);
				intent.putExtra("DataInfo", data);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in,
						R.anim.activity_fade_out);

				return true;
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		// Returns false for every key, including back after the activity has finished.
		return false;
	}

	// 返回方法
	private void back() {
		finish();
		// Called right after finish so the fade-in and slide-out animations replace the default
		// exit transition.
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
	}
}
