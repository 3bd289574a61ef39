/*
 * Holds one organization record through plain getters and setters: its id, name, parent id and
 * allid. It also defines STATUS_COMPARATOR to order such records.
 */
package cn.com.dalnofen.mydarling.android.data;

import java.util.Comparator;

/**
 * 描述：组织机构
 * 
 */
public class MOrgData
{

    private static final long     serialVersionUID    = 1L;

    /**
     * Orders by orgid and falls back to allid only when the orgids are equal, both compared
     * character by character as Strings. For example, orgid "A2" sorts before "B1" whatever the
     * allid values. Each field the comparator reaches must be non-null, or compareTo throws
     * NullPointerException.
     */
    public static final Comparator<MOrgData> STATUS_COMPARATOR = new Comparator<MOrgData>()
                                                             {
                                                                 public int compare(MOrgData lhs, MOrgData rhs)
                                                                 {
                                                                     int res = lhs.orgid.compareTo(rhs.orgid);
                                                                     if (res == 0)
                                                                     {
                                                                         res = lhs.allid.compareTo(rhs.allid);
                                                                     }
                                                                     return res;
                                                                 }
                                                             };

    /**
     * Stays null until setOrgid is called, and the comparator reads it directly.
     */
    private String                orgid;

    private String                orgname;

    private String                parent_orgid;

    /**
     * The second sort key, compared only when the orgids are equal.
     */
    private String                allid;

    public String getOrgid()
    {
        return orgid;
    }

    public void setOrgid(String orgid)
    {
        this.orgid = orgid;
    }

    public String getOrgname()
    {
        return this.orgname;
    }

    public void setOrgname(String orgname)
    {
        this.orgname = orgname;
    }

    public String getParent_orgid()
    {
        return parent_orgid;
    }

    public void setParent_orgid(String parent_orgid)
    {
        this.parent_orgid = parent_orgid;
    }

    public String getAllid()
    {
        return allid;
    }

    public void setAllid(String allid)
    {
        this.allid = allid;
    }
}
