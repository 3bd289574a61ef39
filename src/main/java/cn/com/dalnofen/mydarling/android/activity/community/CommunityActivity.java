/*
 * Shows the community message list and lets the user post or reload messages. onCreate wires three
 * buttons: new opens the message editor with an ACTION_NEW bundle, refresh reloads page 1, and
 * back closes the screen. It then builds a MessageListView over the pull-to-refresh list and loads
 * page 1. When the editor reports a save through onActivityResult, page 1 is reloaded.
 * Context-menu picks go to the list before the default handling.
 */
package cn.com.dalnofen.mydarling.android.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.util.ActivityUtils;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.android.util.MessageBundle;
import cn.com.dalnofen.mydarling.android.widget.MessageListView;

/**
 * 
 *         生活社区
 * 
 */
public class CommunityActivity extends BaseActivity {
    /**
     * Stays null until initCommunityList runs at the end of onCreate. The button handlers use it,
     * but their clicks are only delivered after onCreate returns.
     */
    private MessageListView listView;
    private Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.community);
        // new 按钮,用于发表新的留言
        Button btnNew = (Button) this.findViewById(R.community.btn_new);
        btn_back = (Button) this.findViewById(R.id.btn_back);

        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBundle bundle = new MessageBundle();
                bundle.setAction(CommonConstants.ACTION_NEW);
                ActivityUtils.startMessageEditActivity(CommunityActivity.this, bundle);
            }
        });

        Button btnRefresh = (Button) this.findViewById(R.community.btn_refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.refreshListView(1);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
            }
        });
        // The list is built last, after every button is wired. Clicks run on the same UI thread,
        // so none can reach listView before it exists.
        this.initCommunityList();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode. Only a result code equal to
        // R.string.common_save reloads page 1, so any other result leaves the list as it is.
        switch (resultCode) {
        case R.string.common_save:
            // 更新完成后重新读取留言
            listView.refreshListView(1);
            break;
        default:
            break;
        }
    }


    public boolean onContextItemSelected(MenuItem item) {
        // When the message list handles the item, this returns true and skips the default
        // handling.
        if (listView.onContextItemSelected(item)) {
            return true;
        }
        return super.onContextItemSelected(item);
    }


    /**
     * Wraps the pull-to-refresh view from the layout in a MessageListView and loads its first
     * page. onContextItemSelected and the refresh handler rely on this field.
     */
    private void initCommunityList() {
        PullToRefreshListView plstMessageList = (PullToRefreshListView) this.findViewById(R.community.plst_message_list);
        listView = new MessageListView(delegate, plstMessageList);
        listView.refreshListView(1);
    }
}
