/*
 * An activity with no members of its own; all of its behaviour comes from BaseActivity.
 */
package cn.com.dalnofen.mydarling.android.activity.photos;

import cn.com.dalnofen.mydarling.android.activity.BaseActivity;

public class SharePhotosActivity extends BaseActivity {
	
}
