/*
 * Checked base exception that carries a description and an int code, which defaults to CODE
 * (-9999); subclasses can change the code only through the protected setCode.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.exception;

public class EucpException extends Exception {

	private static final long	serialVersionUID	= 2540967553914812530L;

	public static final int		CODE				= -9999;

	private int					code;

	public EucpException(String description)
	{
		super(description);
		setCode(CODE);
	}

	public int getCode()
	{
		return code;
	}

	protected void setCode(int code)
	{
		this.code = code;
	}
}
