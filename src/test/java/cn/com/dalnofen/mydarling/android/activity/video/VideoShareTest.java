/*
 * Starts an MjpegCamera once for the class on port 8101, serving two solid-colour PNG frames. One
 * test confirms the list's warning, clicks the first camera row, checks the URL and title in the
 * started intent, and plays that intent until MjpegView has decoded a frame. The other test
 * cancels the warning and expects the list to finish.
 */
package cn.com.dalnofen.mydarling.android.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.video.MjpegView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.AppTestSupport;
import stubserver.MjpegCamera;

/** The camera list with its traffic warning, and a camera's MJPEG stream played. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {

	/**
	 * Shared by both tests: started in startCamera and stopped in stopCamera.
	 */
	private static MjpegCamera camera;

	/**
	 * Encodes a 64x48 image filled with one RGB colour as PNG bytes. The width of 64 is what the
	 * playback test reads back from the decoded frame.
	 */
	private static byte[] png(int rgb) throws Exception {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 64, 48);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	@BeforeClass
	public static void startCamera() throws Exception {
		List<byte[]> images = new ArrayList<byte[]>();
		// Red and blue, so consecutive frames differ.
		images.add(png(0xFF0000));
		images.add(png(0x0000FF));
		camera = new MjpegCamera(images, 10).start(8101);
	}

	@AfterClass
	public static void stopCamera() {
		camera.stop();
	}

	@Test
	public void aCameraRowPlaysItsStreamAfterTheWarning() {
		VideoShareListActivity list = Robolectric.setupActivity(VideoShareListActivity.class);
		// The warning appears as soon as the list is set up. Its positive button dismisses it and
		// leaves the list usable.
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView rows = list.findViewById(R.id.listView_video);
		shadowOf(rows).performItemClick(0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The stream URL points at the local camera's port, with the query string passed through
		// unchanged.
		assertEquals("http://127.0.0.1:8101/videostream.cgi?user=USERNAME&pwd=PASSWORD", intent.getStringExtra("URL"));
		assertEquals("停车场（测试）", intent.getStringExtra("Title"));

		VideoShareActivity video = Robolectric.buildActivity(VideoShareActivity.class, intent).setup().get();
		final MjpegView view = video.findViewById(R.id.mjpegView);
		// getFrame stays null until the view has decoded a first frame from the stream.
		assertTrue(AppTestSupport.waitFor(() -> view.getFrame() != null, 15000));
		assertEquals(64, view.getFrame().getWidth());
		video.onPause();
	}

	@Test
	public void cancellingTheWarningClosesTheList() {
		VideoShareListActivity list = Robolectric.setupActivity(VideoShareListActivity.class);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(warning);
		warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work posted by the button, so the finish takes effect
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
	}
}
