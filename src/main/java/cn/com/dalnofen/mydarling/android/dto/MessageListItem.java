/*
 * Serializable list entry grouping a topic, a message and its creator user; the three fields start
 * null and are package-private, so classes in this package can also read them directly.
 */
package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

public class MessageListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	TTopic topic = null;
	TMessage message = null;
	TUser creator = null;
	
	public TTopic getTopic() {
		return topic;
	}
	public void setTopic(TTopic topic) {
		this.topic = topic;
	}
	public TMessage getMessage() {
		return message;
	}
	public void setMessage(TMessage message) {
		this.message = message;
	}
	public TUser getCreator() {
		return creator;
	}
	public void setCreator(TUser creator) {
		this.creator = creator;
	}
}
