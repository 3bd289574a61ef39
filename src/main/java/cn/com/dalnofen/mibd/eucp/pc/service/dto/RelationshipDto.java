/*
 * Relationship record that adds a type string plus principalId and relatedPrincipalId to the base
 * DTO; all three are plain values with no checks.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.dto;

import java.io.Serializable;

public class RelationshipDto extends DtoBase implements Serializable {

	private static final long	serialVersionUID	= -7479328955282170436L;

	private String				type;

	private String				principalId;

	private String				relatedPrincipalId;

	public String getPrincipalId()
	{
		return principalId;
	}

	public void setPrincipalId(String principalId)
	{
		this.principalId = principalId;
	}

	public String getRelatedPrincipalId()
	{
		return relatedPrincipalId;
	}

	public void setRelatedPrincipalId(String relatedPrincipalId)
	{
		this.relatedPrincipalId = relatedPrincipalId;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
