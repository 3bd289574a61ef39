/*
 * Weather form with WeatherInfoDto's fields, the same fields PullWeatherForm carries, plus a
 * serialization version.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.WeatherInfoDto;

/***
 * 天气表单
 */
public class WeatherInfoForm extends WeatherInfoDto {
    private static final long serialVersionUID = -5988692361423989094L;
}
