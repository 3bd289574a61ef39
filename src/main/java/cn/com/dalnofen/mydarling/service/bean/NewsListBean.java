/*
 * Holds one news or notice list entry and bases equality on five of its fields, so two separately
 * built instances of the same entry compare equal and hash alike. categoryInfo is left out of both
 * equals and hashCode.
 */
package cn.com.dalnofen.mydarling.service.bean;

import java.io.Serializable;

/**
 * 新闻/公告列表项. Two items are equal when the fields kept in the favourites (id, category, title,
 * source, release time) are equal, so an item rebuilt from the preferences matches the listed one.
 */
public class NewsListBean implements Serializable {

	private static final long serialVersionUID = 5319784520687433271L;
	// 新闻ID(新闻地址)
	private String newsId;
	// 栏目编码
	private String category;
	// 标题
	private String title;
	// 来源
	private String newsSource;
	// 发布时间
	private String releaseTime;
	// 栏目名称(公告的发布单位)
	private String categoryInfo;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsSource() {
		return newsSource;
	}

	public void setNewsSource(String newsSource) {
		this.newsSource = newsSource;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getCategoryInfo() {
		return categoryInfo;
	}

	public void setCategoryInfo(String categoryInfo) {
		this.categoryInfo = categoryInfo;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NewsListBean)) {
			return false;
		}
		NewsListBean other = (NewsListBean) o;
		// same() makes two nulls match, and a null never matches a non-null value.
		return same(newsId, other.newsId) && same(category, other.category)
				&& same(title, other.title) && same(newsSource, other.newsSource)
				&& same(releaseTime, other.releaseTime);
	}

	@Override
	public int hashCode() {
		// A 17/31 hash over the same five fields that equals uses, with null counted as 0; keep
		// this list in step with equals, or hash-based collections will miss equal items.
		int h = 17;
		for (String s : new String[] { newsId, category, title, newsSource, releaseTime }) {
			h = 31 * h + (s == null ? 0 : s.hashCode());
		}
		return h;
	}

	/**
	 * Null-tolerant string comparison for equals.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
