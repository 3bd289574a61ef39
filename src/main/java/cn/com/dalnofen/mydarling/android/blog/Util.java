package cn.com.dalnofen.mydarling.android.blog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Helpers of the Weibo screens.
 */
public class Util
{
    /** Safe from any thread: the toast is shown on the UI thread. */
    public static void showToast(final Context context, final String text)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
