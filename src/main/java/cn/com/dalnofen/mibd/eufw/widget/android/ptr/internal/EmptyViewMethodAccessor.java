package cn.com.dalnofen.mibd.eufw.widget.android.ptr.internal;

import android.view.View;

/**
 * Lets callers reach both PullToRefreshBase empty-view setters, the public one and the internal
 * one, through one interface.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls PullToRefreshBase.setEmptyView(View)
	 * 调用   PullToRefreshBase.setEmptyView(View)
	 * @param emptyView - View to be set as the Empty View
	 * emptyView -View被设置为Empty View
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Calls PullToRefreshBase.setEmptyViewInternal(View)
	 *调用 PullToRefreshBase.setEmptyViewInternal(View)
	 * @param emptyView - View to be set as the Empty View
	 * emptyView -View被设置为Empty View
	 */
	public void setEmptyViewInternal(View emptyView);

}
