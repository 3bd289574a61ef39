/*
 * EucpException whose constructor replaces the inherited code with its own CODE, so getCode
 * returns -1.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.exception;

public class FieldRequiredException extends EucpException {

	private static final long	serialVersionUID	= -1155000777159419984L;

	public static final int		CODE				= -1;

	public FieldRequiredException(String description)
	{
		super(description);
		setCode(CODE);
	}
}
