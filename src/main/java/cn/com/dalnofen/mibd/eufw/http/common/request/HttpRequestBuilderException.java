package cn.com.dalnofen.mibd.eufw.http.common.request;

/********************************************************************************************
 * <p>
 * Description: exception of HttpRequestBuilder
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public class HttpRequestBuilderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so build methods can wrap a checked failure without declaring it.
	 */
	public HttpRequestBuilderException(Exception e) {
		super(e);
	}

	public HttpRequestBuilderException(String message) {
		super(message);
	}

}
