/*
 * Shows a fixed list of blogger names and opens BlogMainActivity for the name that is tapped. init
 * builds the name list and hands it to the inner BaseAdapter, which inflates or reuses one row per
 * name. The click listener reads the tapped name back from that adapter and passes it on as the
 * "BlogName" extra. Opening and closing the screen both pair a slide animation with a fade.
 */
package cn.com.dalnofen.mydarling.android.blog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;

import java.util.ArrayList;

public class BlogListActivity extends BaseActivity
{
    /**
     * Built once in init in display order; the adapter holds this same list, so row positions
     * index straight into it.
     */
    private ArrayList<String>   blogNameList;

    private ListView            listView_blogName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.blog_list);
        this.init();
    }

    private void init()
    {
        blogNameList = new ArrayList<String>();
        blogNameList.add("掌上大连");
        blogNameList.add("示例博主一");
        blogNameList.add("示例博主二");

        // This name appears twice in the list, so two rows open the same blog.
        blogNameList.add("城市直通车官方微博");
        blogNameList.add("示例博主三");
        blogNameList.add("示例博主四");
        blogNameList.add("DLTV最生活");
        blogNameList.add("示例博主五");
        blogNameList.add("示例博主六");
        blogNameList.add("新闻大连");
        blogNameList.add("城市直通车官方微博");
        blogNameList.add("大连电台交通广播");
        blogNameList.add("示例博主七");
        blogNameList.add("同泰街");
        blogNameList.add("示例博主八");
        this.listView_blogName = (ListView) this.findViewById(R.id.listView_blogName);
        this.listView_blogName.setAdapter(new BlogNameListAdapter(this.blogNameList));
        this.listView_blogName.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                // The name is read from the adapter rather than from blogNameList, but both refer
                // to the same list, so pos maps to the same entry.
                String data = (String) ((Adapter) parent.getAdapter()).getItem(pos);
                Intent intent = new Intent();
                intent.setClass(BlogListActivity.this, BlogMainActivity.class);
                // BlogMainActivity reads this key to set its title and to choose whose timeline to
                // load.
                intent.putExtra("BlogName", data);
                BlogListActivity.this.startActivity(intent);
                BlogListActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
            }
        });
    }

    private class BlogNameListAdapter extends BaseAdapter
    {
        private ArrayList<String> blogNameList;

        public BlogNameListAdapter(ArrayList<String> blogNameList)
        {
            this.blogNameList = blogNameList;
        }

        @Override
        public int getCount()
        {
            // A null list yields zero rows instead of an exception.
            return this.blogNameList == null ? 0 : this.blogNameList.size();
        }

        @Override
        public Object getItem(int pos)
        {
            return this.blogNameList.get(pos);
        }

        @Override
        public long getItemId(int position)
        {
            // The row id is the position itself, because the names carry no separate id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A row offered for reuse keeps its views and only has its text reset, so inflation
            // happens only when no row is offered.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(BlogListActivity.this).inflate(R.layout.blog_list_item, null);
            }
            String data = (String) getItem(position);
            TextView nameText = (TextView) convertView.findViewById(R.id.txt_blogName);
            nameText.setText(data);
            return convertView;
        }
    }

    /**
     * Back finishes the screen with the reverse transition. The method returns false for every
     * key, Back included, so the event is reported as not consumed.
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
