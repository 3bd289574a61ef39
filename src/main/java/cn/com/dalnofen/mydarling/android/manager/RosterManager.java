/*
 * Owns one set of group and contact maps and hands them to an OrgGroupDataAccessor and a
 * ContactDataAccessor, both of which read the same organisation list. Its public methods pass
 * through to those accessors along with the stored Context. getParentGroupName is the name-parsing
 * helper the group accessor uses to climb the hierarchy.
 */
package cn.com.dalnofen.mydarling.android.manager;

import android.content.Context;

import cn.com.dalnofen.mydarling.android.data.GroupInfoDataItem;
import cn.com.dalnofen.mydarling.android.data.MOrgData;
import cn.com.dalnofen.mydarling.android.dto.MOrgModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RosterManager {

	static Object rosterlock = new Object();

	public static int ORG_GROUP = 0;
	public static int FAV_GROUP = 1;

	private static RosterManager mInstance = null;

	private Context mContext;

	private OrgGroupDataAccessor mOrgGroupDataAccessor;
	private ContactDataAccessor mContactDataAccessor;

	private Map<String, String> mAvatarIdmap = new HashMap<String, String>();
	private Map<String, GroupInfoDataItem> orgGroupMap = new HashMap<String, GroupInfoDataItem>();
	private Map<String, GroupInfoDataItem> favGroupMap = new HashMap<String, GroupInfoDataItem>();
	private Map<String, List<MOrgData>> contactListsMap = new HashMap<String, List<MOrgData>>();

	public RosterManager(Context context, List<MOrgModel> lstRoute) {
		this.mOrgGroupDataAccessor = new OrgGroupDataAccessor(this.orgGroupMap);
		this.mOrgGroupDataAccessor.setOrgLst(lstRoute);
		this.mContactDataAccessor = new ContactDataAccessor(this.contactListsMap);
		this.mContactDataAccessor.setOrgLst(lstRoute);
		this.mContext = context;
	}

	/**
	 * Only the first call's context and list are used; later calls get the same instance whatever
	 * they pass.
	 */
	public static synchronized RosterManager getInstance(Context context, List<MOrgModel> lstRoute) {
		if (mInstance == null) {
			mInstance = new RosterManager(context, lstRoute);
		}
		return mInstance;
	}

	public void clearData() {
		this.mAvatarIdmap.clear();
		synchronized (this.orgGroupMap) {
			// Clearing the shared map makes the next getOrgGroupRootList rebuild it;
			// contactListsMap is not cleared here, so cached contact lists stay.
			this.orgGroupMap.clear();
		}
		this.favGroupMap.clear();

	}

	public boolean refreshOrgGroupData(String jid) {
		return this.mOrgGroupDataAccessor.refreshOrgGroupData(this.mContext, jid);
	}

	public List<GroupInfoDataItem> getOrgGroupRootList(String jid) {
		return this.mOrgGroupDataAccessor.getOrgGroupRootList(this.mContext, jid);
	}

	public List<GroupInfoDataItem> getOrgGroupList(final String rootName, boolean isHavaParent, int deeper) {
		return this.mOrgGroupDataAccessor.getOrgGroupList(rootName, isHavaParent, deeper);
	}

	public static String getParentGroupName(String allname) {
		// Drops the part from the last "#G", then cuts at the last "::": "a::b::c#G2" gives
		// "a::b", and a name with no "::", such as "a", gives null, which ends ancestor walks.
		int end = allname.lastIndexOf("#G");
		String groupAllName;
		if (end == -1)
			groupAllName = allname;
		else {
			groupAllName = allname.substring(0, end);
		}
		end = groupAllName.lastIndexOf("::");
		String parentGroup;
		if (end == -1)
			parentGroup = null;
		else {
			parentGroup = groupAllName.substring(0, end);
		}

		return parentGroup;
	}

	public List<MOrgData> refreshContactDataByGroup(String jid, String groupAllName, int refresh) {
		// Goes through getContactListByGroup, so a group already cached is returned as is rather
		// than rebuilt.
		return this.mContactDataAccessor.getContactListByGroup(this.mContext, jid, groupAllName, refresh);
	}
	
	public List<MOrgData> getContactListByGroup(String jid,
			String groupAllName, int refresh) {
		return this.mContactDataAccessor.getContactListByGroup(this.mContext, jid, groupAllName, refresh);
	}

}
