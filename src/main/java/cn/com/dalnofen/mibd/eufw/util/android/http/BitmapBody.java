/*
 * Packages a Bitmap as a multipart byte-array part whose bytes come from BitmapUtils.toByteArray,
 * given the bitmap and file name, while keeping the original bitmap for getBitmap.
 */
package cn.com.dalnofen.mibd.eufw.util.android.http;

import android.graphics.Bitmap;

import cn.com.dalnofen.mibd.eufw.util.android.BitmapUtils;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class BitmapBody extends ByteArrayBody {

    public static final String IMAGE_EXTENSION_JPEG = "jpg";
    public static final String IMAGE_EXTENSION_PNG = "png";

    protected Bitmap bitmap = null;
    protected String fileName = null;

    public BitmapBody(Bitmap bitmap, String fileName) {
        // The superclass call must come first, so the bytes are encoded before the fields below
        // are assigned.
        super(BitmapUtils.toByteArray(bitmap, fileName), fileName);
        this.bitmap = bitmap;
        this.fileName = fileName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

}
