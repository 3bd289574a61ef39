/*
 * EucpException for authority failures; NUMBER is never passed to setCode, so getCode returns
 * EucpException.CODE.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.exception;

public class AuthorityException extends EucpException {

	private static final long	serialVersionUID	= 583717833783143362L;
	public static final int		NUMBER				= -2002;

	public AuthorityException(String description)
	{
		super(description);
	}
}
