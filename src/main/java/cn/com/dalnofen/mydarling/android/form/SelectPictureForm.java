/*
 * Holds one picture URI string with a plain getter and setter.
 */
package cn.com.dalnofen.mydarling.android.form;

public class SelectPictureForm {
	private String picUri;

	public String getPicUri() {
		return picUri;
	}

	public void setPicUri(String picUri) {
		this.picUri = picUri;
	}
}
