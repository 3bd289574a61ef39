/*
 * EucpException for missing database objects; NUMBER is never passed to setCode, so getCode
 * returns EucpException.CODE.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.exception;

public class NoSuchDBObjectException extends EucpException {

	private static final long	serialVersionUID	= -701392303975047214L;
	public static final int		NUMBER				= -1001;

	public NoSuchDBObjectException(String description)
	{
		super(description);
	}
}
