/*
 * Loads coupon entries of category "mdl" through an asynchronous task and shows them in a
 * pull-to-refresh list; tapping a row opens CouponDetailActivity with the whole list and that
 * row's index. init first starts the refresh indicator, then the task listener's onCompleted fills
 * the shared data field, installs the adapter and the click handler, and ends the refresh. A null
 * or empty result shows a warning toast instead. The back key finishes the screen with a fade
 * transition.
 */
package cn.com.dalnofen.mydarling.android.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.form.SelectMdlInfoListForm;
import cn.com.dalnofen.mydarling.android.task.MdlTaskProxy;
import cn.com.dalnofen.mydarling.android.widget.adapter.MdlListAdapter;
import cn.com.dalnofen.mydarling.service.dto.MdlInfoDto;
import cn.com.dalnofen.mydarling.service.model.MdlInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表页面
 * 
 */
public class MdlActivity extends BaseActivity {
	
	// ----------ページパーツ定義----------
	/** 优惠券显示列表 */
	private PullToRefreshListView lstCoupon;
	//----------数据库数据----------
	//MDL任务所理类
	private MdlTaskProxy mdlTaskProxy;
	//文件下载进度条显示代理类
	private FileTaskProxy fileTaskProxy;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coupon_list);
		
		// ----------页面参数初期化----------
		init();
	}

	/**
	 * Filled in onCompleted and read later by the item click handler, which passes this same list
	 * on to the detail screen.
	 */
	List<MdlInfoDto> data = null;

	/**
	 * Extra keys; they match the strings CouponDetailActivity reads, so both sides must change
	 * together.
	 */
	public static final String POSITION = "position";
	public static final String COUPON_LIST = "list";

	private void init() {
		// 优惠券图片列表
		lstCoupon = (PullToRefreshListView) this.findViewById(R.id.lst_coupon);
		lstCoupon.setRefreshing();

		SelectMdlInfoListForm form = new SelectMdlInfoListForm();
		//查找Category为mdl的数据
		form.setCategory("mdl");
		mdlTaskProxy.selectCouponList(form, new DefaultTaskListener<SelectMdlInfoListForm, Void, ResultModel>() {
			public void onCompleted(AsyncTask<SelectMdlInfoListForm, Void, ResultModel> task, ResultModel result) {
				super.onCompleted(task, result);
				MdlInfoModel model = (MdlInfoModel) result.getModel();

				//在List表中设置关联数据
				data = model.getMdlList();

				// Null or empty result: warn, stop the refresh spinner and return before any
				// adapter or click listener is set.
				if (data == null || data.size() == 0) {
					Toast.makeText(MdlActivity.this, R.string.warn_no_coupon, Toast.LENGTH_LONG).show();
					lstCoupon.onRefreshComplete();
					return;
				}

				// 设置优惠券列表数据表格
				lstCoupon.getRefreshableView().setAdapter(new MdlListAdapter(MdlActivity.this, data, fileTaskProxy));

				// 优惠券列表设置动作事件
				lstCoupon.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(MdlActivity.this, CouponDetailActivity.class);
						// The position is shifted down by one before it is sent; a click reported
						// as position 1 selects index 0 in the detail gallery.
						intent.putExtra(POSITION, position - 1);
						// Sent as a Serializable extra; CouponDetailActivity reads it back with
						// getSerializableExtra and casts it to List<MdlInfoDto>.
						intent.putExtra(COUPON_LIST, (Serializable) data);
						startActivity(intent);
						MdlActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
					}
				});
				// 完成刷新事件
				lstCoupon.onRefreshComplete();
			}
		});
	}

	/**
	 * 响应back键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		// Returns false for every key, the back key included, so the event is reported as not
		// handled.
		return false;
	}

	/**
	 * 返回操作
	 */
	private void back() {
		this.finish();
		this.overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_out);
	}
}
