package cn.com.dalnofen.mydarling.android.form;

import cn.com.dalnofen.mydarling.android.dto.TMessage;

/**
 * 编辑消息: the message being written, with the edit action (0 new, 1 reply, 2 modify, 3 quote and
 * reply, 4 forward) and the id of its author.
 */
public class EditMessageForm extends TMessage {

	private static final long serialVersionUID = 7513036274520161648L;
	private int action;
	private String objectId;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
}
