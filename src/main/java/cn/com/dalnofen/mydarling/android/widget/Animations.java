/*
 * Loads a fresh Animation from R.anim.del_down on each call to getDownAnimation, resolving the
 * resource through the given Context.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.com.dalnofen.mydarling.android.R;

public class Animations {

	Animation DelUp, DelDown;

	public Animation getDownAnimation(Context mContext) {
		return AnimationUtils.loadAnimation(mContext, R.anim.del_down);
	}
}
