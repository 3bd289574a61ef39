/*
 * Extends MessageListItem so that its topic, message and creator are never null when read: an
 * empty object is created on first access. It also adds an action code that starts at -1.
 */
package cn.com.dalnofen.mydarling.android.util;

import cn.com.dalnofen.mydarling.android.dto.MessageListItem;
import cn.com.dalnofen.mydarling.android.dto.TMessage;
import cn.com.dalnofen.mydarling.android.dto.TTopic;
import cn.com.dalnofen.mydarling.android.dto.TUser;

public class MessageBundle extends MessageListItem {
	int action = -1;
	
	public MessageBundle()
	{
	}
	
	/**
	 * Takes over the topic, message and creator of item through the superclass setters, while
	 * action stays -1.
	 */
	public MessageBundle(MessageListItem item)
	{
		super.setTopic(item.getTopic());
		super.setMessage(item.getMessage());
		super.setCreator(item.getCreator());
	}
	
	@Override
	public TTopic getTopic() {
		// The empty TTopic is stored on first access, so later calls return the same instance and
		// edits to it persist.
		if( super.getTopic()==null ) {
			super.setTopic(new TTopic());
		}		
		return super.getTopic();
	}

	@Override
	public TMessage getMessage() {
		if( super.getMessage()==null ) {
			super.setMessage(new TMessage());
		}		
		return super.getMessage();
	}

	@Override
	public TUser getCreator() {
		if( super.getCreator()==null ) {
			super.setCreator(new TUser());
		}		
		return super.getCreator();
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

}
