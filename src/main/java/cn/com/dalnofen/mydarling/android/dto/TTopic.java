package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

/**
 * 主题: a community topic. A negative reply count marks the topic as updated since last read.
 */
public class TTopic implements Serializable {

	private static final long serialVersionUID = 4310994625281932711L;
	private String id;
	private Integer replyCount;
	private String comment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
