/*
 * Feeds an expandable list of GroupInfoDataItem groups in which at most one group, the one matched
 * by name in setContactList, has children: the MOrgData list passed with that name. setGroupList
 * must be called before setContactList, because the open position is searched for in the current
 * group list. Both lists are sorted in place and kept by reference. Group rows are indented by
 * level and show a back image or a selector, depending on the tree type and whether the row lies
 * at or before the open group. Child rows show each entry's getOrgname text.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.data.GroupInfoDataItem;
import cn.com.dalnofen.mydarling.android.data.MOrgData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrgGroupListAdapter2  extends BaseExpandableListAdapter{

	/**
	 * Values for mTreeType: ROOT always shows only selector1, while TREE picks the row decoration
	 * by position relative to the open group.
	 */
	public static final int TREE_TYPE_ROOT = 0;
	public static final int TREE_TYPE_TREE = 1;

	private Context mContext;
	private List<GroupInfoDataItem> mGroupList = new ArrayList<GroupInfoDataItem>();
	private List<MOrgData> mContactList = new ArrayList<MOrgData>();
	/**
	 * Pixel indent per group level, read once from the group_list_intend_width dimension.
	 */
	private int intendWidth;
	private int mTreeType = TREE_TYPE_ROOT;
	/**
	 * Index in mGroupList of the only group that may have children; setContactList sets it to -1
	 * when no group matches, so that no group has children.
	 */
	private int openPos = 0;
	private String openGroupName;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public OrgGroupListAdapter2(Context context) {
		mContext = context;
		intendWidth = context.getResources().getDimensionPixelSize(R.dimen.group_list_intend_width);
	}

	/**
	 * set group list
	 * 
	 * @param groupList
	 * @param treeType
	 */
	public void setGroupList(final List<GroupInfoDataItem> groupList, final int treeType) {
		mTreeType = treeType;
		mGroupList = groupList;
		// Sorts the caller's list in place with SID_COMPARATOR, so group positions follow that
		// order rather than the order given.
		Collections.sort(mGroupList, GroupInfoDataItem.SID_COMPARATOR);
	}

	/**
	 * set contact list
	 * 
	 * @param contactList
	 * @param openGroupNameTemp
	 */
	public void setContactList(final List<MOrgData> contactList,final String openGroupNameTemp) {
		 mContactList = contactList;
		// A null contact list is stored without sorting; getChildrenCount and getChild then report
		// no children.
		if(this.mContactList != null){
			Collections.sort(mContactList,MOrgData.STATUS_COMPARATOR);
		}
		openPos = -1;
		// The first group whose allName contains openGroupNameTemp as a substring becomes the open
		// group; for example "Sales" matches an allName of "Head/Sales/East" unless an earlier
		// group matched first.
		for(int i = 0; i < mGroupList.size(); i++){
			if(mGroupList.get(i).allName.indexOf(openGroupNameTemp) >= 0){
				openPos = i;
				break;
			}
		}
	}
	
	/**
	 * 
	 * @return position of the open group, -1 if none
	 */
	public int getOpenGroupPos() {
		return openPos ;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getGroupCount()
	 */
	@Override
	public int getGroupCount() {

		return mGroupList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Only the open group reports children, so the list never asks for a child of any other
		// group.
		if (groupPosition == this.openPos) {
			if (this.mContactList != null) {
				return this.mContactList.size();
			}
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getGroup(int)
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getChild(int, int)
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null for any other group; getChildrenCount keeps the list from asking for those.
		if (groupPosition == this.openPos && mContactList != null) {
			return this.mContactList.get(childPosition);
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getGroupId(int)
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
	 * android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
			convertView = inflater.inflate(R.layout.item_contact_group_organization, null);
		}
		GroupInfoDataItem gidi = (GroupInfoDataItem) getGroup(groupPosition);

		String dispName = gidi.dispName;
		int level = gidi.level;
		int totalN = gidi.totalNum;

		LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.subLLGroup);
		linearLayout.setVisibility(View.VISIBLE);
		// Level 1 gets no indent and each deeper level adds one intendWidth; for example, level 3
		// is padded by 2 * intendWidth.
		linearLayout.setPadding((level - 1) * this.intendWidth, 0, 0, 0);

		ImageView selector = (ImageView) convertView.findViewById(R.id.selector);
		ImageView selector1 = (ImageView) convertView.findViewById(R.id.selector1);
		ImageView backImage = (ImageView) convertView.findViewById(R.id.back_image);
		if (mTreeType == TREE_TYPE_ROOT) {
			selector.setVisibility(View.GONE);
			selector1.setVisibility(View.VISIBLE);
			backImage.setVisibility(View.GONE);
		} else if (mTreeType == TREE_TYPE_TREE) {
			// In a tree, rows after the open group show selector1, while the open group and every
			// row above it show the back image instead.
			if (groupPosition > openPos) {
				selector.setVisibility(View.GONE);
				selector1.setVisibility(View.VISIBLE);
				if (!isExpanded) {
					selector.setImageResource(R.drawable.down_unfold_normal1);
				} else {
					selector.setImageResource(R.drawable.down_unfold_select1);
				}
				backImage.setVisibility(View.GONE);
			} else {
				selector1.setVisibility(View.GONE);
				selector.setVisibility(View.GONE);
				backImage.setVisibility(View.VISIBLE);

			}
		}

		TextView txtGroupName = (TextView) convertView.findViewById(R.id.txtGroup);
		TextView txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
		// The count is written into the label below, but the label is always kept GONE.
		txtNumber.setVisibility(View.GONE);

		txtGroupName.setText(dispName);
		txtNumber.setText(totalN + "");

		return convertView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
	 * android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder = null;

		if (convertView == null) {
			holder = new ChildViewHolder();

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
			convertView = inflater.inflate(R.layout.item_contact_item, null);
			holder.rootView = convertView.findViewById(R.id.rlytContactListItem);
			holder.nameView = (TextView) convertView.findViewById(R.id.contactlistpseudo);
			convertView.setTag(holder);

		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Child views exist only under the open group, so model is an entry of mContactList.
		MOrgData model = (MOrgData) getChild(groupPosition, childPosition);

		String name = model.getOrgname();

		holder.nameView.setText(name);

		return convertView;
	}

	/**
	 * Holder kept as each child row's tag; getChildView fills only rootView and nameView.
	 */
	private final class ChildViewHolder {
		public View rootView;
		public ImageView avatar1, avatar2;
		public TextView nameView;
		public TextView msgStateView;
	}

}
