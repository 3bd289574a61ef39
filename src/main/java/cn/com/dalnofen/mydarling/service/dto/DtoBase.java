/*
 * Empty Serializable base class that the airport, film list and lhsfc DTOs extend directly; it
 * adds no fields.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

public class DtoBase implements Serializable {

	private static final long serialVersionUID = 6512791878926775900L;

}
