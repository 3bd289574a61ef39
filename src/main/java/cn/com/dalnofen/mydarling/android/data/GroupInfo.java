/*
 * Holds the constants for group records: the content authority, column names, match codes, group
 * type values and the default sort order.
 */
package cn.com.dalnofen.mydarling.android.data;

public class GroupInfo
{
    public static final String  AUTHORITY           = "cn.com.dalnofen.mibd.eucp.im.data.groupinfo";

    public static final String  ID                  = "_id";

    public static final String  USER_ID             = "_userid";

    public static final String  DISPNAME            = "_dispname";

    public static final String  ALL_NAME            = "_allname";

    public static final String  LEVEL               = "_level";

    public static final String  SORTID              = "_sortid";

    public static final String  TOTAL_NUMS          = "_totalnums";

    public static final String  ONLINE_NUMS         = "_onlinenums";

    public static final String  TYPE                = "_type";

    /**
     * Five match codes with the values 1 to 5, each distinct within this set.
     */
    public static final int     MATCH_USERID        = 1;

    public static final int     MATCH_LIST          = 2;

    public static final int     MATCH_GROUPID       = 3;

    public static final int     MATCH_LIST_ROOT     = 4;

    public static final int     MATCH_LIST_FAV      = 5;

    /**
     * The two type values, 1 and 2, are distinct from each other.
     */
    public static final int     GROUP_TYPE_ORG      = 1;

    public static final int     GROUP_TYPE_FAV      = 2;

    /**
     * Expands to "_sortid asc".
     */
    public static final String  DEFAULT_SORT_ORDER  = SORTID + " asc";
}
