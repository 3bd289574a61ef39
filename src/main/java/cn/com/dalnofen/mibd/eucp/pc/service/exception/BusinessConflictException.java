/*
 * EucpException for business conflicts; NUMBER is never passed to setCode, so getCode returns
 * EucpException.CODE.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.exception;

public class BusinessConflictException extends EucpException {

	private static final long	serialVersionUID	= -3403145946840955714L;
	public static final int		NUMBER				= -1003;

	public BusinessConflictException(String description)
	{
		super(description);
	}
}
