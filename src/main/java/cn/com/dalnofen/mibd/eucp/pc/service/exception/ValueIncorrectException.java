/*
 * EucpException for incorrect values; NUMBER is never passed to setCode, so getCode returns
 * EucpException.CODE.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.exception;

public class ValueIncorrectException extends EucpException {

	private static final long	serialVersionUID	= -1155000777159419984L;

	public static final int		NUMBER				= -3;

	public ValueIncorrectException(String description)
	{
		super(description);
	}
}
