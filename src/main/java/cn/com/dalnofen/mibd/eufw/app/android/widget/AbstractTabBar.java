package cn.com.dalnofen.mibd.eufw.app.android.widget;

import android.view.View;

import cn.com.dalnofen.mibd.eufw.app.android.AbstractApplication;
import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivityDelegate;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTask;
import cn.com.dalnofen.mibd.eufw.task.android.queue.QueuableTaskQueue;

/**
 * This class encapsulates methods of setting and getting properties and invoking
 * functions and allows sub classes to override things to handle events for Tab
 * Bars.
 */
public class AbstractTabBar {

	/**
	 * Listener interface to handle events for OnTabClicked.
	 */
	public interface OnTabClickedListener {

		/**
		 * The callback for tab clicked.
		 * 
		 * @param tabIndex
		 *            - the index of the tab being clicked.
		 */
		public void onTabClicked(short tabIndex);

	}

	/** The tabs */
	protected AbstractTab[] tabs = null;
	/** The main view holding all tabs */
	protected View view = null;
	/** The index of the selected tab, which could be 0, 1, 2, ... <b>-1</b>. */
	protected short selectedIndex = -1;
	/** The extern handler for tab clicked */
	protected OnTabClickedListener listener = null;
	/** The delegate */
	protected AsyncTaskActivityDelegate delegate = null;

	/**
	 * Create an <code>AbstractTabBar</code> for a tab bar widget.
	 * 
	 * @param delegate
	 *            - the delegate that receives and handles callbacks (or
	 *            events).
	 * @param view
	 *            - the main view holding all tabs.
	 */
	public AbstractTabBar(final AsyncTaskActivityDelegate delegate, final View view) {
		/* Initialize variables */
		this.delegate = delegate;
		// Fields are set before the hooks, which run inside the constructor, before subclass field
		// initializers.
		this.view = view;
		onInject();
		onInitialize();
	}

	public AsyncTaskActivityDelegate getDelegate() {
		return delegate;

	}

	/**
	 * Create an <code>AbstractTabBar</code> for a tab bar widget.
	 * <p>
	 * Use this constructor to search <code>viewId</code> in the delegate.
	 * 
	 * @param delegate
	 *            - the delegate that receives and handles callbacks (or
	 *            events).
	 * @param viewId
	 *            - the view ID holding all tabs.
	 */
	public AbstractTabBar(AsyncTaskActivityDelegate delegate, int viewId) {
		// The id is looked up in the activity's layout. An unknown id gives a null view.
		this(delegate, delegate.getActivity().findViewById(viewId));
	}

	/**
	 * Perform field injection for Android Object.
	 */
	protected void onInject() {
		AbstractApplication.get().inject(this);
	}

	/**
	 * Perform initialization after the constructor has been called.
	 */
	protected void onInitialize() {
	}

	/**
	 * Makes a click on the given view select the tab at the given index.
	 * 
	 * @param v
	 *            - the view of the tab.
	 * @param index
	 *            - the index of the tab.
	 */
	protected void setOnClickListener(View v, final short index) {
		// Clicks go through select, so a click cannot give the selection to a hidden or disabled
		// tab.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				select(index);
			}
		});

	}

	/**
	 * Sets the tabs to this tab bar.
	 * 
	 * @param mTabs
	 *            - the tabs to set.
	 * @param enabled
	 *            - the enabled/disabled status of tabs, which could be [true,
	 *            false, ...].
	 * @param selectedIndex
	 *            - the index of the selected tab, which could be 0, 1, 2, ...,
	 *            or <strong>-1</strong> for no default.
	 */
	public void setTabs(AbstractTab[] mTabs, boolean[] enabled, short selectedIndex) {
		this.tabs = mTabs;
		this.selectedIndex = -1;
		// Indices are shorts, so at most 32767 tabs are addressable. Each tab's view gets a new
		// click listener, replacing any earlier one.
		for (short i = 0; i < mTabs.length; i++) {
			setOnClickListener(mTabs[i].getView(), i);
		}
		setStatus(enabled, selectedIndex);
	}

	/**
	 * Sets the status of this tab bar.
	 * 
	 * @param enabled
	 *            - the enabled/disabled status of tabs, which could be [true,
	 *            false, ...].
	 * @param selectedIndex
	 *            - the index of the selected tab, which could be 0, 1, 2, ...,
	 *            or <strong>-1</strong> for no default.
	 */
	public void setStatus(boolean[] enabled, short selectedIndex) {
		/* Set the enabled/disabled status for all tabs */
		for (short i = 0; i < tabs.length; i++) {
			// enabled needs at least tabs.length entries, or this throws
			// ArrayIndexOutOfBoundsException. Extra entries are ignored. Disabling a tab also
			// clears its selected flag.
			tabs[i].setEnabled(enabled[i]);
		}
		/* Select a default tab */
		select(selectedIndex);
	}

	/**
	 * Set the selected index of this tab bar.
	 * 
	 * @param index
	 *            - the selected index:<strong>[0, tabs.length)</strong>.
	 */
	public void select(short index) {
		// tabs must be set first. Out-of-range indices, including -1, are ignored, so the
		// selection stays and no event fires.
		if (index < 0 || index >= tabs.length) {
			return;
		}
		if (selectedIndex >= 0 && !tabs[selectedIndex].isSelected()) {
			selectedIndex = -1;
		}
		// The old tab is deselected only after the new one accepted selection, so a refused select
		// keeps the previous tab selected.
		if (selectedIndex != index) {
			/* Set the tab */
			tabs[index].setSelected(true);
			/* Update the selected index */
			if (tabs[index].isSelected()) {
				/* Deselect the old tab */
				if (selectedIndex >= 0) {
					tabs[selectedIndex].setSelected(false);
				}
				/* Save the selected index */
				selectedIndex = index;
			}
		}
		/* Fire the event of tab clicked */
		if (selectedIndex == index) {
			// Fires for a new selection and for a click on the already selected tab. With 2
			// selected, clicking 2 fires 2 again, while clicking a disabled tab 3 fires nothing.
			if (listener != null) {
				listener.onTabClicked(selectedIndex);
			}
		}
	}

	/**
	 * Sets an external handler for the event of tab clicked.
	 * 
	 * @param listener
	 *            - the external listener for tab clicked events.
	 */
	public void setOnTabClickListener(OnTabClickedListener listener) {
		this.listener = listener;
	}

	/**
	 * Gets the selected index of this tab bar.
	 * 
	 * @return the index of the selected tab:
	 *         <code>[-1, tabs.length)</code>.
	 */
	public short getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * The main view holding all tabs.
	 * 
	 * @return - the main view holding all tabs.
	 */
	public View getView() {
		return view;
	}

	/**
	 * Gets the task queue attached with the tab bar.
	 * 
	 * @return - the task queue.
	 */
	public QueuableTaskQueue<QueuableTask> getTaskQueue() {
		// The queue is looked up with this tab bar as the key.
		return delegate.getTaskQueueHandler().get(this);
	}
}
