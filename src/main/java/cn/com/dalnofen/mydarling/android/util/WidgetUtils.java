/*
 * Adds no members; it makes the inherited WidgetUtils available under this package.
 */
package cn.com.dalnofen.mydarling.android.util;

public class WidgetUtils extends cn.com.dalnofen.mibd.eucp.pc.android.util.WidgetUtils {

}
