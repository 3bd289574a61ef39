/*
 * Extends TTopic with a paging start id and a count, both read and written through plain
 * accessors.
 */
package cn.com.dalnofen.mydarling.android.form;

import cn.com.dalnofen.mydarling.android.dto.TTopic;

public class SelectMessageListForm extends TTopic {
	private String startId = null;

	/**
	 * startId starts null and count starts 0; count is a boxed Integer, so a caller may also set
	 * it to null.
	 */
	private Integer count = 0;

	public String getStartId() {
		return startId;
	}

	public void setStartId(String startId) {
		this.startId = startId;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

}
