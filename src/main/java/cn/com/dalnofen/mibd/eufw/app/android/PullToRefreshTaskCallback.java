/*
 * Drives a pull-to-refresh widget from the lifecycle of tasks queued with priority -1. On start it
 * puts the widget into its refreshing state. On completion, cancellation, interruption or an
 * unauthorized result it ends the refresh before the parent callback runs. Interruptions also show
 * a toast picked by exception type.
 */
package cn.com.dalnofen.mibd.eufw.app.android;

import android.view.View;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.task.android.StatefulTask;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshBase;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class PullToRefreshTaskCallback extends DefaultTaskCallback {
	/**
	 * Priority that marks a queued task as pull-to-refresh; tasks with any other priority leave
	 * the widget alone.
	 */
	public static final int PRIORITY_PULL_TO_REFRESH =-1;
	
	protected PullToRefreshBase<? extends View> pullToRefreshView = null; 
	
	public PullToRefreshTaskCallback(AsyncTaskActivityDelegate delegate, PullToRefreshBase<? extends View> pullToRefreshView) {
		super(delegate);
		this.pullToRefreshView = pullToRefreshView;
	}
	
	@Override
	public void onStarted(StatefulTask task) {
		// Other tasks sharing this callback never start or stop the widget's indicator.
		if(isPullToRefreshTask(task)) {
			pullToRefreshView.setRefreshing();			
		}
		super.onStarted(task);
	}

	@Override
	public void onCompleted(StatefulTask task, Object result) {
		// Every end state calls onRefreshComplete; a missing call would leave the widget stuck
		// refreshing.
		if(isPullToRefreshTask(task)) {
			pullToRefreshView.onRefreshComplete();
		}
		super.onCompleted(task, result);
	}
	
	
	@Override
	public void onCancelled(StatefulTask task) {
		if(isPullToRefreshTask(task)) {
			pullToRefreshView.onRefreshComplete();
		}
		super.onCancelled(task);
	}

	@Override
	public void onInterrupted(StatefulTask task, Exception exception) {
		if(isPullToRefreshTask(task)) {
			pullToRefreshView.onRefreshComplete();
			showExceptionToast(exception);
		}
		super.onInterrupted(task, exception);
	}

	@Override
	public void onUnauthorized(StatefulTask task) {
		if(isPullToRefreshTask(task)) {
			pullToRefreshView.onRefreshComplete();
		}
		super.onUnauthorized(task);
	}

	protected boolean isPullToRefreshTask(StatefulTask task){
		// Short-circuits so getQueuableTask runs only after isQueuableTask is true; a task that is
		// not queuable is never pull-to-refresh.
		return isQueuableTask(task) && getQueuableTask(task).getPriority() == PRIORITY_PULL_TO_REFRESH;
	}		
	
	
	protected void showExceptionToast(Exception exception){
		// An HTTP error gives a 404-specific or generic service message, timeouts and connection
		// failures get their own messages, and anything else gets the unknown-exception text.
		if(exception instanceof HttpResponseException) {
			HttpResponseException hre = (HttpResponseException)exception;
			if(hre.getStatusCode() == HttpStatus.SC_NOT_FOUND){
				Toast.makeText(delegate.getContext(), R.string.message_service_not_found, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(delegate.getContext(), R.string.message_service_exception, Toast.LENGTH_SHORT).show();
			}	
		}else if(exception instanceof ConnectTimeoutException || exception instanceof SocketTimeoutException) {
			Toast.makeText(delegate.getContext(), R.string.message_connection_timeout, Toast.LENGTH_SHORT).show();
		}else if(exception instanceof ConnectException || exception instanceof SocketException) {
			Toast.makeText(delegate.getContext(), R.string.message_network_unreachable, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(delegate.getContext(), R.string.message_unknown_exception, Toast.LENGTH_SHORT).show();
		}
	}
}
