/*
 * Shows a two-level chooser on one screen: a list of categories, and in its place the icons of the
 * chosen category with their on/off state. Each query or update opens a LaucherDataBase and closes
 * it afterwards, and a failed open simply skips that step. Only one of the two lists is visible at
 * a time. Both back() and the OK button step back from the icon list to the categories before
 * closing the screen.
 */
package cn.com.dalnofen.mydarling.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.database.LaucherDataBase;
import cn.com.dalnofen.mydarling.android.dto.MainIconItem;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加主屏幕图标：先列出一级分类（tb_items 的 item_from），点开分类后列出其中的图标及是否已在主屏。
 * 勾选或取消时更新 item_choice，并以广播 "intentToAddLauncher"（extra "text"）通知主屏增删该图标。
 */
public class AddItemActivity extends Activity {

	private TextView more_titile;
	/**
	 * Holds the title text from the layout, so showGroups() can restore it after showGroup() has
	 * replaced it with a category name.
	 */
	private CharSequence groupTitle;
	private ListView additem_list;
	private ListView additem_list_content;

	/**
	 * Stays an empty list if the database cannot be opened in onCreate, in which case the category
	 * list shows nothing.
	 */
	private List<MainIconItem> groups = new ArrayList<MainIconItem>();
	/**
	 * showGroup() replaces this list as a whole. ContentAdapter reads the field on every call, so
	 * the new list appears once notifyDataSetChanged() runs.
	 */
	private List<MainIconItem> contents = new ArrayList<MainIconItem>();
	private ContentAdapter contentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_additem_items);
		more_titile = (TextView) findViewById(R.id.more_titile);
		groupTitle = more_titile.getText();
		additem_list = (ListView) findViewById(R.id.additem_list);
		additem_list_content = (ListView) findViewById(R.id.additem_list_content);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);

		LaucherDataBase database = new LaucherDataBase(this);
		if (database.open()) {
			groups = database.getItems();
			database.close();
		}
		additem_list.setAdapter(new GroupAdapter());
		additem_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped group's from value selects which icons showGroup() loads.
				showGroup(groups.get(position).getFrom());
			}
		});

		contentAdapter = new ContentAdapter();
		additem_list_content.setAdapter(contentAdapter);
		additem_list_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(contents.get(position));
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		// The screen opens at the category level.
		showGroups();
	}

	private void showGroups() {
		more_titile.setText(groupTitle);
		additem_list.setVisibility(View.VISIBLE);
		additem_list_content.setVisibility(View.GONE);
	}

	private void showGroup(String from) {
		LaucherDataBase database = new LaucherDataBase(this);
		// If the database will not open, the screen stays on the category list unchanged.
		if (!database.open()) {
			return;
		}
		contents = database.getItems(from);
		database.close();
		more_titile.setText(from);
		contentAdapter.notifyDataSetChanged();
		additem_list.setVisibility(View.GONE);
		additem_list_content.setVisibility(View.VISIBLE);
	}

	/**
	 * 加入或移出主屏；推荐图标不能移出
	 */
	private void toggle(MainIconItem item) {
		// Only removing a recommended icon is blocked; a recommended icon that is off can still be
		// switched on.
		if (item.isChoice() && item.getRecommend() == 1) {
			Toast.makeText(this, R.string.cannot_delete_recommend_icon_prompt, Toast.LENGTH_LONG).show();
			return;
		}
		LaucherDataBase database = new LaucherDataBase(this);
		if (!database.open()) {
			return;
		}
		// The database gets the flipped value first, computed before the in-memory flip below. The
		// item itself only changes after a successful open.
		database.updateChoice(item.getText(), !item.isChoice());
		database.close();
		item.setChoice(!item.isChoice());
		contentAdapter.notifyDataSetChanged();
		// setPackage limits delivery to this app. The intent carries only the icon text, not
		// whether the icon was added or removed.
		sendBroadcast(new Intent("intentToAddLauncher").setPackage(getPackageName())
				.putExtra("text", item.getText()));
	}

	private void back() {
		// From the icon list, back returns to the categories; from the categories it closes the
		// screen with a fade transition.
		if (additem_list_content.getVisibility() == View.VISIBLE) {
			showGroups();
		} else {
			finish();
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, so it follows the same two-level route as the OK button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class GroupAdapter extends BaseAdapter {
		public int getCount() {
			return groups.size();
		}

		public Object getItem(int position) {
			return groups.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(AddItemActivity.this).inflate(R.layout.listitem_additem, parent, false);
			MainIconItem group = groups.get(position);
			// Each category row loads its icon into the row's image view through CommonUtils.
			CommonUtils.getPictureFromDrawable(AddItemActivity.this, group.getFrom_icon(),
					(ImageView) view.findViewById(R.id.more_icon));
			((TextView) view.findViewById(R.id.more_des)).setText(group.getFrom());
			return view;
		}
	}

	private class ContentAdapter extends BaseAdapter {
		public int getCount() {
			return contents.size();
		}

		public Object getItem(int position) {
			return contents.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(AddItemActivity.this).inflate(R.layout.listitem_additem_content, parent,
							false);
			// The check box only mirrors item.isChoice(); toggle() changes the value and then asks
			// this adapter to redraw.
			MainIconItem item = contents.get(position);
			((TextView) view.findViewById(R.id.content_text)).setText(item.getText());
			((CheckBox) view.findViewById(R.id.content_choice)).setChecked(item.isChoice());
			return view;
		}
	}
}
