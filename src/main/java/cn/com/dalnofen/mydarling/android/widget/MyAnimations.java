/*
 * Animates the children of a menu group in and out. Each child slides vertically and fades, and
 * items further down the child list travel less. Clickability doubles as the open or closed flag
 * that the delayed hide in startAnimationsOut checks.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * "更多"菜单的展开/收起动画：菜单中的按钮依次从菜单按钮处飞出或收回。
 */
public class MyAnimations {

	/**
	 * 展开菜单：显示菜单及其按钮
	 */
	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		viewgroup.setVisibility(View.VISIBLE);
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = viewgroup.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.setClickable(true);
			child.setFocusable(true);
			AnimationSet set = new AnimationSet(true);
			// Child i of count starts (count - i) × 60 px below its place. With three children
			// that is 180, 120 and 60 px, and each child starts 50 ms after the one before it.
			set.addAnimation(new TranslateAnimation(0, 0, (count - i) * 60, 0));
			set.addAnimation(new AlphaAnimation(0f, 1f));
			set.setDuration(durationMillis);
			set.setStartOffset(i * 50);
			// The animation ends at the child's resting place, so nothing needs to be kept
			// afterward.
			set.setFillAfter(false);
			child.startAnimation(set);
		}
	}

	/**
	 * 收起菜单：动画结束后隐藏按钮与菜单
	 */
	public static void startAnimationsOut(final ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = viewgroup.getChildAt(i);
			// Clearing clickable also marks the menu as closing for the check in the delayed task.
			child.setClickable(false);
			child.setFocusable(false);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(new TranslateAnimation(0, 0, 0, (count - i) * 60));
			set.addAnimation(new AlphaAnimation(1f, 0f));
			set.setDuration(durationMillis);
			// fillAfter keeps the children faded out and shifted after the animation, until
			// startAnimationsIn replaces their animations.
			set.setFillAfter(true);
			child.startAnimation(set);
		}
		// 动画结束后隐藏菜单
		viewgroup.postDelayed(new Runnable() {
			public void run() {
				// 菜单已被重新展开时不再隐藏
				if (viewgroup.getChildCount() > 0 && viewgroup.getChildAt(0).isClickable()) {
					return;
				}
				viewgroup.setVisibility(View.GONE);
			}
		}, durationMillis);
	}
}
