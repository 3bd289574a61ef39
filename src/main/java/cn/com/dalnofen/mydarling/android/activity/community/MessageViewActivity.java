/*
 * Shows one message's detail list through MessageViewView over a pull-to-refresh list, built from
 * the MessageBundle in the launching intent. Reply starts the editor with a new bundle set to
 * ACTION_REPLY. When the editor returns result code R.string.common_save, the list refreshes.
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
import cn.com.dalnofen.mydarling.android.util.IntentUtils;
import cn.com.dalnofen.mydarling.android.util.MessageBundle;
import cn.com.dalnofen.mydarling.android.widget.MessageViewView;

/**
 * 消息(TMessage)详细Activity<br>
 */
public class MessageViewActivity extends BaseActivity {

    /** 消息详细内容 */
    private MessageBundle parameter = null;

    /** 消息详细列表 */
    private MessageViewView listView = null;

    /**
     * OnCreate时调用的方法
     * 
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_view);

        this.parameter = IntentUtils.getMessageBundle(this.getIntent());

        // 回复
        Button btnReply = (Button) this.findViewById(R.message_view.btn_reply);
        btnReply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The reply action is set on a new bundle built from parameter, not on parameter
                // itself.
                MessageBundle bundle = new MessageBundle(parameter);
                bundle.setAction(CommonConstants.ACTION_REPLY);
                ActivityUtils.startMessageEditActivity(MessageViewActivity.this, bundle);
            }
        });

        // 返回
        Button btnBackward = (Button) this.findViewById(R.message_view.btn_back);
        btnBackward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // 刷新
        Button btnRefresh = (Button) findViewById(R.message_view.btn_refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listView.refresh();
            }
        });

        // 消息详细View
        PullToRefreshListView plstMessageList = (PullToRefreshListView) this.findViewById(R.message_view.plst_message_list);
        this.listView = new MessageViewView(this.delegate, plstMessageList, true);
        // Loads the list on open; the refresh button and onActivityResult reuse this same
        // listView.
        this.listView.refresh();
    }

    /**
     * 选择响应
     * 
     * @param item MenuItem
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items the list handles are not passed to super, and true is then returned.
        if (!this.listView.onContextItemSelected(item)) {
            // Items that the list does not handle fall through to the default handling.
            return super.onContextItemSelected(item);
        } else {
            return true;
        }
    }

    /**
     * 响应返回数据
     * 
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param data 意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code rather than the request code, because the editor returns
        // R.string.common_save; a cancelled edit leaves the list as it is.
        switch (resultCode) {
        case R.string.common_save:
            this.listView.refresh();
            break;
        default:
            break;
        }
    }

}
