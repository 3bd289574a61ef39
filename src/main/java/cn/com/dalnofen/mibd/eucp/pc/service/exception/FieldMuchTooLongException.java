/*
 * EucpException for over-long fields; NUMBER is never passed to setCode, so getCode returns
 * EucpException.CODE.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.exception;

public class FieldMuchTooLongException extends EucpException {

	private static final long	serialVersionUID	= -1155000777159419984L;

	public static final int		NUMBER				= -2;

	public FieldMuchTooLongException(String description)
	{
		super(description);
	}
}
