/*
 * Base adapter that reads its rows straight from a list it holds by reference. It gets its
 * inflater from the activity of the owning list view's delegate.
 */
package cn.com.dalnofen.mibd.eufw.app.android.widget;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表与所属的 AbstractListView，子类实现 getView。
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {

	protected AbstractListView listView = null;
	protected LayoutInflater layoutInflater = null;
	protected List<T> itemList = null;

	public AbstractListAdapter(AbstractListView listView, List<T> list) {
		this.listView = listView;
		this.itemList = list;
		// listView and its delegate must be non-null here, because the inflater needs the
		// delegate's activity.
		this.layoutInflater = LayoutInflater.from(listView.getDelegate().getActivity());
	}

	public List<T> getItemList() {
		return itemList;
	}

	@Override
	public int getCount() {
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item IDs are row positions, so an item's ID changes when rows are inserted or removed
		// before it.
		return position;
	}

}
