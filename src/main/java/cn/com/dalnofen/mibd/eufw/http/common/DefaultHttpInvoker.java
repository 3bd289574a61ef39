/*
 * Turns a uri and form objects into a request through the configured HttpRequestFactory, then
 * sends it through the configured HttpExecutor, which applies its own default response handler.
 * The with method returns a wrapper that shares this invoker's factory and executor but supplies
 * its own handler on each call.
 */
package cn.com.dalnofen.mibd.eufw.http.common;

import cn.com.dalnofen.mibd.eufw.http.common.request.HttpRequestFactory;
import cn.com.dalnofen.mibd.eufw.http.common.response.HttpResponseHandler;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

public class DefaultHttpInvoker implements HttpInvoker {

	protected HttpRequestFactory httpRequestFactory = null;
	protected HttpExecutor httpExecutor = null;

	@Override
	public Object invoke(String uri, Object... forms) throws IOException {
		HttpUriRequest httpUriRequest = this.httpRequestFactory.getHttpRequest(uri, forms);
		return this.httpExecutor.extcute(httpUriRequest);
	}

	@Override
	public HttpInvoker with(HttpResponseHandler<?> httpResponseHandler) {
		// The wrapper keeps a reference to this invoker rather than copies of its collaborators,
		// so later changes to the factory or executor are seen by every wrapper.
		WrappedHttpInvoker httpInvoker = new WrappedHttpInvoker(this);
		httpInvoker.setHttpResponseHandler(httpResponseHandler);
		return httpInvoker;
	}

	@Override
	public HttpRequestFactory getHttpRequestFactory() {
		return this.httpRequestFactory;
	}

	@Override
	public void setHttpRequestFactory(HttpRequestFactory httpRequestFactory) {
		this.httpRequestFactory = httpRequestFactory;
	}

	@Override
	public HttpExecutor getHttpExecutor() {
		return this.httpExecutor;
	}

	@Override
	public void setHttpExecutor(HttpExecutor httpExecutor) {
		this.httpExecutor = httpExecutor;
	}

	protected static class WrappedHttpInvoker implements HttpInvoker {

		protected HttpInvoker httpInvoker = null;
		protected HttpResponseHandler<?> httpResponseHandler = null;

		public WrappedHttpInvoker(HttpInvoker httpInvoker) {
			this.httpInvoker = httpInvoker;
		}

		@Override
		public Object invoke(String uri, Object... forms) throws IOException {
			HttpUriRequest httpUriRequest = this.getHttpRequestFactory().getHttpRequest(uri, forms);
			// A null handler falls back to the executor's one-argument extcute, so a wrapper made
			// with null behaves like the invoker it wraps.
			Object response = this.httpResponseHandler != null ? this.getHttpExecutor().extcute(httpUriRequest,
					this.httpResponseHandler) : this.getHttpExecutor().extcute(httpUriRequest);
			return response;
		}

		@Override
		public HttpInvoker with(HttpResponseHandler<?> httpResponseHandler) {
			// When the wrapped invoker is a DefaultHttpInvoker, calling with on a wrapper yields a
			// new wrapper around that same invoker instead of nesting wrappers, so only the newest
			// handler applies.
			return this.httpInvoker.with(httpResponseHandler);
		}

		@Override
		public HttpRequestFactory getHttpRequestFactory() {
			return this.httpInvoker.getHttpRequestFactory();
		}

		@Override
		public void setHttpRequestFactory(HttpRequestFactory httpRequestFactory) {
			// Setters write through to the wrapped invoker, so changing the factory or executor
			// here also changes it for the original and for every other wrapper sharing it.
			this.httpInvoker.setHttpRequestFactory(httpRequestFactory);
		}

		@Override
		public HttpExecutor getHttpExecutor() {
			return this.httpInvoker.getHttpExecutor();
		}

		@Override
		public void setHttpExecutor(HttpExecutor httpExecutor) {
			this.httpInvoker.setHttpExecutor(httpExecutor);
		}

		public HttpInvoker getHttpInvoker() {
			return this.httpInvoker;
		}

		public void setHttpInvoker(HttpInvoker httpInvoker) {
			this.httpInvoker = httpInvoker;
		}

		public HttpResponseHandler<?> getHttpResponseHandler() {
			return this.httpResponseHandler;
		}

		public void setHttpResponseHandler(HttpResponseHandler<?> httpResponseHandler) {
			this.httpResponseHandler = httpResponseHandler;
		}

	}

}
