package cn.com.dalnofen.mibd.eufw.http.common;

import java.io.IOException;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

/********************************************************************************************
 * <p>
 * Description: interface of a http executor
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public interface HttpExecutor {

	/**
	 * Handles the response with the executor's default handler.
	 */
	public Object extcute(HttpUriRequest httpRequest) throws IOException;

	/**
	 * Handles the response with the given handler and returns what it produces.
	 */
	public <T> T extcute(HttpUriRequest httpRequest, ResponseHandler<T> responseHandler) throws IOException;

}
