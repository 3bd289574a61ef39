/*
 * Carries one Object-typed file value, reachable through its public field or the accessors.
 */
package cn.com.dalnofen.mydarling.android.form;

public class UploadAttachmentForm {

	public Object file;

	public Object getFile() {
		return file;
	}

	public void setFile(Object file) {
		this.file = file;
	}

}
