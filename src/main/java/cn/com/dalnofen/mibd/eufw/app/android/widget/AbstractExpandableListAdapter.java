package cn.com.dalnofen.mibd.eufw.app.android.widget;

import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 可展开列表适配器基类：持有分组与各组子项列表，子类实现 getGroupView/getChildView。
 */
public abstract class AbstractExpandableListAdapter<G, C> extends BaseExpandableListAdapter {

	protected AbstractExpandableListView listView = null;
	protected LayoutInflater layoutInflater = null;
	protected List<G> groupList = null;
	protected List<List<C>> childList = null;

	public AbstractExpandableListAdapter(AbstractExpandableListView listView, List<G> groupList,
			List<List<C>> childList) {
		this.listView = listView;
		this.groupList = groupList;
		this.childList = childList;
		this.layoutInflater = LayoutInflater.from(listView.getDelegate().getActivity());
	}

	@Override
	public int getGroupCount() {
		return groupList != null ? groupList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList != null && groupPosition < childList.size() && childList.get(groupPosition) != null
				? childList.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
