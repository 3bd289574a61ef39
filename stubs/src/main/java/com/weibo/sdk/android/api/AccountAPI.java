/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members this app calls: account/end_session (revokes the token).
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.LocalWeibo;
import com.weibo.sdk.android.net.RequestListener;

import java.util.concurrent.Callable;

public class AccountAPI extends WeiboAPI
{
    public AccountAPI(Oauth2AccessToken accessToken)
    {
        super(accessToken);
    }

    public void endSession(RequestListener listener)
    {
        request(new Callable<String>()
        {
            public String call() throws Exception
            {
                return LocalWeibo.endSession(token());
            }
        }, listener);
    }
}
