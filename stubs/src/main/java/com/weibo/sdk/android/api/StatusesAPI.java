/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members this app calls: statuses/user_timeline, statuses/update, statuses/repost.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.LocalWeibo;
import com.weibo.sdk.android.net.RequestListener;

import java.util.concurrent.Callable;

public class StatusesAPI extends WeiboAPI
{
    public StatusesAPI(Oauth2AccessToken accessToken)
    {
        super(accessToken);
    }

    /**
     * baseApp, feature and trimUser are ignored here, while the SDK sends them to the service as
     * request parameters.
     */
    public void userTimeline(final String screenName, final long sinceId, final long maxId, final int count,
            final int page, boolean baseApp, FEATURE feature, boolean trimUser, RequestListener listener)
    {
        request(new Callable<String>()
        {
            public String call() throws Exception
            {
                return LocalWeibo.userTimeline(token(), screenName, sinceId, maxId, count, page);
            }
        }, listener);
    }

    /** lat and lon (the post's position) are not kept. */
    public void update(final String content, String lat, String lon, RequestListener listener)
    {
        request(new Callable<String>()
        {
            public String call() throws Exception
            {
                return LocalWeibo.update(token(), content);
            }
        }, listener);
    }

    public void repost(final long id, final String status, final COMMENTS_TYPE commentType, RequestListener listener)
    {
        request(new Callable<String>()
        {
            public String call() throws Exception
            {
                return LocalWeibo.repost(token(), id, status, commentType.ordinal());
            }
        }, listener);
    }
}
