package stubserver;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import org.robolectric.shadows.ShadowLooper;

/** Starts the stand-in server in-process, once per JVM, where the app's object_factory.xml points. */
public final class AppTestSupport {

	private static StubServer server;

	private AppTestSupport() {
	}

	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = new StubServer(new File("stubs/server/data.json")).start(StubServer.PORT);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** Lets the app's background tasks and HTTP calls finish and their results reach the main thread. */
	public static void settle() {
		waitFor(() -> false, 1500);
	}

	/** Runs the main looper until the condition holds, or the time (ms) runs out; returns the condition. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Whether the view shows a picture of the records that the stand-in server drew, not a placeholder. */
	public static boolean showsDownloadedPicture(ImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable instanceof BitmapDrawable
				&& ((BitmapDrawable) drawable).getBitmap().getWidth() == LotteryEndpoints.PICTURE_WIDTH
				&& ((BitmapDrawable) drawable).getBitmap().getHeight() == LotteryEndpoints.PICTURE_HEIGHT;
	}
}
