/*
 * Describes the shape of ResultModel's payload. Both fields start null, and clazz is typed as
 * Object, so readers must check its actual type themselves.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response.model;

import java.io.Serializable;

/**
 * 返回结果的元数据：type 为 0（单一对象）、1（List）或 2（Map），clazz 为对应的 Java 类名。
 */
public class ResultModelMetadata implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer type = null;
	private Object clazz = null;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Object getClazz() {
		return clazz;
	}

	public void setClazz(Object clazz) {
		this.clazz = clazz;
	}

}
