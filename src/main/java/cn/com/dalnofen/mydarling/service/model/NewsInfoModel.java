/*
 * Extends NewsInfoDto with two holders that whoever builds a response fills in: a list of
 * NewsListBean rows for a page, or one NewsDetailBean for a single item. Nothing here links the
 * two, so either may be null.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.bean.NewsDetailBean;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;
import cn.com.dalnofen.mydarling.service.dto.NewsInfoDto;

import java.util.List;

/**
 * 新闻Model: a page of news or notices, or the detail of one.
 */
public class NewsInfoModel extends NewsInfoDto {
	private static final long serialVersionUID = -3950612875020348776L;

	private List<NewsListBean> newsList;

	private NewsDetailBean detailBean;

	public List<NewsListBean> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewsListBean> newsList) {
		this.newsList = newsList;
	}

	public NewsDetailBean getDetailBean() {
		return detailBean;
	}

	public void setDetailBean(NewsDetailBean detailBean) {
		this.detailBean = detailBean;
	}
}
