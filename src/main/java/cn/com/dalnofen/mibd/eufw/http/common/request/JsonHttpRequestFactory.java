package cn.com.dalnofen.mibd.eufw.http.common.request;

import cn.com.dalnofen.mibd.eufw.util.common.GsonFactory;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

/********************************************************************************************
 * <p>
 * Description: http request factory, which put json string as the content of http post request.
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public class JsonHttpRequestFactory extends AbstractHttpRequestFactory {

	@Override
	public HttpUriRequest getHttpRequest(String uri, Object... forms) throws IOException {
		JsonHttpPostBuilder builder = new JsonHttpPostBuilder(this.getUrl(uri), forms);
		return builder.build();
	}

	@Override
	public String getHttpRequestUrl(String uri, Object... forms) {
		// The url and the JSON of the forms are joined by ";". For example, "api/users" and one
		// form {"id":1} give "api/users;{"id":1}".
		return new StringBuilder(this.getUrl(uri)).append(";").append(this.toJson(forms)).toString();
	}

	/**
	 * Uses the same single, array or "null" rule as JsonHttpPostBuilder, so this string matches
	 * the body that is sent.
	 */
	protected String toJson(Object... forms) {
		return forms != null && forms.length > 0 ? forms.length == 1 ? GsonFactory.getGson().toJson(forms[0])
				: GsonFactory.getGson().toJson(forms) : GsonFactory.getGson().toJson(null);
	}

}
