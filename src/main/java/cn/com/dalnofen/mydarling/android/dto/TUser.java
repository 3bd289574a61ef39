/*
 * Plain serializable holder of a user's id and name, both strings and null until set.
 */
package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

/**
 * 用户: the creator of a message.
 */
public class TUser implements Serializable {

	private static final long serialVersionUID = -2203615471930527183L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
