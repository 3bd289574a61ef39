/*
 * Base for request factories that joins a configurable prefix and suffix around each uri before
 * subclasses build the request.
 */
package cn.com.dalnofen.mibd.eufw.http.common.request;

/********************************************************************************************
 * <p>
 * Description: abstract http request factory
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public abstract class AbstractHttpRequestFactory implements HttpRequestFactory {

	protected String prefix = null;
	protected String suffix = null;

	protected String getUrl(String uri) {
		StringBuffer url = new StringBuffer();
		if (this.prefix != null && this.prefix.length() > 0) {
			url.append(this.prefix).append("/");
		}
		url.append(uri);
		if (this.suffix != null && this.suffix.length() > 0) {
			url.append("/").append(this.suffix);
		}
		return url.toString();
	}

	public String getPrefix() {
		return this.prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return this.suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

}
