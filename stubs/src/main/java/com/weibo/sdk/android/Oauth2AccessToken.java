/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members this app calls. An OAuth2 token and the time it expires.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken
{
    private String token       = "";

    /** Milliseconds since the epoch; 0 means no expiry is known. */
    private long   expiresTime = 0;

    public Oauth2AccessToken()
    {
    }

    /** expiresIn is the lifetime in seconds, as the authorization answers it. */
    public Oauth2AccessToken(String token, String expiresIn)
    {
        setToken(token);
        if (expiresIn != null && expiresIn.length() > 0 && !"0".equals(expiresIn))
        {
            setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
        }
    }

    public boolean isSessionValid()
    {
        return token != null && token.length() > 0
                && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public long getExpiresTime()
    {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime)
    {
        this.expiresTime = expiresTime;
    }
}
