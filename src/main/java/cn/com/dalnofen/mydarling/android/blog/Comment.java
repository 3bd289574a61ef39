/*
 * Builds a read-only comment from a JSON object. checkError runs first and turns an API error
 * answer into the SDK's WeiboException. Then the text, the date (through Status.parseDate) and the
 * nested user are read, and a missing key or a bad date becomes the package's own WeiboException.
 */
package cn.com.dalnofen.mydarling.android.blog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment on a Weibo post, read from a comment object of a Weibo answer.
 */
public class Comment
{
    private String text;

    private Date   createdAt;

    private User   user;

    public Comment(JSONObject json) throws com.weibo.sdk.android.WeiboException, WeiboException
    {
        // Checked before reading, because an error answer has no "text" key and would otherwise
        // fail as a JSON error and hide the API's message.
        Status.checkError(json);
        try
        {
            text = json.getString("text");
            createdAt = Status.parseDate(json.getString("created_at"));
            user = new User(json.getJSONObject("user"));
        } catch (JSONException e)
        {
            throw new WeiboException(e);
        }
    }

    public String getText()
    {
        return text;
    }

    public Date getCreatedAt()
    {
        return createdAt;
    }

    public User getUser()
    {
        return user;
    }
}
