/*
 * Declares no members; all behaviour comes from the inherited widget helper class.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.util;

public class WidgetUtils extends cn.com.dalnofen.mibd.eufw.util.android.WidgetUtils {
}
