/*
 * Creates parameter-based requests for a uri after the prefix and suffix are applied. It chooses
 * between a GET with a query string and a POST built by ParametersHttpPostBuilder, according to
 * preferHttpGet.
 */
package cn.com.dalnofen.mibd.eufw.http.common.request;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

/********************************************************************************************
 * <p>
 * Description: http request factory, which put parameters as http post name-value pair by asking for content boundary.
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public class ParametersHttpRequestFactory extends AbstractHttpRequestFactory {

	/**
	 * False by default, so requests are POSTs unless this is switched on.
	 */
	protected boolean preferHttpGet = false;

	@Override
	public HttpUriRequest getHttpRequest(String uri, Object... forms) throws IOException {
		HttpUriRequest httpUriRequest = null;
		if (this.preferHttpGet) {
			httpUriRequest = this.getHttpGet(uri, forms);
		} else {
			ParametersHttpPostBuilder builder = new ParametersHttpPostBuilder(this.getUrl(uri), forms);
			httpUriRequest = builder.build();
		}
		return httpUriRequest;
	}

	public HttpUriRequest getHttpGet(String uri, Object... forms) {
		ParametersHttpGetBuilder builder = new ParametersHttpGetBuilder(this.getUrl(uri), forms);
		return builder.build();
	}

	@Override
	public String getHttpRequestUrl(String uri, Object... forms) {
		// Always renders the GET form of the request, whatever preferHttpGet says, so the returned
		// string includes the encoded query.
		return this.getHttpGet(uri, forms).getURI().toString();
	}

	public boolean isPreferHttpGet() {
		return this.preferHttpGet;
	}

	public void setPreferHttpGet(boolean preferHttpGet) {
		this.preferHttpGet = preferHttpGet;
	}

}
