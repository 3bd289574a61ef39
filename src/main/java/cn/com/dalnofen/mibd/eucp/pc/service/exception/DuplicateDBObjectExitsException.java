/*
 * EucpException for duplicate database objects; NUMBER is never passed to setCode, so getCode
 * returns EucpException.CODE.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.exception;

public class DuplicateDBObjectExitsException extends EucpException {

	public static final int		NUMBER				= -1002;
	private static final long	serialVersionUID	= 6307745322045314787L;

	public DuplicateDBObjectExitsException(String description)
	{
		super(description);
	}
}
