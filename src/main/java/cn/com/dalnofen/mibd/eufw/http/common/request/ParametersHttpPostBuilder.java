/*
 * Builds a POST from the expanded parameters, preferring a URL-encoded form body. It switches to a
 * multipart body when any parameter value is a ContentBody, such as a file part. The build method
 * first attempts the plain form, and newHttpPost signals a ContentBody by throwing
 * MultipartFileException. The build method catches that exception and rebuilds the whole request
 * as multipart.
 */
package cn.com.dalnofen.mibd.eufw.http.common.request;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/********************************************************************************************
 * <p>
 * Description: http request builder, which put parameters as http post name-value pair by asking for content boundary.
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public class ParametersHttpPostBuilder extends ParametersHttpRequestBuilder {

	public ParametersHttpPostBuilder(String url) {
		super(url);
	}

	public ParametersHttpPostBuilder(String url, Object... requestForms) {
		super(url, requestForms);
	}

	@Override
	public HttpUriRequest build() throws IOException {
		HttpUriRequest httpUriRequest;
		try {
			httpUriRequest = this.newHttpPost();
		} catch (MultipartFileException e) {
			httpUriRequest = this.newMultipartHttpPost();
		}
		return httpUriRequest;
	}

	protected HttpUriRequest newMultipartHttpPost() throws IOException {
		// In multipart mode ContentBody values are sent as their own parts and every other value
		// as a UTF-8 text part, keeping parameter order.
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		for (Parameter parameter : this.parameters) {
			if (parameter.getValue() instanceof ContentBody) {
				ContentBody file = (ContentBody) parameter.getValue();
				entity.addPart(parameter.getName(), file);
			} else {
				entity.addPart(parameter.getName(),
						new StringBody(parameter.getValue().toString(), Charset.forName("UTF-8")));
			}
		}
		HttpPost httpPost = new HttpPost(this.url);
		httpPost.setEntity(entity);
		return httpPost;
	}

	protected HttpUriRequest newHttpPost() throws IOException, MultipartFileException {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		for (Parameter parameter : this.parameters) {
			if (parameter.getValue() instanceof ContentBody) {
				// Stops at the first ContentBody; the partial name-value list is discarded because
				// build starts over with newMultipartHttpPost.
				throw new MultipartFileException();
			} else {
				nvps.add(new BasicNameValuePair(parameter.getName(), parameter.getValue().toString()));
			}
		}
		HttpPost httpPost = new HttpPost(this.url);
		// With no parameters the POST is sent without any entity rather than with an empty form
		// body.
		if (nvps.size() > 0) {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		}
		return httpPost;
	}

	protected static class UriLengthExceedException extends Exception {

		private static final long serialVersionUID = 1L;

	}

	/**
	 * Serves as a signal from newHttpPost to build, which catches it, so within this class it
	 * never reaches callers of build.
	 */
	protected static class MultipartFileException extends Exception {

		private static final long serialVersionUID = 1L;

	}

}
