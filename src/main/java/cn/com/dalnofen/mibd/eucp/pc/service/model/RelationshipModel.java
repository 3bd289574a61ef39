/*
 * RelationshipDto subclass that adds nothing beyond its own serialVersionUID.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.model;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.RelationshipDto;

public class RelationshipModel extends RelationshipDto {

	private static final long	serialVersionUID	= 4166046118377523465L;

}
