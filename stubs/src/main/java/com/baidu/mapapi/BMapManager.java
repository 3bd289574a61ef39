// Plain stand-in for the old Baidu map 2.x SDK (not served by any reachable registry): only the members the app calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in map engine manager: it keeps the key and listener it is given and a started flag.
 * It checks no key against any server and renders nothing.
 */
public class BMapManager {

	private final Context context;
	private String key = null;
	private MKGeneralListener listener = null;
	private boolean started = false;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return context != null;
	}

	public boolean start() {
		started = key != null;
		return started;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		stop();
		listener = null;
		key = null;
	}
}
