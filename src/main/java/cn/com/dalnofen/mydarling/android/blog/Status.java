/*
 * Reads a Weibo post from JSON and recurses into retweeted_status, so a repost carries its
 * original post as a nested Status. The static helpers checkError and parseDate are shared with
 * Comment, and both constructors call checkError before reading any field. The empty constructor
 * with its setters builds a Status by hand; id, thumbnail and retweet then stay unset.
 */
package cn.com.dalnofen.mydarling.android.blog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Weibo post, read from a status object of a Weibo answer. BlogDetailActivity also uses it for
 * comment rows, with both counts -1.
 */
public class Status implements Serializable
{
    private static final long serialVersionUID = 1L;

    private long              id;

    private String            text;

    private Date              createdAt;

    private User              user;

    private int               reposts_count;

    private int               comments_count;

    private String            thumbnail_pic;

    /**
     * Itself a Status, so serializing a repost also writes the original post and its User.
     */
    private Status            retweeted_status;

    public Status()
    {
    }

    public Status(JSONObject json) throws com.weibo.sdk.android.WeiboException, WeiboException
    {
        checkError(json);
        try
        {
            id = json.getLong("id");
            text = json.getString("text");
            createdAt = parseDate(json.getString("created_at"));
            user = new User(json.getJSONObject("user"));
            // optInt yields 0 when the key is missing or not a number, so an absent count reads as
            // 0 rather than failing the parse.
            reposts_count = json.optInt("reposts_count");
            comments_count = json.optInt("comments_count");
            // A post without a picture leaves thumbnail_pic null.
            thumbnail_pic = json.has("thumbnail_pic") ? json.getString("thumbnail_pic") : null;
            if (json.has("retweeted_status"))
            {
                // Any error inside the nested object, including an API error found by checkError,
                // fails the parse of the whole outer post.
                retweeted_status = new Status(json.getJSONObject("retweeted_status"));
            }
        } catch (JSONException e)
        {
            throw new WeiboException(e);
        }
    }

    /** An error answer of the API ({"error":..,"error_code":..}) in place of the object. */
    static void checkError(JSONObject json) throws com.weibo.sdk.android.WeiboException
    {
        if (json.has("error"))
        {
            // optString and optInt give "" and 0 when "error" carries no message or "error_code"
            // is missing.
            throw new com.weibo.sdk.android.WeiboException(json.optString("error"), json.optInt("error_code"));
        }
    }

    /** Weibo dates look like "Tue May 31 17:46:55 +0800 2011". */
    static Date parseDate(String value) throws WeiboException
    {
        try
        {
            // A new formatter on each call, since SimpleDateFormat is not thread safe. Locale.US
            // keeps the English day and month names parseable on devices set to another language,
            // and Z reads offsets such as "+0800".
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(value);
        } catch (ParseException e)
        {
            throw new WeiboException(e);
        }
    }

    public long getId()
    {
        return id;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public Date getCreatedAt()
    {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt)
    {
        this.createdAt = createdAt;
    }

    public User getUser()
    {
        return user;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public int getReposts_count()
    {
        return reposts_count;
    }

    public void setReposts_count(int reposts_count)
    {
        this.reposts_count = reposts_count;
    }

    public int getComments_count()
    {
        return comments_count;
    }

    public void setComments_count(int comments_count)
    {
        this.comments_count = comments_count;
    }

    public String getThumbnail_pic()
    {
        return thumbnail_pic;
    }

    public Status getRetweeted_status()
    {
        return retweeted_status;
    }
}
