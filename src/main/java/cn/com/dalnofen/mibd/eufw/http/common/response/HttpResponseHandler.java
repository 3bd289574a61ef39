package cn.com.dalnofen.mibd.eufw.http.common.response;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * HttpResponse 响应结果处理接口<br>
 * 基于 {@link ResponseHandler}，将服务器响应内容做相应的转化并返回对应结果。
 * 
 * @param <T>
 *            响应结果的类型
 */
public interface HttpResponseHandler<T> extends ResponseHandler<T> {

	/**
	 * 处理响应内容并且返回解析的对象数据
	 * 
	 * @param response
	 *            服务器响应内容
	 * @return 解析的对象数据
	 * @throws IOException
	 *             当数据解析发生异常抛出
	 */
	T handleResponse(HttpResponse response) throws IOException;
}
