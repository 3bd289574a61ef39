/*
 * Tests FileUploadActivity against the StubServer's "uploads" records. Because that list persists
 * across tests, each test notes its size first and reads the new record at that index. The first
 * test clicks upload with nothing to send, writes an .apk into external storage's upload folder,
 * and clicks again. It then downloads the answered uri through the activity's own private
 * FileTaskProxy, reached by reflection, and compares the bytes. The second test uploads a temp
 * file under a chosen name and category through the same proxy.
 */
package cn.com.dalnofen.mydarling.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.DownloadFileTaskListener;
import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppTestSupport;

/** The upload screen sends the first .apk of the upload folder; the server keeps it and serves it back. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {

	@Test
	public void uploadedFileComesBackFromTheAnsweredUri() throws Exception {
		JsonArray uploads = AppTestSupport.server().records("uploads");
		// Uploads left by earlier tests stay in the list, so the new record is expected at index
		// before.
		int before = uploads.size();
		FileUploadActivity a = Robolectric.buildActivity(FileUploadActivity.class).setup().get();

		a.findViewById(R.id.btn_fileUpload).performClick();
		// The first click is expected to find nothing to send and to toast instead of uploading.
		assertEquals("没有找到需要上传的文件！", ShadowToast.getTextOfLatestToast());

		File folder = new File(Environment.getExternalStorageDirectory(), "upload");
		folder.mkdirs();
		// Any bytes will do, because the check is only that the same bytes come back.
		byte[] content = "PK-fake-apk-content".getBytes(StandardCharsets.UTF_8);
		try (FileOutputStream out = new FileOutputStream(new File(folder, "mydarling.apk"))) {
			out.write(content);
		}
		a.findViewById(R.id.btn_fileUpload).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "文件上传成功！".equals(ShadowToast.getTextOfLatestToast()), 15000));
		// Exactly one record was added by the second click.
		assertEquals(before + 1, uploads.size());
		JsonObject record = uploads.get(before).getAsJsonObject();
		// Uploads from this screen are recorded with category 0.
		assertEquals(0, record.get("category").getAsInt());

		// the answered uri downloads the same bytes through the app's file proxy
		Field field = FileUploadActivity.class.getDeclaredField("fileTaskProxy");
		// fileTaskProxy is private, so reflection is used to reach the screen's own proxy instead
		// of building a new one.
		field.setAccessible(true);
		FileTaskProxy proxy = (FileTaskProxy) field.get(a);
		// A one-element array lets the anonymous listener hand the bytes back, since it can only
		// capture effectively final locals.
		byte[][] downloaded = new byte[1][];
		proxy.downloadFile(record.get("uri").getAsString(), new DownloadFileTaskListener<byte[]>() {
			@Override
			public void onCompleted(AsyncTask<Void, Void, byte[]> task, byte[] result) {
				// The super call is kept so the default listener handling still runs before the
				// result is captured.
				super.onCompleted(task, result);
				downloaded[0] = result;
			}
		}, 0);
		// The download completes asynchronously, so the slot is polled for up to 15 s.
		assertTrue(AppTestSupport.waitFor(() -> downloaded[0] != null, 15000));
		assertArrayEquals(content, downloaded[0]);
	}

	@Test
	public void namedContentGoesUpWithItsFileName() throws Exception {
		JsonArray uploads = AppTestSupport.server().records("uploads");
		int before = uploads.size();
		FileUploadActivity a = Robolectric.buildActivity(FileUploadActivity.class).setup().get();
		Field field = FileUploadActivity.class.getDeclaredField("fileTaskProxy");
		field.setAccessible(true);
		// The temp file's own name differs from the name used for the upload, so the uri check
		// below shows that the given name is the one used.
		File file = File.createTempFile("photo", ".tmp");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		((FileTaskProxy) field.get(a)).uploadFile(file, "photo.jpg", 2,
				new cn.com.dalnofen.mibd.eucp.fdfs.android.task.DefaultUploadFileTaskListener() {
				});
		// The empty listener gives no completion signal, so the test polls the record count
		// instead.
		assertTrue(AppTestSupport.waitFor(() -> uploads.size() == before + 1, 15000));
		JsonObject record = uploads.get(before).getAsJsonObject();
		// The stored uri ends with the name passed to uploadFile, not the temp file's name.
		assertTrue(record.get("uri").getAsString().endsWith("/photo.jpg"));
		assertEquals(2, record.get("category").getAsInt());
	}
}
