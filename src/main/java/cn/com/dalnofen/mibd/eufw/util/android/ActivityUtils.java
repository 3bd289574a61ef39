/*
 * Declares an empty utility class with no members.
 */
package cn.com.dalnofen.mibd.eufw.util.android;

public class ActivityUtils {
}
