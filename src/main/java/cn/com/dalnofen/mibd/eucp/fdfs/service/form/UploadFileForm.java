/*
 * Holds the part body and an integer category for a multipart upload. The category is 0 unless
 * set, and the file stays null until setFile is called.
 */
package cn.com.dalnofen.mibd.eucp.fdfs.service.form;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * 上传文件表单：字段名即 multipart 的部件名（file、category）。
 */
public class UploadFileForm {

	private ContentBody	file;
	private int			category	= 0;

	public ContentBody getFile()
	{
		return file;
	}

	public void setFile(ContentBody file)
	{
		this.file = file;
	}

	public int getCategory()
	{
		return category;
	}

	public void setCategory(int category)
	{
		this.category = category;
	}
}
