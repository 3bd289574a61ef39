/*
 * Carries a code string and its value as a plain bean whose getters and setters do no checks or
 * conversion on either.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

/**
 * 代码与值的一组。
 */
public class CodeValueDto extends DtoBase implements Serializable {

	private static final long serialVersionUID = -6390817329912457710L;
	// 代码
	private String code;
	// 值（彩票详细中为可选的期号）
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
