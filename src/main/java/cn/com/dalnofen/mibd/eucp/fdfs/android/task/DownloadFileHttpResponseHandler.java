package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

import android.graphics.Bitmap;

import cn.com.dalnofen.mibd.eufw.http.common.response.BytesHttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.http.common.response.FileHttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.http.common.response.HttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.util.android.http.BitmapHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * A handler used for converting {@link HttpResponse} to File Response. <p> To
 * use this class, implements {@link #getPath(Class, HttpResponse)} to get file
 * path from {@link HttpResponse}.
 * </p>
 */
public abstract class DownloadFileHttpResponseHandler implements
        HttpResponseHandler<Object> {
	/**
	 * The requested result class. It must be non-null, because every branch of handleResponse
	 * calls isAssignableFrom on it.
	 */
	protected Class<?> clazz = null;

    /**
     * @param clazz The class of the result to return.
     */
    public DownloadFileHttpResponseHandler(Class<?> clazz) {
    	this.clazz = clazz;
    }

    /**
     * Gets file path from response.
     *
     * @param response The response contains file path.
     * @return the file name from given response.
     */
    public abstract String getPath(Class<?> clazz, HttpResponse response);

    /**
     * Handles response and returns it as a path, file, byte array or bitmap,
     * depending on the result class.
     *
     * @return The handled response content.
     */
    @Override
    public Object handleResponse(HttpResponse response) throws IOException {
    	Object result = null;
    	// String and File results both save the body to the path from getPath, and String returns
    	// only that path. byte[] and Bitmap results are built in memory and write no file.
    	if (String.class.isAssignableFrom(clazz)) {
    		File file = handleFileResponse(response);
            result = file.getPath();
        } else if (File.class.isAssignableFrom(clazz)) {
            result = handleFileResponse(response);
    	} else if (byte[].class.isAssignableFrom(clazz)) {
    		result = new BytesHttpResponseHandler().handleResponse(response);
    	} else if (Bitmap.class.isAssignableFrom(clazz)) {
    		result = new BitmapHttpResponseHandler().handleResponse(response);
        } else {
        	// Any other result class is rejected only when a response arrives, not at
        	// construction.
        	throw new UnsupportedFileTypeException(clazz.getName());
        }
        return result;
    }

    /**
     * Handles response and returns the file saved in local file system.
     *
     * @param response The http response.
     * @return The file saved from http response.
     * @throws IOException If an IO errors.
     */
    protected File handleFileResponse(HttpResponse response) throws IOException {
    	FileHttpResponseHandler handler = new FileHttpResponseHandler() {
			@Override
			public String getPath(final HttpResponse httpResponse) {
        		// The path comes from the abstract getPath, called with this handler's own clazz.
        		return DownloadFileHttpResponseHandler.this.getPath(DownloadFileHttpResponseHandler.this.clazz, response);
        	}
		};
        return handler.handleResponse(response);
    }
}
