/*
 * Plain carrier of a reply: a status code, a description, optional metadata and a payload typed
 * only as Object, which callers cast to the class they expect. Every field starts null, so the
 * no-argument constructor yields an empty result.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response.model;

import java.io.Serializable;

/**
 * 服务端返回结果：code、description、metadata 与 model。字段名即 JSON 的键名。
 */
public class ResultModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer code = null;
	private String description = null;
	private ResultModelMetadata metadata = null;
	private Object model = null;

	public ResultModel() {
	}

	/**
	 * This constructor leaves metadata null.
	 */
	public ResultModel(int code, String description, Object model) {
		this.code = code;
		this.description = description;
		this.model = model;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ResultModelMetadata getMetadata() {
		return metadata;
	}

	public void setMetadata(ResultModelMetadata metadata) {
		this.metadata = metadata;
	}

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}

}
