package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

import android.graphics.Bitmap;

import cn.com.dalnofen.mibd.eucp.fdfs.service.form.UploadFileForm;
import cn.com.dalnofen.mibd.eucp.fdfs.service.utils.EucpFdfsConstants;
import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;
import cn.com.dalnofen.mibd.eufw.util.android.http.BitmapBody;
import cn.com.dalnofen.mibd.eufw.util.common.CommonUtils;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * A task proxy which uploads files to and downloads files from the fdfs
 * server as asynchronous tasks. <p/> Tasks are posted to a task queue and
 * report to a callback; downloaded results are managed by the task cache.
 */
public class FileTaskProxy extends AbstractAsyncTaskProxy {
	/**
	 * Posts upload forms, and its invoke result is cast to ResultModel.
	 */
	protected HttpInvoker uploadHttpInvoker;
    
	/**
	 * Fetches downloads, with a new DownloadFileHttpResponseHandler set for each request.
	 */
	protected HttpInvoker downloadHttpInvoker;
	
	public <T> void uploadFile(T content, String filename,
			UploadFileTaskListener taskListener) {
		// Without a category, 0 is used.
		this.uploadFile(content, filename, 0, taskListener);
	}

	public <T> void uploadFile(T content, String filename, int category,
			UploadFileTaskListener taskListener) {
		ContentBody cb = null;
		// content must be non-null, or getClass() throws NullPointerException. A String is taken
		// as a local path. Each type becomes a ContentBody named filename and goes to the generic
		// overload, which takes its ContentBody branch. InputStream, byte[] and Bitmap are
		// accepted only here.
		if (String.class.isAssignableFrom(content.getClass())) {
        	cb = new FileBody(new File((String)content), filename, "application/octet-stream", null);
        	uploadFile(cb, category, taskListener);
        } else if (File.class.isAssignableFrom(content.getClass())) {
        	cb = new FileBody((File)content, filename, "application/octet-stream", null);
        	uploadFile(cb, category, taskListener);
    	} else if (InputStream.class.isAssignableFrom(content.getClass())) {
    		cb = new InputStreamBody((InputStream)content, filename);
        	uploadFile(cb, category, taskListener);
    	} else if (byte[].class.isAssignableFrom(content.getClass())) {
    		cb = new ByteArrayBody((byte[])content, filename);
        	uploadFile(cb, category, taskListener);
        } else if (Bitmap.class.isAssignableFrom(content.getClass())) {
        	cb = new BitmapBody((Bitmap)content, filename);
        	uploadFile(cb, category, taskListener);
        } else {
        	throw new UnsupportedFileTypeException(content.getClass().getName());
        }
	}
	
	public <T> void uploadFile(T file,
			UploadFileTaskListener taskListener) {
		this.uploadFile(file, 0, taskListener);
	}
	
	/**
	 * Uploads a file to fdfs server.
	 * 
	 * @param <T>
	 *            The class type of the given file to upload.
	 * @param file
	 *            The file to upload.
	 * @param category
	 *            The category of the uploaded file.
	 * @param taskListener
	 *            The listener for receiving events from task.
	 */
	public <T> void uploadFile(T file, int category,
			UploadFileTaskListener taskListener) {
		ContentBody cb = null;
		// Without a filename, only String paths, Files and ready ContentBody objects are accepted.
		// Paths and Files are wrapped and passed back in, reaching the ContentBody branch on the
		// second call.
		if (String.class.isAssignableFrom(file.getClass())) {
        	cb = new FileBody(new File((String)file));
        	uploadFile(cb, category, taskListener);
        } else if (File.class.isAssignableFrom(file.getClass())) {
        	cb = new FileBody((File)file);
        	uploadFile(cb, category, taskListener);
        } else if (ContentBody.class.isAssignableFrom(file.getClass())) {
        	final UploadFileForm form = new UploadFileForm();
        	form.setFile((ContentBody)file);
        	form.setCategory(category);
        	// Uploads are always queued with mode 1 and no task cache. The captured form is sent,
        	// and the parameters argument is not read.
        	new QueuableAsyncTask<UploadFileForm, Void, ResultModel>(taskListener, form) {
				@Override
				protected ResultModel onExecute(UploadFileForm... parameters) throws Exception {
					return (ResultModel) uploadHttpInvoker.invoke("upload_file.json", form);
				}
			}.queue(taskQueue, 1).callback(taskCallback).start();
        } else {
        	throw new UnsupportedFileTypeException(file.getClass().getName());
        }
	}
	
	/**
	 * Downloads a file to file system.
	 * 
	 * @param <T>
	 *            The class type of the given file to download.
	 * @param uri
	 *            The file uri to download.
	 * @param taskListener
	 *            The listener for receiving events from task.
	 */
	public <T> void downloadFile(String uri, DownloadFileTaskListener<T> taskListener) {
		this.downloadFile(uri, null, taskListener);
	}
	
	public <T> void downloadFile(String uri, String purpose, DownloadFileTaskListener<T> taskListener) {
		this.downloadFile(uri, purpose, taskListener, 0);
	}
	
	public <T> void downloadFile(String uri, DownloadFileTaskListener<T> taskListener, int innerPriority) {
		this.downloadFile(uri, null, taskListener, innerPriority);
	}
	
	/**
	 * Downloads a file to file system.
	 * 
	 * @param <T>
	 *            The class type of the given file to download.
	 * @param uri
	 *            The file uri to download.
	 * @param taskListener
	 *            The listener for receiving events from task.
	 * @param innerPriority
	 *            The mode used when queueing the task.
	 */
	public <T> void downloadFile(String uri, String purpose, DownloadFileTaskListener<T> taskListener, int innerPriority) {
		// A null purpose keeps the uri. The resulting URL is both what is fetched and what getUri
		// returns.
		final String slaveUrl = getSlaveUrl(uri, purpose);
		// The result class is read from the listener's class, not from T. It picks both the
		// response handler and the task cache.
		final Class<?> clazz = CommonUtils.getTypeArgumentClass(taskListener.getClass(), 0);
		new CacheableAsyncTask<Void, Void, T>(taskListener) {
			@Override
			public String getUri() {
				return slaveUrl;
			}
			@Override
			@SuppressWarnings("unchecked")
			protected T onExecute(Void... parameters) throws Exception {
				DownloadFileHttpResponseHandler fileHttpResponseHandler = getFileHttpResponseHandler(clazz, slaveUrl);
				return (T)downloadHttpInvoker.with(fileHttpResponseHandler).invoke(slaveUrl);
			}
		}.cache(getTaskCacheFactory().getTaskCache(clazz), 2).queue(taskQueue, innerPriority).callback(taskCallback).start();
	}

	protected String getSlaveUrl(String path, String featureCode) {
		String slaveUrl = path;
		// A null or ORIGINAL purpose leaves the path as it is. Otherwise the code is inserted
		// before the last dot, so "dir/a.jpg" with "_s" gives "dir/a_s.jpg". A path with no dot is
		// returned unchanged, and the last dot may belong to a directory name.
		if (featureCode != null && !featureCode.equals(EucpFdfsConstants.PURPOSE.ORIGINAL)) {
			int index = path.lastIndexOf(".");
			if (index >= 0) {
				StringBuffer url = new StringBuffer();
				url.append(path.subSequence(0, index));
				url.append(featureCode);
				url.append(path.substring(index));
				slaveUrl = url.toString();
			}
		}
		return slaveUrl;
	}
	
	protected DownloadFileHttpResponseHandler getFileHttpResponseHandler(final Class<?> clazz,
			final String url) {
		return new DownloadFileHttpResponseHandler(clazz) {
			@Override
			public String getPath(Class<?> clazz, HttpResponse response) {
				return FileTaskProxy.this.getPath(clazz, url, response);
			}
		};
	}
	
	protected String getPath(Class<?> clazz, String url, HttpResponse response) {
		// taskCacheFactory must be a DownloadFileTaskCacheFactory, or this cast throws
		// ClassCastException. The download is then saved at the same path its cache uses, and the
		// response is not consulted.
		DownloadFileTaskCacheFactory downloadFileTaskCacheFactory = (DownloadFileTaskCacheFactory)taskCacheFactory;
		return downloadFileTaskCacheFactory.getPath(clazz, url);
	}
}
