package cn.com.dalnofen.mibd.eufw.app.android.widget;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.com.dalnofen.mibd.eufw.app.android.AbstractApplication;
import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivityDelegate;
import cn.com.dalnofen.mibd.eufw.app.android.R;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTask;
import cn.com.dalnofen.mibd.eufw.task.android.queue.QueuableTaskQueue;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;

/**
 * Abstract base class of list widgets, such as ListView.
 * 
 * This class encapsulates methods of setting and getting properties and invoking
 * functions and allows sub classes to override things to handle events.
 * 
 * For simple lists, it is easy to use the <code>AbstractListView</code>
 * directly. If the <code>AbstractListView</code> is used with a
 * <code>PullToRefresh</code> component, then it behaves like a
 * PullToRefreshListView.
 */
public abstract class AbstractListView {
	/** The pull to refresh list view, null if created with a plain ListView */
	protected PullToRefreshListView ptrListView = null;
	/**
	 * Represents the list view, may be the actual list view in the layout or
	 * the refreshable view inside the PullToRefreshListView in the layout.
	 */
	protected ListView listView = null;
	/** The special footer view of the look for more button */
	protected View footerView = null;
	/** The delegate */
	protected AsyncTaskActivityDelegate delegate = null;

	/**
	 * Create an <code>AbstractListView</code> for a list widget.
	 * 
	 * @param delegate
	 *            - the delegate that receives and handles callbacks (or
	 *            events).
	 * @param listView
	 *            - the ListView.
	 */
	public AbstractListView(AsyncTaskActivityDelegate delegate, ListView listView) {
		// Fields are set before onInject and onInitialize because onInitialize registers listeners
		// on listView. Both hooks run inside the constructor, before subclass field initializers.
		this.delegate = delegate;
		this.listView = listView;
		onInject();
		onInitialize();
	}

	/**
	 * Create an <code>AbstractListView</code> for a PullToRefresh list widget.
	 * 
	 * @param delegate
	 *            - the delegate that receives and handles callbacks (or
	 *            events).
	 * @param ptrListView
	 *            - the PullToRefresh ListView.
	 */
	public AbstractListView(AsyncTaskActivityDelegate delegate, PullToRefreshListView ptrListView) {
		this.delegate = delegate;
		// All list operations go to the refreshable view inside ptrListView. ptrListView must be
		// non-null here, or this line throws NullPointerException.
		this.listView = ptrListView.getRefreshableView();
		this.ptrListView = ptrListView;
		onInject();
		onInitialize();
	}

	public AsyncTaskActivityDelegate getDelegate() {
		return delegate;
	}

	public abstract void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

	/**
	 * Despite its name, this is the item click callback itself, called by the listener set in
	 * onInitialize.
	 */
	public abstract void onItemClickListener(AdapterView<?> parent, View view, int position, long id);

	/**
	 * Perform field injection for Android Object.
	 */
	protected void onInject() {
		AbstractApplication.get().inject(this);
	}

	protected void onInitialize() {
		/* Set customize options for ListView */
		listView.setSmoothScrollbarEnabled(true);
		listView.setFastScrollEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AbstractListView.this.onItemClickListener(parent, view, position, id);
			}
		});
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				AbstractListView.this.onCreateContextMenu(menu, v, menuInfo);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last item is at least partly on screen, e.g. first 15 + visible 5
				// == total 20. It fires on every scroll callback while that holds, not once. The
				// zero check stops an empty list (0 + 0 == 0) from reporting an end. The count
				// comes from the list's adapter, so header and footer views are included.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {
					AbstractListView.this.onScrollToEnd(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/**
	 * Sets the visibility state of both of the PullToRefreshListView if this
	 * AbstractListView contains one.
	 * 
	 * @param visibility
	 *            - can be visible, invisible or gone
	 */
	public void setVisibility(int visibility) {
		if (ptrListView != null) {
			// Both the wrapper and the inner list get the same state, keeping them in step.
			ptrListView.setVisibility(visibility);
			listView.setVisibility(visibility);
		} else
			listView.setVisibility(visibility);
	}

	/**
	 * Gets the visibility state of both of the PullToRefreshListView if this
	 * AbstractListView contains one.
	 * 
	 * @return - visibility state of the PullToRefreshListView/AbstractListView
	 */
	public int getVisibility() {
		// With a PullToRefreshListView present, its state is reported rather than the inner
		// list's.
		return ptrListView != null ? ptrListView.getVisibility() : listView.getVisibility();
	}

	/**
	 * Sets a new adapter to provide the data to the list view.
	 * 
	 * @param listAdapter
	 *            - the adapters of the list view.
	 */
	public void setAdapter(AbstractListAdapter<?> listAdapter) {
		listView.setAdapter(listAdapter);
	}

	/**
	 * Gets the adapter of the list view.
	 * 
	 * @return - the adapter of the current list view.
	 */
	public AbstractListAdapter<?> getAdapter() {
		// Once a header or footer has been added, ListView wraps the adapter in a
		// HeaderViewListAdapter, so the original adapter is unwrapped here. Any adapter that is
		// not an AbstractListAdapter fails the cast.
		if (listView.getHeaderViewsCount() > 0 || listView.getFooterViewsCount() > 0) {
			// With no adapter set yet, null is returned.
			if (listView.getAdapter() == null) {
				return (AbstractListAdapter<?>) listView.getAdapter();
			} else {
				return (AbstractListAdapter<?>) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
			}
		} else {
			return (AbstractListAdapter<?>) listView.getAdapter();
		}
	}

	/**
	 * Call-back when scroll to end of list view (overridable).
	 * 
	 * @param view
	 *            - the list view.
	 * @param firstVisibleItem
	 *            - the first visible item.
	 * @param visibleItemCount
	 *            - the # of visible items.
	 * @param totalItemCount
	 *            - the total # of items.
	 */
	public void onScrollToEnd(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Add a footer to the list.
	 * 
	 * @param v
	 *            - the view for the footer.
	 */
	public void addFooterView(View v) {
		listView.addFooterView(v);
	}

	/**
	 * Remove the footer in the list.
	 * 
	 * @param v
	 *            - the view for the footer.
	 */
	public void removeFooterView(View v) {
		listView.removeFooterView(v);
	}

	/**
	 * Add a header to the list.
	 * 
	 * @param v
	 *            - the view for the header.
	 */
	public void addHeaderView(View v) {
		listView.addHeaderView(v);
	}

	/**
	 * Remove the header in the list.
	 * 
	 * @param v
	 *            - the view for the header.
	 */
	public void removeHeaderView(View v) {
		listView.removeHeaderView(v);
	}

	/**
	 * Scrolls the list view.
	 * 
	 * @param position
	 *            - the position one wants to scroll to
	 * @param y
	 *            - the offset value
	 */
	public void setSelectionFromTop(int position, int y) {
		listView.setSelectionFromTop(position, y);
	}

	/**
	 * Set the visibility of the footer.
	 * 
	 * @param visible
	 *            - the visibility of the footer
	 */
	protected void setFooterViewVisible(boolean visible) {
		// The footer is inflated and added only on the first show. Later shows reuse it, hiding
		// llyt_item_layout_ing and showing llyt_item_layout_next. Hiding removes the footer and
		// drops the reference, so the next show inflates a fresh one with the layout's default
		// states.
		if (visible) {
			if (footerView == null) {
				LayoutInflater inflater = LayoutInflater.from(delegate.getActivity());
				// Inflated without a parent, so the root's layout_ attributes from the XML are not
				// applied.
				footerView = inflater.inflate(R.layout.footer_look_for_more, null);
				addFooterView(footerView);
			} else {
				footerView.findViewById(R.footer_look_for_more.llyt_item_layout_ing).setVisibility(View.GONE);
				footerView.findViewById(R.footer_look_for_more.llyt_item_layout_next).setVisibility(View.VISIBLE);
			}
		} else if (footerView != null) {
			removeFooterView(footerView);
			footerView = null;
		}
	}

	/**
	 * Gets the task queue attached with the list view.
	 * 
	 * @return - the task queue.
	 */
	public QueuableTaskQueue<QueuableTask> getTaskQueue() {
		// The queue is looked up with this wrapper as the key.
		return delegate.getTaskQueueHandler().get(this);
	}
}
