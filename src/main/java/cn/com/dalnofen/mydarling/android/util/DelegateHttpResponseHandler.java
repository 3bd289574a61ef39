/*
 * Picks the body handler from the content type. Any type containing "/json", such as
 * "application/json;charset=UTF-8", is read as a JSON result model; all others are read as raw
 * bytes.
 */
package cn.com.dalnofen.mydarling.android.util;

import cn.com.dalnofen.mibd.eufw.http.common.response.BytesHttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.http.common.response.DefaultHttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.http.common.response.HttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.http.common.response.JsonResultModelHttpResponseHandler;

/**
 * 委托处理Http请求响应
 * 
 */
public class DelegateHttpResponseHandler extends
		DefaultHttpResponseHandler {

	@Override
	protected HttpResponseHandler<?> resolveHandler(String contentType) {
		HttpResponseHandler<?> handler = null;
		if (contentType.indexOf("/json") >= 0) {
			handler = new JsonResultModelHttpResponseHandler();
		} else {
			handler = new BytesHttpResponseHandler();
		}
		return handler;
	}

}
