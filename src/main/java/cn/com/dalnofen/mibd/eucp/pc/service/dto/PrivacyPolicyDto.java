/*
 * Privacy policy record that adds four fields to the base DTO: a type string, the owning principal
 * id, the NameListItemDocument entries it grants to, and a receiveBy string array. UserModel finds
 * policies by comparing this type.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.dto;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.doc.NameListItemDocument;

import java.io.Serializable;

public class PrivacyPolicyDto extends DtoBase implements Serializable {

	private static final long			serialVersionUID	= 2544146699158637194L;

	private String						type;

	private String						principalId;

	/**
	 * Both arrays are stored and returned as given, with no copying and no null check.
	 */
	private NameListItemDocument[]		grantTo;

	private String						receiveBy[];

	public String getPrincipalId()
	{
		return principalId;
	}

	public void setPrincipalId(String principalId)
	{
		this.principalId = principalId;
	}

	public NameListItemDocument[] getGrantTo()
	{
		return grantTo;
	}

	public void setGrantTo(NameListItemDocument[] grantTo)
	{
		this.grantTo = grantTo;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String[] getReceiveBy()
	{
		return receiveBy;
	}

	public void setReceiveBy(String[] receiveBy)
	{
		this.receiveBy = receiveBy;
	}

}
