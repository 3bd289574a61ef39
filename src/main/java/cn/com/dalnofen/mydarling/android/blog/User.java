/*
 * Reads id, screen name and profile image URL from a Weibo user object. Both a JSON error and a
 * malformed URL become WeiboException, so a user whose profile_image_url is missing or invalid
 * fails the Status or Comment that contains it.
 */
package cn.com.dalnofen.mydarling.android.blog;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The author of a Status or Comment, read from the "user" object of a Weibo answer.
 */
public class User implements Serializable
{
    private static final long serialVersionUID = 1L;

    private long              id;

    private String            screenName;

    private URL               profileImageURL;

    public User(JSONObject json) throws WeiboException
    {
        try
        {
            // optLong gives 0 when id is missing, while screen_name and profile_image_url are
            // required through getString.
            id = json.optLong("id");
            screenName = json.getString("screen_name");
            profileImageURL = new URL(json.getString("profile_image_url"));
        } catch (JSONException e)
        {
            throw new WeiboException(e);
        } catch (MalformedURLException e)
        {
            throw new WeiboException(e);
        }
    }

    public long getId()
    {
        return id;
    }

    public String getScreenName()
    {
        return screenName;
    }

    public URL getProfileImageURL()
    {
        return profileImageURL;
    }
}
