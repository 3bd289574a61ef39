package cn.com.dalnofen.mibd.eufw.app.android.widget;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.com.dalnofen.mibd.eufw.app.android.AbstractApplication;
import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivityDelegate;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTask;
import cn.com.dalnofen.mibd.eufw.task.android.queue.QueuableTaskQueue;

/**
 * Abstract base class of expandable list widgets, such as ExpandableListView.
 * 
 * This class encapsulates methods of setting and getting properties and invoking
 * functions and allows sub classes to override things to handle events.
 */
public abstract class AbstractExpandableListView {
	/** The expandable list view */
	protected ExpandableListView expandableListView;
	/** The delegate */
	protected AsyncTaskActivityDelegate delegate = null;

	/**
	 * Create an <code>AbstractExpandableListView</code> for a list widget.
	 * 
	 * @param delegate
	 *            - the delegate that receives and handles callbacks (or
	 *            events).
	 * @param exListView
	 *            - the expandable list view.
	 */
	public AbstractExpandableListView(AsyncTaskActivityDelegate delegate,
			ExpandableListView exListView) {
		// Fields are set before onInject and onInitialize because onInitialize registers listeners
		// on expandableListView. Both hooks run inside the constructor, so subclass overrides run
		// before subclass field initializers.
		this.delegate = delegate;
		this.expandableListView = exListView;
		onInject();
		onInitialize();
	}

	public AsyncTaskActivityDelegate getDelegate() {
		return delegate;
	}

	public abstract void onChildClick(ExpandableListView listView, View v,
			int groupPosition, int childPosition, long id);

	public abstract void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo);

	public abstract void onGroupClick(ExpandableListView listView, View v,
			int groupPosition, long id);

	/**
	 * Perform field injection for Android Object.
	 */
	protected void onInject() {
		AbstractApplication.get().inject(this);
	}

	protected void onInitialize() {
		/* Set customize options for ExpandableListView */
		expandableListView.setSmoothScrollbarEnabled(true);
		/* Implements callback for messages */
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						AbstractExpandableListView.this.onChildClick(parent, v,
								groupPosition, childPosition, id);
						// Returning false reports the child click as not consumed, so the list's
						// own click handling still goes on after the subclass callback.
						return false;
					}
				});
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						AbstractExpandableListView.this.onGroupClick(parent, v,
								groupPosition, id);
						// Returning false lets ExpandableListView go on to expand or collapse the
						// group. Returning true would suppress that.
						return false;
					}
				});
		expandableListView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						AbstractExpandableListView.this.onCreateContextMenu(
								menu, v, menuInfo);
					}

				});
	}

	/**
	 * Sets the visibility state of the expandable list.
	 * 
	 * @param visibility
	 *            - can be visible, invisible or gone
	 */
	public void setVisible(int visibility) {
		expandableListView.setVisibility(visibility);
	}

	/**
	 * Sets a new adapter to provide the data to the expandable list view.
	 * 
	 * @param listAdapter
	 *            - the adapters of the expandable list view.
	 */
	public void setAdapter(AbstractExpandableListAdapter<?, ?> listAdapter) {
		expandableListView.setAdapter(listAdapter);
	}

	/**
	 * Gets the adapter of the expandable list view.
	 * 
	 * @return - the adapter of the current expandable list view.
	 */
	public ExpandableListAdapter getAdapter() {
		// The cast throws ClassCastException if an adapter of another type was set directly on the
		// view. A missing adapter comes back as null.
		return (AbstractExpandableListAdapter<?, ?>) expandableListView
				.getExpandableListAdapter();
	}

	/**
	 * Gets the task queue attached with the expandable list view.
	 * 
	 * @return - the task queue.
	 */
	public QueuableTaskQueue<QueuableTask> getTaskQueue() {
		// The queue is looked up with this wrapper as the key, so each instance has its own entry.
		return delegate.getTaskQueueHandler().get(this);
	}

	/**
	 * Gets the current list view
	 * 
	 * @return the current list view
	 */
	public ListView getListView() {
		// ExpandableListView extends ListView, so the same view is returned unchanged.
		return expandableListView;
	}
}
