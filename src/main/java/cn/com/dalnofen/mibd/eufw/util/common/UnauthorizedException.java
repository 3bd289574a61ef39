/*
 * Signals an HTTP 401 Unauthorized response as an HttpResponseException that carries the given
 * message.
 */
package cn.com.dalnofen.mibd.eufw.util.common;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

public class UnauthorizedException extends HttpResponseException {

    private static final long serialVersionUID = 1L;

    public UnauthorizedException(String s) {
        super(HttpStatus.SC_UNAUTHORIZED, s);
    }
}
