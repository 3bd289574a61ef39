/*
 * Mutable holder of a message's ids, text, picture and quote fields; EditMessageForm extends it to
 * add the edit action. forwardCount and createTime are object types, so both are null until set.
 * Any sign test on them has to check for null first.
 */
package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息: one message of a topic, with its picture (attachment), the quoted message and the id of
 * the message it forwards. A negative create time or forward count marks it as updated.
 */
public class TMessage implements Serializable {

	private static final long serialVersionUID = -6034920417318872049L;
	private String id;
	private String topicId;
	private String content;
	private String attachment;
	private String quoteContent;
	private String quoteAttachment;
	private String originId;
	/**
	 * An Integer, not an int: a test such as forwardCount < 0 unboxes the value and throws
	 * NullPointerException while it is still unset.
	 */
	private Integer forwardCount;
	/**
	 * A negative create time means a Date whose getTime() is below zero, that is, a moment before
	 * 1970.
	 */
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getQuoteContent() {
		return quoteContent;
	}

	public void setQuoteContent(String quoteContent) {
		this.quoteContent = quoteContent;
	}

	public String getQuoteAttachment() {
		return quoteAttachment;
	}

	public void setQuoteAttachment(String quoteAttachment) {
		this.quoteAttachment = quoteAttachment;
	}

	public String getOriginId() {
		return originId;
	}

	public void setOriginId(String originId) {
		this.originId = originId;
	}

	public Integer getForwardCount() {
		return forwardCount;
	}

	public void setForwardCount(Integer forwardCount) {
		this.forwardCount = forwardCount;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
