/*
 * Builds a GET by appending the expanded parameters to the url as a UTF-8 encoded query string.
 */
package cn.com.dalnofen.mibd.eufw.http.common.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/********************************************************************************************
 * <p>
 * Description: http request builder, which put parameters as http get query string.
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public class ParametersHttpGetBuilder extends ParametersHttpRequestBuilder {

	public ParametersHttpGetBuilder(String url) {
		super(url);
	}

	public ParametersHttpGetBuilder(String url, Object... requestForms) {
		super(url, requestForms);
	}

	@Override
	@SuppressWarnings("deprecation")
	public HttpUriRequest build() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		for (Parameter parameter : this.parameters) {
			// Null values were filtered out when parameters were added, so toString is only
			// applied to present values; collection and array fields arrive here as repeated
			// names.
			nvps.add(new BasicNameValuePair(parameter.getName(), parameter.getValue().toString()));
		}
		StringBuffer url = new StringBuffer(this.getUrl());
		url.append(url.indexOf("?") < 0 ? "?" : "&");
		url.append(URLEncodedUtils.format(nvps, "UTF-8"));
		return new HttpGet(url.toString());
	}

}
