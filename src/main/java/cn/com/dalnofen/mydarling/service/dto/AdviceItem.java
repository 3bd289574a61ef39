package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

/**
 * 意见建议: the feedback a user sends, also used as the request form of feed_back.json.
 */
public class AdviceItem extends DtoBase implements Serializable {

	private static final long serialVersionUID = -2904163717482412031L;
	// 意见内容
	private String comment;
	// 联系方式
	private String contact;
	// 设备信息
	private String otherInfo;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}
}
