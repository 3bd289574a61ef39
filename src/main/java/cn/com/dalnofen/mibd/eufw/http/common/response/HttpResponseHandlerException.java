/*
 * Unchecked exception that JsonResultModelParser uses to wrap any failure while building a
 * ResultModel; each constructor passes its arguments straight to RuntimeException.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response;

/**
 * HttpResponseHandler 发生的异常信息
 * 
 */
public class HttpResponseHandlerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HttpResponseHandlerException() {
		super();
	}

	public HttpResponseHandlerException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HttpResponseHandlerException(String detailMessage) {
		super(detailMessage);
	}

	public HttpResponseHandlerException(Throwable throwable) {
		super(throwable);
	}
}
