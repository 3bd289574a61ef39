/*
 * Saves the response body to a local file whose path a subclass supplies through getPath.
 * handleEntity resolves the file through getFile(HttpEntity), which unwraps the WrappedHttpEntity
 * built by AbstractHttpResponseHandler to reach the original response, and then
 * getFile(HttpResponse) turns the path into a File. If copying throws an IOException, any partly
 * written file is deleted before the exception is rethrown.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * HttpResponse 响应结果（转换为文件对象）的处理实现，从实体内容中获取数据生成本地文件。 若发生异常则抛出异常并且删除已生成的本地文件。
 * 
 */
public abstract class FileHttpResponseHandler extends AbstractHttpResponseHandler<File> {

	@Override
	public File handleEntity(HttpEntity entity) throws IOException {
		File file = null;
		try {
			file = getFile(entity);
			FileUtils.copyInputStreamToFile(entity.getContent(), file);
			return file;
		} catch (IOException ioe) {
			if (file != null) {
				try {
					if (file.exists()) {
						file.delete();
					}
				} catch (Exception e) {
				}
			}
			throw ioe;
		}
	}

	/**
	 * 获取相应的本地文件（具体处理方式由子类实现）
	 * 
	 * @param entity
	 *            响应实体
	 * @return 相应的本地文件
	 */
	public File getFile(HttpEntity entity) {
		HttpResponse response = null;
		// When the entity is not the wrapped type, response stays null and getPath is called with
		// null.
		if (entity instanceof AbstractHttpResponseHandler.WrappedHttpEntity) {
			response = ((WrappedHttpEntity) entity).getResponse();
		}
		return getFile(response);
	}

	/**
	 * 获取相应的本地文件（具体处理方式由子类实现）
	 * 
	 * @param response
	 *            相应的 HttpResponse 实例
	 * @return 相应的本地文件
	 */
	public File getFile(HttpResponse response) {
		return new File(getPath(response));
	}

	/**
	 * 获取相应的本地文件的绝对路径（具体处理方式由子类实现）
	 * 
	 * @param response
	 *            相应的 HttpResponse 实例
	 * @return 相应的本地文件的绝对路径
	 */
	public abstract String getPath(HttpResponse response);
}
