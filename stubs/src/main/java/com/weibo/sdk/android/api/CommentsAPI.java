/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members this app calls: comments/show, comments/create.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.LocalWeibo;
import com.weibo.sdk.android.net.RequestListener;

import java.util.concurrent.Callable;

public class CommentsAPI extends WeiboAPI
{
    public CommentsAPI(Oauth2AccessToken accessToken)
    {
        super(accessToken);
    }

    public void show(final long id, final long sinceId, final long maxId, final int count, final int page,
            AUTHOR_FILTER filter, RequestListener listener)
    {
        request(new Callable<String>()
        {
            public String call() throws Exception
            {
                return LocalWeibo.commentsShow(token(), id, sinceId, maxId, count, page);
            }
        }, listener);
    }

    /** commentOri: a comment on a repost also goes to the original status. */
    public void create(final String comment, final long id, final boolean commentOri, RequestListener listener)
    {
        request(new Callable<String>()
        {
            public String call() throws Exception
            {
                return LocalWeibo.commentsCreate(token(), comment, id, commentOri);
            }
        }, listener);
    }
}
