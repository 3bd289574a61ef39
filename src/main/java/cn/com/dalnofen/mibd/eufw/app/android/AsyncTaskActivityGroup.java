package cn.com.dalnofen.mibd.eufw.app.android;

import android.app.ActivityGroup;
import android.view.ViewGroup;

/**
 * 承载子 Activity 的容器：子 Activity 的窗口加入 getViewGroup() 返回的视图组。
 */
@SuppressWarnings("deprecation")
public abstract class AsyncTaskActivityGroup extends ActivityGroup {

	public abstract ViewGroup getViewGroup();

}
