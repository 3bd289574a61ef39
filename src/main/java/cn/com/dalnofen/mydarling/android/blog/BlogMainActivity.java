/*
 * Loads and shows the latest posts of one Sina Weibo account, whose screen name arrives in the
 * "BlogName" extra. onCreate reads a stored OAuth2 token. If that token is not valid, the SDK's
 * authorization dialog runs first and AuthDialogListener starts the fetch; otherwise the fetch
 * starts at once. The timeline request reports to this activity's RequestListener methods, which
 * parse the JSON into dataList and post to mHandler. The handler fills the pull-to-refresh list or
 * shows a prompt, and in both cases ends the refresh. Tapping a post opens BlogDetailActivity with
 * that Status.
 */
package cn.com.dalnofen.mydarling.android.blog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivity;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.blog.keep.AccessTokenKeeper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogMainActivity extends AsyncTaskActivity implements RequestListener
{
    /** 连接微博服务器的时候需要该AppKey */
    public static final String       CONSUMER_KEY  = "YOUR_APP_KEY";

    /**
     * Passed with CONSUMER_KEY to Weibo.getInstance when the authorization client is built.
     */
    public static final String       REDIRECT_URL  = "http://www.sina.com";

    private Weibo                    mWeibo;

    public static final String       TAG           = "sinasdk";

    /**
     * This field is static, so the token read in onCreate or created in the auth callback is
     * shared by every instance and is read again by fecthSinaBlogData.
     */
    public static Oauth2AccessToken  accessToken;

    private Button                   btn_back;

    private TextView                 txt_title;

    private PullToRefreshListView    listView_localBlog;

    private FileTaskProxy            fileTaskProxy;

    private String                   blogName;

    /**
     * Replaced on each response in onComplete and read by mHandler; it stays null until the first
     * reply parses as JSON.
     */
    private List<Status>             dataList;

    /**
     * Created by the no-argument Handler constructor during field initialization, so it is bound
     * to the looper of the thread that creates the activity, and handleMessage makes the view
     * changes there rather than in the request callbacks.
     */
    private Handler                  mHandler      = new Handler()
                                                   {

                                                       @Override
                                                       public void handleMessage(Message msg)
                                                       {
                                                           super.handleMessage(msg);
                                                           // arg1 0 is the only code sent. It comes from
                                                           // onComplete and from the error callbacks.
                                                           switch (msg.arg1)
                                                           {
                                                               case 0:
                                                                   // Before any reply parses, dataList is null, so a
                                                                   // failed request or a reply that is not JSON ends
                                                                   // here with the prompt, as does a timeline with no
                                                                   // posts.
                                                                   if (dataList != null && dataList.size() != 0)
                                                                   {
                                                                       // A fresh adapter is set on each load, so a refresh
                                                                       // replaces the whole list instead of appending to
                                                                       // it.
                                                                       listView_localBlog.getRefreshableView().setAdapter(new BlogDetailListAdpater(BlogMainActivity.this,
                                                                                                                                                                 dataList,
                                                                                                                                                                 fileTaskProxy));
                                                                       listView_localBlog.getRefreshableView().setOnItemClickListener(onItemClickListener);

                                                                       // Ends the refreshing state started in
                                                                       // fecthSinaBlogData; both branches call it, or the
                                                                       // list would stay in that state.
                                                                       listView_localBlog.onRefreshComplete();
                                                                   } else
                                                                   {
                                                                       Toast.makeText(BlogMainActivity.this, R.string.no_blog_info_prompt, Toast.LENGTH_LONG)
                                                                               .show();
                                                                       listView_localBlog.onRefreshComplete();
                                                                   }
                                                                   break;
                                                               default:
                                                                   break;
                                                           }
                                                       }
                                                   };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
                                                         {
                                                             public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
                                                             {
                                                                 Status data = (Status) ((Adapter) parent.getAdapter()).getItem(pos);
                                                                 Intent intent = new Intent();
                                                                 intent.setClass(BlogMainActivity.this, BlogDetailActivity.class);
                                                                 // The whole Status object is put in the extra under
                                                                 // "BlogData" for BlogDetailActivity.
                                                                 intent.putExtra("BlogData", data);
                                                                 BlogMainActivity.this.startActivity(intent);
                                                                 BlogMainActivity.this.overridePendingTransition(R.anim.activity_in,
                                                                                                                 R.anim.activity_fade_out);
                                                             }
                                                         };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.blog_main);
        this.btn_back = (Button) this.findViewById(R.id.btn_back);
        this.txt_title = (TextView) this.findViewById(R.id.txt_title);
        this.listView_localBlog = (PullToRefreshListView) this.findViewById(R.id.listView_localBlog);

        this.mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);

        // Set by BlogListActivity from the tapped row, and used both as the title and as the
        // screen name whose timeline is requested.
        this.blogName = getIntent().getStringExtra("BlogName");
        this.txt_title.setText(blogName);
        this.btn_back.setOnClickListener(new Button.OnClickListener()
        {

            public void onClick(View v)
            {
                BlogMainActivity.this.finish();
                BlogMainActivity.this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
            }
        });
        accessToken = AccessTokenKeeper.readAccessToken(this);
        // Without a valid stored token, the fetch waits for the authorization callback, which
        // calls fecthSinaBlogData itself.
        if (!accessToken.isSessionValid())
        {
            mWeibo.authorize(BlogMainActivity.this, new AuthDialogListener());
        } else
        {
            fecthSinaBlogData();
        }
    }

    /**
     * 获取该博主新浪微博最新的20条数据
     */
    private void fecthSinaBlogData()
    {
        // Puts the list into its refreshing state before the request, so the handler's
        // onRefreshComplete has a state to end.
        this.listView_localBlog.setRefreshing();
        StatusesAPI statusApi = new StatusesAPI(this.accessToken);
        // Requests blogName's timeline with both id bounds at 0, a count of 20 on page 1 and
        // FEATURE.ALL. This activity is the listener, so the answer arrives in onComplete, onError
        // or onIOException.
        statusApi.userTimeline(this.blogName, 0, 0, 20, 1, false, WeiboAPI.FEATURE.ALL, false, this);
    }

    class AuthDialogListener implements WeiboAuthListener
    {

        public void onComplete(Bundle values)
        {
            // Reads the token and its lifetime from the keys the dialog returns.
            String token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            accessToken = new Oauth2AccessToken(token, expires_in);
            // Only a valid token is stored, but the fetch below starts either way.
            if (accessToken.isSessionValid())
            {
                AccessTokenKeeper.keepAccessToken(BlogMainActivity.this, accessToken);
                Toast.makeText(BlogMainActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
            }
            fecthSinaBlogData();
        }

        /**
         * On an error, a cancel or an exception, only a toast is shown: no fetch starts and the
         * list stays unloaded.
         */
        public void onError(WeiboDialogError e)
        {
            Toast.makeText(getApplicationContext(), "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        public void onCancel()
        {
            Toast.makeText(getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
        }

        public void onWeiboException(com.weibo.sdk.android.WeiboException e)
        {
            Toast.makeText(getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    public void onComplete(String response)
    {
        JSONObject jsObject = null;
        try
        {
            jsObject = new JSONObject(response);
        } catch (JSONException e)
        {
            e.printStackTrace();
            // A default message has arg1 0, so a reply that is not JSON takes the same handler
            // branch as an empty result, and dataList keeps its previous value.
            this.mHandler.sendMessage(this.mHandler.obtainMessage());
            return;
        }
        // Assigned before parsing starts, so the handler sees a list even when no item parses.
        dataList = new ArrayList<Status>();
        try
        {
            JSONArray array = jsObject.getJSONArray("statuses");
            // Posts keep the order of the "statuses" array. If an item fails to parse, the
            // exception ends the loop and only the posts before it are kept.
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject child = array.getJSONObject(i);
                Status dataItem = new Status(child);
                dataList.add(dataItem);
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (com.weibo.sdk.android.WeiboException e)
        {
            e.printStackTrace();
        } catch (WeiboException e)
        {
            e.printStackTrace();
        }
        // Sent whether or not parsing threw, so every parse outcome reaches the handler.
        Message msg = new Message();
        msg.arg1 = 0;
        this.mHandler.sendMessage(msg);
    }

    public void onError(com.weibo.sdk.android.WeiboException e)
    {
        // A failed request sends an empty message whose arg1 is 0, so the handler ends the refresh
        // and shows the prompt when no posts are held.
        this.mHandler.sendMessage(this.mHandler.obtainMessage());
    }

    public void onIOException(IOException e)
    {
        this.mHandler.sendMessage(this.mHandler.obtainMessage());
    }

    /**
     * Back behaves like btn_back and finishes with the reverse transition; the method returns
     * false for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
        }
        return false;
    }

}
