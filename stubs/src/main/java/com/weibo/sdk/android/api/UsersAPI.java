/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members this app calls: users/show.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.LocalWeibo;
import com.weibo.sdk.android.net.RequestListener;

import java.util.concurrent.Callable;

public class UsersAPI extends WeiboAPI
{
    public UsersAPI(Oauth2AccessToken accessToken)
    {
        super(accessToken);
    }

    public void show(final long uid, RequestListener listener)
    {
        request(new Callable<String>()
        {
            public String call() throws Exception
            {
                return LocalWeibo.usersShow(token(), uid);
            }
        }, listener);
    }
}
