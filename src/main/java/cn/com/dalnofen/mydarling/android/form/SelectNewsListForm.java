/*
 * Inherits every field of NewsInfoDto and adds only a serialVersionUID of its own.
 */
package cn.com.dalnofen.mydarling.android.form;

import cn.com.dalnofen.mydarling.service.dto.NewsInfoDto;

/**
 * 新闻/公告列表及详情的查询条件
 */
public class SelectNewsListForm extends NewsInfoDto {

	private static final long serialVersionUID = -5988692361423989094L;
}
