package cn.com.dalnofen.mibd.eufw.app.android.widget;

import android.view.View;

/**
 * This class encapsulates methods of setting and getting properties and invoking
 * functions and allows sub classes to override things to handle events for Tabs.
 */
public class AbstractTab {

	/** The tab bar to which current object belongs. */
	protected AbstractTabBar tabBar = null;
	/** The main view holding this tab. */
	protected View view = null;
	/** The visibility of this tab, which could be VISIBLE, INVISIBLE or GONE. */
	protected int visibility = View.VISIBLE;
	/** The enabled/disabled status of this tab, which could be true or false. */
	protected boolean enabled = true;
	/** The selection status of this tab, which could be true or false. */
	protected boolean selected = false;

	/**
	 * Create an <code>AbstractTab</code> for a tab widget.
	 * 
	 * @param tabBar
	 *            - the tab bar to which current object belongs.
	 * @param view
	 *            - the main view holding this tab.
	 */
	public AbstractTab(AbstractTabBar tabBar, View view) {
		// onInitialize runs before onStatusChanged, so overrides can prepare what the status hooks
		// use. The initial state (visible, enabled, not selected) reaches the view through
		// onSetEnabled. Both run inside the constructor, before subclass field initializers.
		this.tabBar = tabBar;
		this.view = view;
		onInitialize();
		onStatusChanged();
	}

	/**
	 * Create an <code>AbstractTab</code> for a tab widget.
	 * <p>
	 * Use this constructor to search <code>viewId</code> in the tab bar.
	 * 
	 * @param tabBar
	 *            - the tab bar to which current object belongs.
	 * @param viewId
	 *            - the view ID holding this tab.
	 */
	public AbstractTab(AbstractTabBar tabBar, int viewId) {
		// If viewId is not found, the view is null. onStatusChanged then does nothing and getView
		// returns null.
		this(tabBar, tabBar.getView().findViewById(viewId));
	}

	/**
	 * Perform initialization after the constructor has been called.
	 */
	protected void onInitialize() {
	}

	/**
	 * Gets the main view holding this tab.
	 * 
	 * @return the main view.
	 */
	public View getView() {
		return view;
	}

	/**
	 * Gets the visibility of this tab, which could be VISIBLE, INVISIBLE or
	 * GONE.
	 * 
	 * @return the visibility of this tab.
	 */
	public int getVisibility() {
		return visibility;
	}

	/**
	 * Sets the visibility of this tab, which could be VISIBLE, INVISIBLE or
	 * GONE.
	 * 
	 * @param visibility
	 *            - the visibility of this tab.
	 */
	public void setVisibility(int visibility) {
		// Setting the current value is a no-op and fires no status callback. The same holds for
		// the other setters.
		if (this.visibility == visibility) {
			return;
		}
		this.visibility = visibility;
		// A tab that is not VISIBLE is never left selected.
		if (this.visibility != View.VISIBLE) {
			selected = false;
		}
		onStatusChanged();
	}

	/**
	 * Gets the enabled/disabled status of this tab.
	 * 
	 * @return the enabled/disabled status of this tab
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the enabled/disabled status of this tab.
	 * 
	 * @param enabled
	 *            - the enabled/disabled status of this tab.
	 */
	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled) {
			return;
		}
		this.enabled = enabled;
		if (!this.enabled) {
			selected = false;
		}
		onStatusChanged();
	}

	/**
	 * Gets the selection status of this tab.
	 * 
	 * @return the selection status of this tab
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the selection status of this tab.
	 * <p>
	 * Selecting is ignored unless the tab is visible and enabled.
	 * 
	 * @param selected
	 *            - the selection status of this tab.
	 */
	public void setSelected(boolean selected) {
		if (this.selected == selected) {
			return;
		}
		if (selected) {
			// Selection is refused silently for hidden or disabled tabs, so callers must check
			// isSelected afterwards, as AbstractTabBar.select does. Deselecting is always allowed.
			if (getVisibility() != View.VISIBLE || !isEnabled()) {
				return;
			}
		}
		this.selected = selected;
		onStatusChanged();
	}

	/**
	 * Called when any status (visibility/enabled/selected) changed.
	 */
	protected void onStatusChanged() {
		if (view == null) {
			return;
		}
		// Not visible overrides disabled, and disabled overrides selected, so exactly one hook
		// runs per change.
		if (getVisibility() == View.VISIBLE) {
			view.setVisibility(getVisibility());
			if (isEnabled()) {
				if (isSelected()) {
					onSetSelected();
				} else {
					onSetEnabled();
				}
			} else {
				onSetDisabled();
			}
		} else {
			onSetInvisible();
		}
	}

	/**
	 * Called when set as "Selected".
	 */
	protected void onSetSelected() {
	}

	/**
	 * Called when set as "Enabled".
	 */
	protected void onSetEnabled() {
		view.setEnabled(isEnabled());
	}

	/**
	 * Called when set as "Disabled".
	 */
	protected void onSetDisabled() {
		view.setEnabled(isEnabled());
	}

	/**
	 * Called when set as "Invisible".
	 */
	protected void onSetInvisible() {
		view.setVisibility(getVisibility());
	}
}
