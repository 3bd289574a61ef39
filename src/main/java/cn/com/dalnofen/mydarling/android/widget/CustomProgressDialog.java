/*
 * A dialog that can't be cancelled and shows the loading layout: a message whose text is set by
 * string or by resource id, and an image that starts a rotate animation each time the dialog is
 * shown.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;

/**
 * 带旋转图标和提示文字的加载对话框（布局 loading）。
 */
public class CustomProgressDialog extends Dialog {

	private TextView tv_msg;
	private ImageView img_loading;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading);
		setCancelable(false);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		img_loading = (ImageView) findViewById(R.id.img_loading);
	}

	public void setMsg(String msg) {
		tv_msg.setText(msg);
	}

	public void setMsg(int resId) {
		tv_msg.setText(resId);
	}

	@Override
	public void show() {
		super.show();
		// The animation is loaded again on every show, so each display starts the rotation from
		// the beginning.
		img_loading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.roate_refresh));
	}
}
