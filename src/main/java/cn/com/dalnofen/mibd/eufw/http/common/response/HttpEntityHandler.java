package cn.com.dalnofen.mibd.eufw.http.common.response;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * HttpEntity 响应结果处理接口。 将服务器响应内容做相应的转化并返回对应结果。
 * 
 * @param <T>
 *            响应结果的类型
 */
public interface HttpEntityHandler<T> {

	/**
	 * 处理响应实体并且返回解析的对象数据
	 * 
	 * @param entity
	 *            响应实体（来自于 HttpResponse 的 Entity）
	 * @return 解析的对象数据
	 * @throws IOException
	 *             当数据解析发生异常抛出
	 */
	T handleEntity(HttpEntity entity) throws IOException;

}
