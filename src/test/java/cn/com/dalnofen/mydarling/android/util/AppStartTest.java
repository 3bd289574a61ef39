/*
 * Checks under Robolectric that the manifest's application is the CommonApplication singleton and
 * that its object factory returns one shared DefaultHttpInvoker under "httpInvoker". It also
 * checks that creating FeedBackActivity fills the activity's task proxy and its delegate's task
 * queue handler.
 */
package cn.com.dalnofen.mydarling.android.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dalnofen.mibd.eufw.http.common.DefaultHttpInvoker;
import cn.com.dalnofen.mydarling.android.activity.setting.FeedBackActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void manifestApplicationBuildsItsObjectsAndInjectsActivities() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CommonApplication);
		assertSame(RuntimeEnvironment.getApplication(), CommonApplication.get());
		Object invoker = CommonApplication.get().getObjectFactory().getObject("httpInvoker");
		assertTrue(invoker instanceof DefaultHttpInvoker);
		// A second lookup must give the identical instance, so the factory keeps one object per
		// name rather than building a new one on each call.
		assertSame(invoker, CommonApplication.get().getObjectFactory().getObject("httpInvoker"));

		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).create().get();
		// The field is private, so reflection is the only way to see that create() injected it.
		Field proxy = FeedBackActivity.class.getDeclaredField("myDarlingTaskProxy");
		proxy.setAccessible(true);
		assertNotNull(proxy.get(activity));
		assertNotNull(activity.getDelegate().getTaskQueueHandler());
	}
}
