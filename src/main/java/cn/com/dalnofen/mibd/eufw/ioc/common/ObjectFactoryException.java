/*
 * Unchecked wrapper letting reflection and XML failures pass through methods without checked
 * throws.
 */
package cn.com.dalnofen.mibd.eufw.ioc.common;

public class ObjectFactoryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ObjectFactoryException(Exception e) {
		super(e);
	}
}
