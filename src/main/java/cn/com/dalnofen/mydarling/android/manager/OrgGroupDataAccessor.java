/*
 * Builds and queries a map of group items keyed by group name, which it shares with its creator.
 * refreshOrgGroupData turns each entry of the list given to setOrgLst into a group item and merges
 * it into the map. getOrgGroupRootList fills the map on first use and returns the level-1 items,
 * while getOrgGroupList selects items by name and depth and can add their ancestors. Reads and
 * writes of the map happen while holding the map's lock.
 */
package cn.com.dalnofen.mydarling.android.manager;

import android.content.Context;

import cn.com.dalnofen.mydarling.android.data.GroupInfoDataItem;
import cn.com.dalnofen.mydarling.android.dto.MOrgModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrgGroupDataAccessor {
    private Map<String, GroupInfoDataItem> orgGroupMap;
    private List<MOrgModel> lstRoute;

    public OrgGroupDataAccessor(Map<String, GroupInfoDataItem> groupData) {
        this.orgGroupMap = groupData;
    }

    public boolean refreshOrgGroupData(final Context mContext, final String jid) {
        int effectCount = 0;
        synchronized (this.orgGroupMap) {
            for (int i = 0; i < this.lstRoute.size(); i++) {
            	// Counted before the type check, so the result is true whenever the list has any
            	// entry, even if every entry is skipped.
            	effectCount++;
                if ("0".equals(this.lstRoute.get(i).getType())) {
                	continue;
                }
                GroupInfoDataItem newitem = new GroupInfoDataItem(this.lstRoute.get(i).getAllid());

                newitem.dispName = this.lstRoute.get(i).getOrgname();

                // Level is the count of "::"-separated parts of allName, e.g. "a::b::c" gives 3.
                newitem.level = (newitem.allName.split("::").length);

                newitem.type = 1;
                newitem.onlineNum = 0;
                String orgIdStr = this.lstRoute.get(i).getOrgid();
                newitem.sortId = orgIdStr;
                if (newitem.type == 1) {
                    // The key is allName up to the first "#G", e.g. "a::b#G7" becomes "a::b"; an
                    // item already stored under that key is updated in place with copy instead of
                    // being replaced.
                    GroupInfoDataItem olditem = this.orgGroupMap.get(newitem.allName.split("#G")[0]);
                    if (olditem == null) {
                        this.orgGroupMap.put(newitem.allName.split("#G")[0], newitem);
                    } else {
                    	olditem.copy(newitem);
                    }
                }
            }
            return (effectCount > 0 ? true : false);
        }
    }

    public List<GroupInfoDataItem> getOrgGroupRootList(final Context mContext, final String jid) {
        boolean mbSuccess = true;
        final boolean empty;
        synchronized (this.orgGroupMap) {
            empty = this.orgGroupMap.isEmpty();
        }
        if (empty) {
            mbSuccess = refreshOrgGroupData(mContext, jid);
        }
        if (!mbSuccess) {
            return null;
        }
        final HashMap<String, GroupInfoDataItem> tmpOrgGroupMap;
        synchronized (this.orgGroupMap) {
        	// Iterates a snapshot, so the lock is held only while copying and not during the
        	// filter.
        	tmpOrgGroupMap = new HashMap<String, GroupInfoDataItem>(this.orgGroupMap);
        }
        Collection<GroupInfoDataItem> collection = tmpOrgGroupMap.values();

        List<GroupInfoDataItem> grouplist = new ArrayList<GroupInfoDataItem>();

        for (GroupInfoDataItem group : collection) {
            if (group.level == 1) {
                grouplist.add(group);
            }
        }

        return grouplist;
    }

    public List<GroupInfoDataItem> getOrgGroupList(final String rootName, boolean isHavaParent, int deeper) {
        synchronized (this.orgGroupMap) {
            String topParentAllName = "";
            List<GroupInfoDataItem> rtn = new ArrayList<GroupInfoDataItem>();

            Set<String> keys = this.orgGroupMap.keySet();
            for (Iterator<String> i = keys.iterator(); i.hasNext();) {
                String key = i.next();
                GroupInfoDataItem grp = this.orgGroupMap.get(key);
                // A substring test on allName; items whose level exceeds the root's by more than
                // deeper are dropped, e.g. root "a::b" (2 parts) with deeper 1 keeps levels up to
                // 3.
                if (grp.allName.indexOf(rootName) >= 0) {
                    int curLevel = rootName.split("::").length;
                    if (grp.level - curLevel > deeper) {
                        continue;
                    }
                    // Keeps the allName of the last match in the map's iteration order, which a
                    // hash map does not define; the ancestor walk starts from it.
                    topParentAllName = grp.allName;
                    rtn.add(grp);
                }
            }

            if (isHavaParent) {
                // Climbs through getParentGroupName until it returns null, adding each ancestor
                // found in the map; with no match the name stays empty and the loop does not run.
                for (String parentName = RosterManager.getParentGroupName(topParentAllName); parentName != null; parentName = RosterManager
                        .getParentGroupName(parentName)) {
                    GroupInfoDataItem parentGrp = this.orgGroupMap.get(parentName);
                    if (parentGrp != null) {
                        rtn.add(parentGrp);
                    }
                }
            }

            return rtn;
        }
    }

    public void setOrgLst(final List<MOrgModel> lstRoute) {
        this.lstRoute = lstRoute;
    }

}
