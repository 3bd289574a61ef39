/*
 * Holds the constants for contact records exposed under one content authority: content URIs and
 * MIME types, column names, integer match codes and a default ordering.
 */
package cn.com.dalnofen.mydarling.android.data;

import android.net.Uri;

public class ContactInfo
{
    public static final String AUTHORITY           = "cn.com.dalnofen.mibd.eucp.im.data.contactinfo";

    /**
     * This is the single-row type; CONTENT_LIST_TYPE below is the matching multi-row type, and
     * both are built on the same authority string.
     */
    public static final String CONTENT_ITEM_TYPE   = "vnd.android.cursor.item/" + AUTHORITY;

    public static final String CONTENT_LIST_TYPE   = "vnd.android.cursor.dir/" + AUTHORITY;

    public static final Uri    CONTENT_URI         = Uri.parse("content://" + AUTHORITY);

    /**
     * The same authority as CONTENT_URI with a "/list" path segment added.
     */
    public static final Uri    CONTENT_LIST_URI    = Uri.parse("content://" + AUTHORITY + "/list");

    public static final String ID                  = "_id";

    public static final String JID                 = "_jid";

    public static final String NAME                = "_name";

    public static final String USER_ID             = "_userid";

    public static final String MYGROUP             = "_mygroup";

    public static final String ORGGROUP            = "_orggroup";

    public static final String RES                 = "_res";

    public static final String MID                 = "_mid";

    public static final String STATE               = "_state";

    public static final String AVATARID            = "_avatarid";

    public static final String MSGSTATE            = "_msgstate";

    public static final String ONLINESTATE         = "_onlinestate";

    public static final String SELECTEDRES         = "_selectres";

    /**
     * Four match codes with the values 1 to 4; each code is distinct within this set.
     */
    public static final int    MATCH_USERID        = 1;

    public static final int    MATCH_GLIST         = 2;

    public static final int    MATCH_FLIST         = 3;

    public static final int    MATCH_CONTACTID     = 4;

    /**
     * Expands to "_onlinestate desc , _name asc": the highest online state comes first, then names
     * in ascending order.
     */
    public static final String DEFAULT_SORT_ORDER  = ONLINESTATE + " desc , " + NAME + " asc";

}
