/*
 * Extends TMessage with one boolean flag, original, which reads false unless a caller sets it.
 */
package cn.com.dalnofen.mydarling.android.form;

import cn.com.dalnofen.mydarling.android.dto.TMessage;

public class SelectMessageAttachmentForm extends TMessage {
	private boolean original = false;

	public boolean isOriginal() {
		return original;
	}

	public void setOriginal(boolean original) {
		this.original = original;
	}
}
