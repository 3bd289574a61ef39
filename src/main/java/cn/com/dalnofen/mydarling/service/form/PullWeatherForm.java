/*
 * Weather-pull form with WeatherInfoDto's fields; it differs from WeatherInfoForm only in its
 * serialization version.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.WeatherInfoDto;

/**拉取天气
 */
public class PullWeatherForm extends WeatherInfoDto {

    private static final long serialVersionUID = 2098633167757072982L;

}
