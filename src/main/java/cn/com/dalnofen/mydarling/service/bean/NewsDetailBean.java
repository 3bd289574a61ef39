package cn.com.dalnofen.mydarling.service.bean;

import java.io.Serializable;

/**
 * 新闻详情: the HTML body of one news item or notice.
 */
public class NewsDetailBean implements Serializable {

	private static final long serialVersionUID = -1733590148526103375L;
	// 新闻内容(HTML)
	private String comment;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
