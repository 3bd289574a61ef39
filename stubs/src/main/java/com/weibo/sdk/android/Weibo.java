/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members this app calls. authorize signs in the stand-in's account (LocalWeibo) instead
 * of showing the web login dialog, and answers on the UI thread.
 */
package com.weibo.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.net.LocalWeibo;

public class Weibo
{
    private static Weibo instance;

    private String       appKey;

    private String       redirectUrl;

    private Weibo()
    {
    }

    public static synchronized Weibo getInstance(String appKey, String redirectUrl)
    {
        if (instance == null)
        {
            instance = new Weibo();
        }
        instance.appKey = appKey;
        instance.redirectUrl = redirectUrl;
        return instance;
    }

    public void authorize(Activity activity, final WeiboAuthListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                if (appKey == null || redirectUrl == null)
                {
                    listener.onError(new WeiboDialogError("missing app key or redirect url"));
                    return;
                }
                String[] granted = LocalWeibo.signIn(LocalWeibo.getAccountName());
                Bundle values = new Bundle();
                values.putString("access_token", granted[0]);
                values.putString("expires_in", granted[1]);
                values.putString("uid", granted[2]);
                listener.onComplete(values);
            }
        });
    }
}
