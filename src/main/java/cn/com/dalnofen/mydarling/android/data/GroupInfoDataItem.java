/*
 * Holds one group's display data in memory, with fields that mirror the group columns, and orders
 * items with SID_COMPARATOR. An item is created from its full name alone. copy then fills the
 * other fields from another item while keeping this item's allName.
 */
package cn.com.dalnofen.mydarling.android.data;

import java.util.Comparator;

public class GroupInfoDataItem
{
    public String                               dispName;

    public String                               allName;

    public int                                  level;

    public String                               sortId;

    public int                                  totalNum;

    public int                                  onlineNum;

    public int                                  type;

    /**
     * Orders by level ascending, then by sortId, then by allName, using String.compareTo, which
     * compares text character by character. For example, two level-1 items with sortIds "10" and
     * "9" put "10" first, because '1' comes before '9'. When levels tie, sortId must be non-null,
     * and so must allName when the sortIds also match, or compareTo throws NullPointerException.
     */
    public static final Comparator<GroupInfoDataItem> SID_COMPARATOR = new Comparator<GroupInfoDataItem>()
                                                                    {
                                                                        @Override
                                                                        public int compare(GroupInfoDataItem lhs, GroupInfoDataItem rhs)
                                                                        {
                                                                            int res = 0;
                                                                            if (lhs.level < rhs.level)
                                                                            {
                                                                                res = -1;
                                                                            } else if (lhs.level > rhs.level)
                                                                            {
                                                                                res = 1;
                                                                            } else
                                                                            {
                                                                                res = lhs.sortId.compareTo(rhs.sortId);
                                                                                if (res == 0)
                                                                                {
                                                                                    res = lhs.allName.compareTo(rhs.allName);
                                                                                }
                                                                            }
                                                                            return res;
                                                                        }
                                                                    };

    /**
     * Only allName is set here; the int fields start at 0 and the other Strings at null until copy
     * or a direct assignment fills them.
     */
    public GroupInfoDataItem(String allName)
    {
        this.allName = allName;
    }

    /**
     * Copies every field except allName, so the receiver keeps its own name; the String fields
     * share references with the source.
     */
    public void copy(GroupInfoDataItem data)
    {
        this.dispName = data.dispName;
        this.level = data.level;
        this.sortId = data.sortId;
        this.totalNum = data.totalNum;
        this.onlineNum = data.onlineNum;
        this.type = data.type;
    }
}
