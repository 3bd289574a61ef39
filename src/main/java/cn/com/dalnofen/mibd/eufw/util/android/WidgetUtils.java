/*
 * Declares an empty utility class that has no members or behavior.
 */
package cn.com.dalnofen.mibd.eufw.util.android;

public class WidgetUtils {
}
