/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members this app calls. Receives the result of Weibo.authorize on the UI thread.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener
{
    /** values carries "access_token", "expires_in" (seconds) and "uid". */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onError(WeiboDialogError e);

    void onCancel();
}
