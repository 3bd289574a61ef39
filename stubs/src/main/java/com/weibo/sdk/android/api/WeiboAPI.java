/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members this app calls. Runs each call against LocalWeibo on a worker thread, as the
 * SDK's asynchronous runner does, and hands the answer to the RequestListener there.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.concurrent.Callable;

public abstract class WeiboAPI
{
    public enum FEATURE
    {
        ALL
    }

    public enum AUTHOR_FILTER
    {
        ALL
    }

    public enum COMMENTS_TYPE
    {
        NONE, CUR_STATUSES
    }

    protected final Oauth2AccessToken accessToken;

    public WeiboAPI(Oauth2AccessToken accessToken)
    {
        this.accessToken = accessToken;
    }

    protected String token()
    {
        return accessToken == null ? null : accessToken.getToken();
    }

    protected void request(final Callable<String> call, final RequestListener listener)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                String response;
                try
                {
                    response = call.call();
                } catch (WeiboException e)
                {
                    listener.onError(e);
                    return;
                } catch (Exception e)
                {
                    listener.onIOException(new IOException(e));
                    return;
                }
                listener.onComplete(response);
            }
        }.start();
    }
}
