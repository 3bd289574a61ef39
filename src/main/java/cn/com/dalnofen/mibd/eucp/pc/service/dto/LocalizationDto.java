/*
 * Adds two plain string properties, type and tag ID, to DtoBase. Neither is validated, so either
 * one may be null.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.dto;

/**
 * 本地化条目（如标签）：类型与标签 ID。
 */
public class LocalizationDto extends DtoBase {
	private static final long	serialVersionUID	= 6L;

	private String				type;
	private String				tagId;

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getTagId()
	{
		return tagId;
	}

	public void setTagId(String tagId)
	{
		this.tagId = tagId;
	}
}
