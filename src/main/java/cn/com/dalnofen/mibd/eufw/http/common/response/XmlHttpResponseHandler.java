/*
 * Parses the response body into a DOM Document, and DefaultHttpResponseHandler picks this handler
 * when the content type contains "/xml". Every failure in handleEntity, whether in parser setup,
 * in reading or from malformed XML, is rethrown as the unchecked XmlParseException. As a result,
 * callers of this method never see an IOException from it.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.w3c.dom.Document;

/**
 * HttpResponse 响应内容（xml 数据）结果（转换为 Document）的处理实现，从实体内容中解析 Document 数据。
 * 
 */
public class XmlHttpResponseHandler extends AbstractHttpResponseHandler<Document> {

	@Override
	public Document handleEntity(HttpEntity entity) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// 禁止加载外部实体
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException pce) {
				// 解析器不支持上述特性时保持默认设置
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(entity.getContent(), "UTF-8");
		} catch (Exception e) {
			// Catching Exception also turns an IOException from reading the content into
			// XmlParseException, and the finally block in
			// AbstractHttpResponseHandler.handleResponse still consumes the entity.
			throw new XmlParseException(e);
		}
	}

	/**
	 * 
	 * xml 解析异常。
	 *
	 */
	public static class XmlParseException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public XmlParseException() {
			super();
		}

		public XmlParseException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public XmlParseException(String detailMessage) {
			super(detailMessage);
		}

		public XmlParseException(Throwable throwable) {
			super(throwable);
		}
	}
}
