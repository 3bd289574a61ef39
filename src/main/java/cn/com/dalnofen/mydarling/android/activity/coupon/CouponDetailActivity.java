/*
 * Shows a swipeable gallery of coupon images, opened from the coupon list with the whole list and
 * the tapped index passed as intent extras under POSITION and COUPON_LIST. onCreate reads both
 * extras, hands the list to the gallery adapter and then selects the index. The on-screen back
 * button and the hardware back key both go through back(), which finishes with a fade transition.
 */
package cn.com.dalnofen.mydarling.android.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.widget.GuideGallery;
import cn.com.dalnofen.mydarling.android.widget.adapter.CouponDetailAdapter;
import cn.com.dalnofen.mydarling.service.dto.MdlInfoDto;

import java.util.List;

/**
 * 优惠券详情页面
 * 
 */
public class CouponDetailActivity extends BaseActivity {
	/**返回Button*/
	private Button btnBack;
	/**优惠券图片*/
	private GuideGallery glyCoupon;
	/**传递的优惠券数据*/
	private List<MdlInfoDto> data = null;
	/**传递的位置信息*/
	private int position;
	/***文件下载进度条显示代理类**/
	private FileTaskProxy fileTaskProxy;
	
	public static final String POSITION = "position";
	public static final String COUPON_LIST = "list";
	
	/**
	 * 初始化入口
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coupon_detail);
		
		//优惠券图片
		glyCoupon = (GuideGallery) this.findViewById(R.id.gly_coupon);

		Intent intent = this.getIntent();
		// Defaults to 0, the first coupon, when the extra is absent; the list screen sends the
		// clicked row position minus one.
		position = intent.getIntExtra(POSITION, 0);
		data = (List<MdlInfoDto>) intent.getSerializableExtra(COUPON_LIST);
		
		// 设置显示图片
		glyCoupon.setAdapter(new CouponDetailAdapter(this, data,fileTaskProxy));
		glyCoupon.setSelection(position);
		
		// 返回按钮动作事件
		btnBack = (Button) this.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CouponDetailActivity.this.back();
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
		// Called right after finish so the exit uses these two animations instead of the default
		// transition.
		this.overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_out);
	}
}
