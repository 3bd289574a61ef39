/*
 * Extends TTopic with a paging start id and a count, the same fields and defaults as
 * SelectMessageListForm.
 */
package cn.com.dalnofen.mydarling.android.form;

import cn.com.dalnofen.mydarling.android.dto.TTopic;

public class SelectMessageViewForm extends TTopic {
	private String startId = null;

	/**
	 * count is a boxed Integer starting at 0, so a caller can still set it to null.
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
