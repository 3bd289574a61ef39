/*
 * Stand-in for the Sina Weibo open API server that the old Weibo Android SDK talks to. It is a
 * sign-in and social service, so it is not rebuilt: this class keeps accounts, tokens, statuses and
 * comments in memory, stores what the app sends (update, repost, comments/create) and answers the
 * reads (user_timeline, comments/show, users/show) from what was stored, in the JSON of the API.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalWeibo
{
    /** Lifetime of an issued token, in seconds. */
    public static final long                 TOKEN_LIFETIME     = 7 * 24 * 3600;

    public static final int                  MAX_TEXT_LENGTH    = 140;

    /** The account that the authorization dialog signs in. */
    private static String                    accountName        = "大连市民";

    /** Where the stand-in's avatars are fetched from (a picture URL; the app only downloads it). */
    private static String                    avatarUrl          = "http://127.0.0.1:18080/mydarling/weibo_avatar.png";

    /**
     * Accounts, tokens and posts live only in these static fields of the running process, so all
     * of them are gone when it ends, whereas the service keeps them.
     */
    private static final Map<String, Long>   uidByName          = new HashMap<String, Long>();

    private static final Map<Long, String>   nameByUid          = new HashMap<Long, String>();

    private static final Map<String, long[]> tokens             = new HashMap<String, long[]>();

    /** Newest last. */
    private static final List<Post>          posts              = new ArrayList<Post>();

    private static long                      nextUid            = 1900000001L;

    private static long                      nextId             = 3500000000000001L;

    private static class Post
    {
        long         id;
        long         uid;
        String       text;
        Date         createdAt;
        /** The reposted status; for a comment, the status it is on. */
        Post         retweeted;
        int          reposts;
        List<Post>   comments = new ArrayList<Post>();
    }

    private LocalWeibo()
    {
    }

    public static synchronized void setAccountName(String name)
    {
        accountName = name;
    }

    public static synchronized String getAccountName()
    {
        return accountName;
    }

    public static synchronized void setAvatarUrl(String url)
    {
        avatarUrl = url;
    }

    /** Signs the account in: answers {access_token, expires_in, uid}. */
    public static synchronized String[] signIn(String screenName)
    {
        // Any screen name is signed in without a password and gets a new account on its first use;
        // the service instead has the user log in to an existing account.
        long uid = account(screenName);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new long[] { uid, System.currentTimeMillis() + TOKEN_LIFETIME * 1000 });
        return new String[] { token, String.valueOf(TOKEN_LIFETIME), String.valueOf(uid) };
    }

    private static long account(String screenName)
    {
        Long uid = uidByName.get(screenName);
        if (uid == null)
        {
            uid = nextUid++;
            uidByName.put(screenName, uid);
            nameByUid.put(uid, screenName);
        }
        return uid;
    }

    private static long caller(String token) throws WeiboException
    {
        long[] entry = token == null ? null : tokens.get(token);
        if (entry == null)
        {
            throw new WeiboException("invalid_access_token", 21332);
        }
        if (System.currentTimeMillis() >= entry[1])
        {
            tokens.remove(token);
            throw new WeiboException("expired_token", 21327);
        }
        return entry[0];
    }

    private static void checkText(String text) throws WeiboException
    {
        if (text == null || text.trim().length() == 0)
        {
            throw new WeiboException("Content is null!", 20008);
        }
        if (text.length() > MAX_TEXT_LENGTH)
        {
            throw new WeiboException("Text too long, please input text less than 140 characters!", 20012);
        }
    }

    private static Post find(long id) throws WeiboException
    {
        for (Post p : posts)
        {
            if (p.id == id)
            {
                return p;
            }
        }
        throw new WeiboException("Target weibo does not exist!", 20101);
    }

    private static Post newPost(long uid, String text, Post retweeted)
    {
        Post p = new Post();
        p.id = nextId++;
        p.uid = uid;
        p.text = text;
        p.createdAt = new Date();
        p.retweeted = retweeted;
        return p;
    }

    /** Newest first, paged; sinceId and maxId bound the ids when they are not 0. */
    private static JSONArray page(List<Post> list, long sinceId, long maxId, int count, int page, boolean comment)
            throws JSONException
    {
        JSONArray array = new JSONArray();
        int skip = Math.max(page - 1, 0) * count;
        for (int i = list.size() - 1; i >= 0 && array.length() < count; i--)
        {
            Post p = list.get(i);
            if ((sinceId != 0 && p.id <= sinceId) || (maxId != 0 && p.id > maxId))
            {
                continue;
            }
            if (skip-- > 0)
            {
                continue;
            }
            array.put(comment ? commentJson(p) : statusJson(p));
        }
        return array;
    }

    private static String date(Date d)
    {
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(d);
    }

    private static JSONObject userJson(long uid) throws JSONException
    {
        JSONObject user = new JSONObject();
        user.put("id", uid);
        user.put("screen_name", nameByUid.get(uid));
        // Every user gets the same picture here, while the service answers each user's own avatar.
        user.put("profile_image_url", avatarUrl);
        return user;
    }

    private static JSONObject statusJson(Post p) throws JSONException
    {
        // Only these fields of a status are filled, where the service answers many more, so code
        // reading any other field finds it absent.
        JSONObject o = new JSONObject();
        o.put("id", p.id);
        o.put("created_at", date(p.createdAt));
        o.put("text", p.text);
        o.put("reposts_count", p.reposts);
        o.put("comments_count", p.comments.size());
        o.put("user", userJson(p.uid));
        if (p.retweeted != null)
        {
            o.put("retweeted_status", statusJson(p.retweeted));
        }
        return o;
    }

    private static JSONObject commentJson(Post c) throws JSONException
    {
        JSONObject o = new JSONObject();
        o.put("id", c.id);
        o.put("created_at", date(c.createdAt));
        o.put("text", c.text);
        o.put("user", userJson(c.uid));
        o.put("status", statusJson(c.retweeted));
        return o;
    }

    // ---- statuses ----

    public static synchronized String userTimeline(String token, String screenName, long sinceId, long maxId,
            int count, int page) throws WeiboException, JSONException
    {
        caller(token);
        Long uid = uidByName.get(screenName);
        List<Post> mine = new ArrayList<Post>();
        for (Post p : posts)
        {
            if (uid != null && p.uid == uid)
            {
                mine.add(p);
            }
        }
        JSONObject o = new JSONObject();
        o.put("statuses", page(mine, sinceId, maxId, count, page, false));
        o.put("total_number", mine.size());
        return o.toString();
    }

    public static synchronized String update(String token, String text) throws WeiboException, JSONException
    {
        long uid = caller(token);
        checkText(text);
        Post p = newPost(uid, text, null);
        posts.add(p);
        return statusJson(p).toString();
    }

    /** commentType 0: repost only; 1: also a comment on the reposted status. */
    public static synchronized String repost(String token, long id, String text, int commentType)
            throws WeiboException, JSONException
    {
        long uid = caller(token);
        Post target = find(id);
        if (text == null || text.length() == 0)
        {
            text = "转发微博";
        }
        checkText(text);
        Post root = target.retweeted != null ? target.retweeted : target;
        Post p = newPost(uid, target == root ? text : text + "//@" + nameByUid.get(target.uid) + ":" + target.text, root);
        posts.add(p);
        target.reposts++;
        if (root != target)
        {
            root.reposts++;
        }
        if (commentType == 1)
        {
            target.comments.add(newPost(uid, text, target));
        }
        return statusJson(p).toString();
    }

    // ---- comments ----

    public static synchronized String commentsShow(String token, long id, long sinceId, long maxId, int count,
            int page) throws WeiboException, JSONException
    {
        caller(token);
        Post target = find(id);
        JSONObject o = new JSONObject();
        o.put("comments", page(target.comments, sinceId, maxId, count, page, true));
        o.put("total_number", target.comments.size());
        return o.toString();
    }

    public static synchronized String commentsCreate(String token, String text, long id, boolean commentOri)
            throws WeiboException, JSONException
    {
        long uid = caller(token);
        checkText(text);
        Post target = find(id);
        Post c = newPost(uid, text, target);
        target.comments.add(c);
        if (commentOri && target.retweeted != null)
        {
            target.retweeted.comments.add(newPost(uid, text, target.retweeted));
        }
        return commentJson(c).toString();
    }

    // ---- users, account ----

    public static synchronized String usersShow(String token, long uid) throws WeiboException, JSONException
    {
        caller(token);
        if (!nameByUid.containsKey(uid))
        {
            throw new WeiboException("User does not exists!", 20003);
        }
        return userJson(uid).toString();
    }

    public static synchronized String endSession(String token) throws WeiboException, JSONException
    {
        long uid = caller(token);
        tokens.remove(token);
        return userJson(uid).toString();
    }
}
