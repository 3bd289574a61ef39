/*
 * Declares an empty public weather bean class with no fields or methods.
 */
package cn.com.dalnofen.mydarling.service.bean;

public class WeatherInfoBean {
}
