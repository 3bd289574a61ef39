/*
 * EucpException for too many items; NUMBER is never passed to setCode, so getCode returns
 * EucpException.CODE.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.exception;

public class TooMuchItemsException extends EucpException {

	private static final long	serialVersionUID	= 2968987578921116388L;

	public static final int		NUMBER				= -3;

	public TooMuchItemsException(String description)
	{
		super(description);
	}
}
