/*
 * Turns an HTTP response entity into a Bitmap by decoding its content stream with BitmapFactory.
 */
package cn.com.dalnofen.mibd.eufw.util.android.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.dalnofen.mibd.eufw.http.common.response.AbstractHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;

public class BitmapHttpResponseHandler extends AbstractHttpResponseHandler<Bitmap> {

    @Override
    public Bitmap handleEntity(HttpEntity entity) throws IOException {
        // decodeStream returns null rather than throwing when the content is not a decodable
        // image.
        return BitmapFactory.decodeStream(entity.getContent());
    }
}
