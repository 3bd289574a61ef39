/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members this app calls. An error of the authorization dialog.
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable
{
    private static final long serialVersionUID = 1L;

    public WeiboDialogError(String message)
    {
        super(message);
    }
}
