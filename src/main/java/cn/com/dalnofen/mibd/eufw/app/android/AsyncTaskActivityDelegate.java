/*
 * Activity-side delegate that an activity forwards to for dialog creation, key events, layout
 * setup and navigation. After a layout is set or inflated, View-typed fields of a holder object
 * (the activity itself, or a per-view holder stored as the view's tag) are bound by reflection to
 * views looked up by id. Navigation helpers build intents that always carry the calling activity's
 * class name under PAGE_ID. Child activities are started through an AsyncTaskActivityGroup's
 * LocalActivityManager, and their decor views are placed in that group's view group.
 */
package cn.com.dalnofen.mibd.eufw.app.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.com.dalnofen.mibd.eufw.ioc.common.ClassWrapper;
import cn.com.dalnofen.mibd.eufw.ioc.common.ObjectFieldWrapper;
import cn.com.dalnofen.mibd.eufw.ioc.common.StaticFieldWrapper;

import java.lang.reflect.Field;

public class AsyncTaskActivityDelegate extends AsyncTaskContextDelegate {
	public static final String TAG = "AsyncTaskActivityDelegate";

	protected DialogHandler dialogHandler = null;
	protected KeyEvent.Callback keyHandler = null;

	public AsyncTaskActivityDelegate(Activity context) {
		super(context);
	}

	/**
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	protected Dialog onCreateDialog(int id) {
		// With no handler set, null is returned, which is the same result as not creating a
		// dialog.
		return dialogHandler != null ? dialogHandler.onCreateDialog(id) : null;
	}

	/**
	 * @see android.view.KeyEvent.Callback#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false reports the event as not consumed, so the activity's default key
		// handling can proceed when no handler is set.
		return keyHandler != null ? keyHandler.onKeyDown(keyCode, event) : false;
	}

	/**
	 * @see android.view.KeyEvent.Callback#onKeyLongPress(int,
	 *      android.view.KeyEvent)
	 */
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return keyHandler != null ? keyHandler.onKeyLongPress(keyCode, event) : false;
	}

	/**
	 * @see android.view.KeyEvent.Callback#onKeyMultiple(int, int,
	 *      android.view.KeyEvent)
	 */
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return keyHandler != null ? keyHandler.onKeyMultiple(keyCode, repeatCount, event) : false;
	}

	/**
	 * @see android.view.KeyEvent.Callback#onKeyUp(int, android.view.KeyEvent)
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return keyHandler != null ? keyHandler.onKeyUp(keyCode, event) : false;
	}

	public void setContentView(int layoutResID, Class<?> rLayoutClazz) {
		getActivity().setContentView(layoutResID);
		// The activity acts as both container and holder, so its own View fields are bound after
		// the layout is in place.
		injectWidgets(getActivity(), rLayoutClazz, getActivity());
	}

	public void setContentView(View view, ViewGroup.LayoutParams params, Class<?> rLayoutClazz) {
		getActivity().setContentView(view, params);
		injectWidgets(getActivity(), rLayoutClazz, getActivity());
	}

	public void setContentView(View view, Class<?> rLayoutClazz) {
		getActivity().setContentView(view);
		injectWidgets(getActivity(), rLayoutClazz, getActivity());
	}

	public View inflateLayout(int resource, Class<?> rLayoutClazz, ViewGroup root, Class<?> holderClazz) {
		View view = null;
		try {
			// The holder class needs an accessible no-arg constructor. Any failure is printed and
			// the method returns null instead of a view.
			Object holderObject = holderClazz.newInstance();
			view = inflateLayout(resource, rLayoutClazz, root, holderObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public View inflateLayout(int resource, Class<?> rLayoutClazz, ViewGroup root, Object holderObject) {
		// With a non-null root the inflater attaches the layout to root and returns root itself,
		// so the tag and the id lookups then apply to root.
		Object containerObject = getActivity().getLayoutInflater().inflate(resource, root);
		((View) containerObject).setTag(holderObject);
		injectWidgets(containerObject, rLayoutClazz, holderObject);
		return (View) containerObject;
	}

	/**
	 * Fills each View-typed field of the holder with the view whose id is the
	 * same-named static field of the given R class.
	 */
	private void injectWidgets(Object containerObject, Class<?> rLayoutClazz, Object holderObject) {
		ClassWrapper cw = new ClassWrapper(holderObject.getClass());
		Field[] fields = cw.getDeclaredFields();
		// Each field is handled in its own try, so one failing field is printed and skipped
		// without stopping the rest.
		for (Field field : fields) {
			try {
				if (View.class.isAssignableFrom(field.getType())) {
					String widgetId = rLayoutClazz.getName() + "." + field.getName();
					StaticFieldWrapper sfw = new StaticFieldWrapper(widgetId);
					if (sfw.getValue() instanceof Integer) {
						int i = (Integer) sfw.getValue();
						View widgetView = null;
						// If the container is neither a View nor an Activity, widgetView stays
						// null and the field is set to null.
						if (containerObject instanceof View) {
							widgetView = ((View) containerObject).findViewById(i);
						} else if (containerObject instanceof Activity) {
							widgetView = ((Activity) containerObject).findViewById(i);
						}
						ObjectFieldWrapper ofw = new ObjectFieldWrapper(holderObject, field.getName());
						ofw.setValue(widgetView);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void startActivity(Class<?> clazz, Bundle bundle) {
		getActivity().startActivity(getIntent(clazz, bundle, getActivity()));
	}

	public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
		getActivity().startActivityForResult(getIntent(clazz, bundle, getActivity()), requestCode);
	}

	public void setResult(Bundle bundle, int resultCode) {
		getActivity().setResult(resultCode, getIntent(null, bundle, getActivity()));
	}

	public void startChildActivity(Class<?> clazz, Bundle bundle) {
		// The parent must be an AsyncTaskActivityGroup. With no parent, the activity is assumed to
		// be the group itself, and any other type throws ClassCastException.
		AsyncTaskActivityGroup parent = (AsyncTaskActivityGroup) getActivity().getParent();
		if (parent == null) {
			parent = (AsyncTaskActivityGroup) getActivity();
		}
		Intent intent = getIntent(clazz, bundle, parent);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LocalActivityManager manager = parent.getLocalActivityManager();
		Window window = manager.startActivity(clazz.getName(), intent);
		// Earlier child views are kept, so successive calls stack decor views in the group's view
		// group.
		parent.getViewGroup().addView(window.getDecorView());
	}

	public void startChildActivityClearTop(Class<?> clazz, Bundle bundle) {
		AsyncTaskActivityGroup parent = (AsyncTaskActivityGroup) getActivity().getParent();
		if (parent == null) {
			parent = (AsyncTaskActivityGroup) getActivity();
		}
		Intent intent = getIntent(clazz, bundle, parent);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LocalActivityManager manager = parent.getLocalActivityManager();
		Window window = manager.startActivity(clazz.getName(), intent);
		// Clearing first leaves only the newly started child visible in the group.
		parent.getViewGroup().removeAllViews();
		parent.getViewGroup().addView(window.getDecorView());
	}

	private Intent getIntent(Class<?> clazz, Bundle bundle, Activity activity) {
		// A null class reuses the activity's current intent, which is how setResult returns the
		// incoming intent plus any extras.
		Intent intent = clazz != null ? new Intent() : activity.getIntent();
		if (clazz != null) {
			intent.setClass(activity, clazz);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.putExtra("PAGE_ID", getActivity().getClass().getName());
		return intent;
	}

	public Activity getActivity() {
		return (Activity) context;
	}

	public DialogHandler getDialogHandler() {
		return dialogHandler;
	}

	public KeyEvent.Callback getKeyHandler() {
		return keyHandler;
	}

	public void setDialogHandler(DialogHandler dialogHandler) {
		this.dialogHandler = dialogHandler;
	}

	public void setKeyHandler(KeyEvent.Callback keyHandler) {
		this.keyHandler = keyHandler;
	}

}
