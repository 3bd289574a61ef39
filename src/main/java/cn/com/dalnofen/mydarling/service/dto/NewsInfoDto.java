package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

/**
 * 新闻查询条件: category, news id and the start offset of a page of news or notices.
 */
public class NewsInfoDto extends DtoBase implements Serializable {

	private static final long serialVersionUID = 2618347102993158712L;
	// 栏目编码
	private String category;
	// 新闻ID(新闻地址)
	private String newsId;
	// 起始条数
	private int startNum;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public int getStartNum() {
		return startNum;
	}

	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}
}
