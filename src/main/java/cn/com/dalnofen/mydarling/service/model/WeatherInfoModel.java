/*
 * Weather model that carries the inherited WeatherInfoDto fields plus a list of WeatherInfoDto
 * entries. The list starts null, and the setter keeps the caller's list rather than a copy.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.WeatherInfoDto;

import java.util.List;

public class WeatherInfoModel extends WeatherInfoDto {
    private static final long serialVersionUID = -5041849725764626594L;

    private List<WeatherInfoDto> weatherList;

    public List<WeatherInfoDto> getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(List<WeatherInfoDto> weatherList) {
        this.weatherList = weatherList;
    }
}
