/*
 * Holds the target url and the ordered list of form objects that concrete builders turn into a
 * request; addForm returns the builder so calls can be chained.
 */
package cn.com.dalnofen.mibd.eufw.http.common.request;

import java.util.ArrayList;
import java.util.List;

/********************************************************************************************
 * <p>
 * Description: abstract http request builder
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public abstract class AbstractHttpRequestBuilder implements HttpRequestBuilder {

	protected String url = null;
	/**
	 * Null forms are stored as given; getForms returns a new array holding this list's current
	 * contents.
	 */
	protected List<Object> forms = new ArrayList<Object>();

	public AbstractHttpRequestBuilder(String url) {
		this.url = url;
	}

	public AbstractHttpRequestBuilder(String url, Object... forms) {
		this.url = url;
		for (Object form : forms) {
			this.addForm(form);
		}
	}

	public HttpRequestBuilder addForm(Object form) {
		this.forms.add(form);
		return this;
	}

	@Override
	public String getUrl() {
		return this.url;
	}

	public Object[] getForms() {
		return this.forms.toArray();
	}

}
