/*
 * Builds a POST whose body is the forms serialized to JSON through the shared Gson instance, sent
 * as UTF-8 with content type application/json.
 */
package cn.com.dalnofen.mibd.eufw.http.common.request;

import cn.com.dalnofen.mibd.eufw.util.common.GsonFactory;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

/********************************************************************************************
 * <p>
 * Description: http request builder, which put json string as the content of http post request.
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public class JsonHttpPostBuilder extends AbstractHttpRequestBuilder {

	public JsonHttpPostBuilder(String url) {
		super(url);
	}

	public JsonHttpPostBuilder(String url, Object... requestForms) {
		super(url, requestForms);
	}

	@Override
	public HttpUriRequest build() {
		try {
			HttpPost httpPost = new HttpPost(this.url);
			StringEntity se = new StringEntity(this.toJson(), "UTF-8");
			se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httpPost.setEntity(se);
			return httpPost;
		} catch (Exception e) {
			// Any failure while building is rethrown unchecked, which is why build declares no
			// IOException.
			throw new HttpRequestBuilderException(e);
		}
	}

	protected String toJson() {
		// A single form is serialized on its own, so an object becomes a JSON object. Two or more
		// forms are serialized together as a JSON array in the order they were added. With no
		// forms, or one null form, the result is whatever Gson produces for null.
		return this.forms != null && this.forms.size() > 0 ? this.forms.size() == 1 ? GsonFactory.getGson()
				.toJson(this.forms.get(0)) : GsonFactory.getGson().toJson(this.forms) : GsonFactory.getGson().toJson(
				null);
	}

}
