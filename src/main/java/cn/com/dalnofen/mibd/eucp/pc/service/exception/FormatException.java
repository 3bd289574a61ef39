/*
 * EucpException for format errors; NUMBER is not passed to setCode, so getCode returns
 * EucpException.CODE.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.exception;

public class FormatException extends EucpException {

	private static final long	serialVersionUID	= -8584525279339655196L;
	public static final int		NUMBER				= -2;

	public FormatException(String description)
	{
		super(description);
	}
}
