/*
 * Encodes a Bitmap into an in-memory byte array at quality 90.
 */
package cn.com.dalnofen.mibd.eufw.util.android;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap 工具类。
 */
public class BitmapUtils {

	/**
	 * 将 Bitmap 编码为字节数组：文件名以 jpg/jpeg 结尾时用 JPEG，否则用 PNG。
	 */
	public static byte[] toByteArray(Bitmap bitmap, String fileName) {
		// The extension check ignores case, so "Photo.JPG" gives JPEG, and a null name is treated
		// as empty and gives PNG.
		String name = fileName != null ? fileName.toLowerCase() : "";
		Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg") ? Bitmap.CompressFormat.JPEG
				: Bitmap.CompressFormat.PNG;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 90 only affects JPEG output.
		bitmap.compress(format, 90, out);
		return out.toByteArray();
	}

}
