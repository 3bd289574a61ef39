/*
 * EucpException for duplicate requests; NUMBER is never passed to setCode, so getCode returns
 * EucpException.CODE.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.exception;

public class DuplicateRequestExitsException extends EucpException {

	private static final long	serialVersionUID	= -6798404568523867007L;

	public static final int		NUMBER				= -1003;

	public DuplicateRequestExitsException(String description)
	{
		super(description);
	}
}
