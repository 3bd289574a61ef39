/*
 * Airport form that carries DlAirportInfoDto's fields as they are, adding only a serialization
 * version number.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.DlAirportInfoDto;

/**机场
 */
public class DlAirportForm extends DlAirportInfoDto {

    private static final long serialVersionUID = -5988692361423989094L;
    
}
