package cn.com.dalnofen.mydarling.android.blog;

/**
 * A Weibo answer that cannot be read into the blog's model classes (Status, Comment, User).
 */
public class WeiboException extends Exception
{
    private static final long serialVersionUID = 1L;

    public WeiboException(Exception cause)
    {
        super(cause.getMessage(), cause);
    }
}
