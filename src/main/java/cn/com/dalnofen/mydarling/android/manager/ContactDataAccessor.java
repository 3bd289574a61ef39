/*
 * Caches contact entries per group name in a map shared with its creator, filling a group on first
 * request from the organisation list passed to setOrgLst. getContactListByGroup checks the cache,
 * calls refreshContactDataByGroup to build a missing group through getContactsOfflineByOrgGroup,
 * and hands back a copy. Every access to the map holds the map's own lock.
 */
package cn.com.dalnofen.mydarling.android.manager;

import android.content.Context;

import cn.com.dalnofen.mydarling.android.data.MOrgData;
import cn.com.dalnofen.mydarling.android.dto.MOrgModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDataAccessor {

	/**
	 * Maps six presence codes, 100 through 600, to display labels.
	 */
	final Map<Integer, String> mDefaultStatusMessages;
	private Map<String, List<MOrgData>> contactListsMap;
	private List<MOrgModel> lstRoute;

	public ContactDataAccessor(final Map<String, List<MOrgData>> contactData) {
		contactListsMap = contactData;
		this.mDefaultStatusMessages = this.createDefaultStatusMessagesMap();
	}

	public List<MOrgData> getContactListByGroup(final Context context,
			final String jid, final String groupAllName, int refresh) {
		// Starts true so that a cache hit skips the refresh and goes straight to the copy.
		boolean mbSuccess = true;

		List<MOrgData> contactList = null;

		final boolean cached;
		synchronized (this.contactListsMap) {
			cached = this.contactListsMap.get(groupAllName) != null;
		}
		if (!cached) {
			mbSuccess = refreshContactDataByGroup(context, jid, groupAllName,
					refresh);
		}

		if (!mbSuccess) {
			return null;
		}
		// Returns a copy so callers can change their list without touching the cached one; the
		// lookup is repeated under the lock because the map may change between the two locked
		// blocks.
		contactList = new ArrayList<MOrgData>();
		synchronized (this.contactListsMap) {
			List<MOrgData> list2 = this.contactListsMap
					.get(groupAllName);
			if (list2 == null) {
				return null;
			}
			contactList.addAll(list2);
		}

		return contactList;
	}

	public boolean refreshContactDataByGroup(final Context mContext, final String jid,
			final String groupAllName, final int refresh) {
		List<MOrgData> cdlist = null;

		cdlist = getContactsOfflineByOrgGroup(mContext, jid, groupAllName);
		if (cdlist == null) {
			return false;
		} else {
			synchronized (this.contactListsMap) {
				if (this.contactListsMap.containsKey(groupAllName)) {
					this.contactListsMap.remove(groupAllName);
					this.contactListsMap.put(groupAllName, cdlist);
				} else {
					this.contactListsMap.put(groupAllName, cdlist);
				}
			}
		}

		return true;
	}

	private List<MOrgData> getContactsOfflineByOrgGroup(Context mContext,
			final String jid, final String groupAllName) {
		List<MOrgData> rtn = new ArrayList<MOrgData>();
		MOrgData temp = null;
		// Needs setOrgLst to have been called first. Entries of type "1" are skipped; any other
		// entry joins when it has no parent or its parent id equals groupAllName, so entries with
		// no parent appear in every group's list.
		for (int i = 0; i < this.lstRoute.size(); i++) {
			if("1".equals(this.lstRoute.get(i).getType())) {
				continue;
			}
			if (this.lstRoute.get(i).getParent_orgid() == null
					|| groupAllName.equals(this.lstRoute.get(i)
							.getParent_orgid())) {
				temp = new MOrgData();
				temp.setAllid(this.lstRoute.get(i).getAllid());
				temp.setOrgid(this.lstRoute.get(i).getOrgid());
				temp.setOrgname(this.lstRoute.get(i).getOrgname());
				temp.setParent_orgid(this.lstRoute.get(i).getParent_orgid());
				rtn.add(temp);
			}
		}
		return rtn;
	}

	private Map<Integer, String> createDefaultStatusMessagesMap() {
		Map<Integer, String> statusMessages = new HashMap<Integer, String>();
		statusMessages.put(Integer.valueOf(500), "我有空");
		statusMessages.put(Integer.valueOf(600), "我有空聊天");
		statusMessages.put(Integer.valueOf(300), "离开");
		statusMessages.put(Integer.valueOf(400), "请勿打扰");
		statusMessages.put(Integer.valueOf(100), "离线");
		statusMessages.put(Integer.valueOf(200), "没有空");
		return statusMessages;
	}

	public void setOrgLst(final List<MOrgModel> lstRoute) {
		this.lstRoute = lstRoute;
	}
}
