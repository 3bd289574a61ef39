/*
 * Extends TUser with one boolean flag, original, which reads false unless a caller sets it.
 */
package cn.com.dalnofen.mydarling.android.form;

import cn.com.dalnofen.mydarling.android.dto.TUser;

public class SelectObjectPictureForm extends TUser {
	private boolean original = false;

	public boolean isOriginal() {
		return original;
	}

	public void setOriginal(boolean original) {
		this.original = original;
	}
}
