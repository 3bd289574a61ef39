/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members this app calls. An error answered by the Weibo open API.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final int         statusCode;

    public WeiboException(String message, int statusCode)
    {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    @Override
    public String toString()
    {
        return "WeiboException[" + statusCode + "]: " + getMessage();
    }
}
