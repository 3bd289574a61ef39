/*
 * Header row that shows an arrow image, a progress bar and a text line, switched between states by
 * the container. initShow is the resting pull prompt, londingShow the busy state and finishShow
 * the result, while releaseShow and pullShow turn the arrow between its two directions.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;

public class PullRefreshHeader extends LinearLayout {
	private ProgressBar progressBar;
	private ImageView imageView;
	private TextView textView;
	private Context context;
	int headerHeight;
	private RotateAnimation rotateAnimation;
	private RotateAnimation rotateAnimation2;

	public PullRefreshHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Both rotations turn the arrow about its centre in 100 ms and keep their final angle, so
		// the arrow stays flipped until another animation or clearAnimation.
		rotateAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(100);
		rotateAnimation.setFillAfter(true);
		rotateAnimation2 = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation2.setDuration(100);
		rotateAnimation2.setFillAfter(true);
		headerHeight = context.getResources().getDimensionPixelSize(
				R.dimen.refresh_header_height);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		progressBar = (ProgressBar) findViewById(R.id.refresh_progress);
		imageView = (ImageView) findViewById(R.id.refresh_image);
		textView = (TextView) findViewById(R.id.refresh_text);
		// Runs after the child lookups, since initShow uses all three views.
		initShow();
	}

	/**
	 * 松开后刷新
	 */
	public final void releaseShow() {
		imageView.clearAnimation();
		imageView.startAnimation(rotateAnimation);
		textView.setText("松开即可刷新");
	}

	/**
	 * 下拉刷新
	 */
	public final void pullShow() {
		imageView.clearAnimation();
		imageView.startAnimation(rotateAnimation2);
		textView.setText("下拉可以刷新");
	}

	/**
	 * 初始化默认
	 */
	public final void initShow() {
		progressBar.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		// Clearing drops a kept rotation, so the arrow points back to its start.
		imageView.clearAnimation();
		imageView.setImageResource(R.drawable.refresh_arrow);
		textView.setText("下拉可以刷新");
	}

	/**
	 * 刷新时展现
	 */
	public final void londingShow() {
		textView.setText("正在刷新");
		imageView.setVisibility(View.GONE);
		imageView.clearAnimation();
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新后的显示
	 */
	public final void finishShow(int type, String text) {
		textView.setText(text);
		imageView.clearAnimation();
		imageView.setVisibility(View.VISIBLE);
		// Only OK and ERROR change the image. Any other type, RES_TYPE_WARN included, updates the
		// text but keeps the image already set.
		switch (type) {
		case PullRefreshExpandableView.RES_TYPE_OK:
			imageView.setImageResource(R.drawable.refresh_sucess);
			break;
		case PullRefreshExpandableView.RES_TYPE_ERROR:
			imageView.setImageResource(R.drawable.refresh_fail);
			break;
		}
	}

}
