package cn.com.dalnofen.mibd.eufw.util.common;

/**
 * 框架常量的基类，各模块的常量类继承它并声明自己的常量。
 */
public class CommonConstants {

}
