/*
 * Nearby-cinema form that reuses FilmInfoDto's fields, adding only a serialization version number.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.FilmInfoDto;

/***
 * 周边影院表单
 */
public class FilmInfoForm extends FilmInfoDto {
    private static final long serialVersionUID = -5988692361423989094L;
}
