/*
 * Opens the recommended apps list against the stub server and checks each row's button label, name
 * and asynchronously loaded icon. It checks that the operate button starts an activity with the
 * package address, and that a row click hands a serialized RecommendAppInfoItem to
 * AppInfoActivity. AppInfoActivity is then built from that same intent and checked for the
 * developer, the screenshots and the uninstall button.
 */
package cn.com.dalnofen.mydarling.android.activity.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.RecommendAppInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppTestSupport;

/** The recommended apps list with its icons and buttons, and the details of one app. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppsTest {

	@Test
	public void listShowsEachAppWithItsStateAndOpensItsDetails() {
		AppTestSupport.server();
		RecommendApplicationActivity a = Robolectric.buildActivity(RecommendApplicationActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView_recommendApp);
		// The adapter is set only once the list has loaded, so its presence is the signal to wait
		// for. The stub server's data gives three rows.
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null, 15000));
		assertEquals(3, list.getAdapter().getCount());

		// Passing a null convertView makes the adapter build each row fresh, so no state can carry
		// over from another row.
		View own = list.getAdapter().getView(0, null, list);
		// this app is installed (version 14) and the server offers version 99: an update
		assertEquals("更新", ((TextView) own.findViewById(R.id.txt_btnState)).getText().toString());
		View other = list.getAdapter().getView(1, null, list);
		assertEquals("下载", ((TextView) other.findViewById(R.id.txt_btnState)).getText().toString());
		assertEquals("大连美食", ((TextView) other.findViewById(R.id.txt_appName)).getText().toString());
		// the icon is shown as a picture (the placeholder would be centred)
		ImageView icon = (ImageView) other.findViewById(R.id.img_appIcon);
		// Icon loading happens off the main flow, so the poll waits for the scale type to switch
		// to FIT_XY.
		assertTrue(AppTestSupport.waitFor(() -> icon.getScaleType() == ImageView.ScaleType.FIT_XY, 15000));

		other.findViewById(R.id.btn_appOperate).performClick();
		Intent browser = shadowOf(a).getNextStartedActivity();
		// For a row labelled 下载, the operate button starts an activity whose data is the app's
		// package URL.
		assertEquals("http://apps.dl.example/cate.apk", browser.getDataString());

		// Position 1 and id 1 select the same row whose button was just clicked.
		list.performItemClick(other, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		RecommendAppInfoItem item = (RecommendAppInfoItem) next.getSerializableExtra("RecommendAppInfoItem");
		assertNotNull(item);
		// The intent from the list is replayed into AppInfoActivity, so the item reaches it
		// exactly as the list sent it.
		AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, next).setup().get();
		assertEquals("大连软件", ((TextView) info.findViewById(R.id.txt_appDeveloper)).getText().toString());
		assertEquals(1, ((Gallery) info.findViewById(R.id.gallery_appPics)).getAdapter().getCount());
		// For this app, which the list shows with 下载, the uninstall button is hidden.
		assertEquals(View.GONE, info.findViewById(R.id.btn_appUninstall).getVisibility());
	}
}
