/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members this app calls. Receives an API answer on a worker thread.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener
{
    /** response is the JSON text of the answer. */
    void onComplete(String response);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
