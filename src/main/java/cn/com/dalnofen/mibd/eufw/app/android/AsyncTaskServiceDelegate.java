/*
 * Delegate for a Service that returns the stored context cast back to Service for callers.
 */
package cn.com.dalnofen.mibd.eufw.app.android;

import android.app.Service;

public class AsyncTaskServiceDelegate extends AsyncTaskContextDelegate {
	public static final String TAG = "AsyncTaskServiceDelegate";

	public AsyncTaskServiceDelegate(Service service) {
		super(service);
	}

	public Service getService() {
		return (Service) this.context;
	}

}
