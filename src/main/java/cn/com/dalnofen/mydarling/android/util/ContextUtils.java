/*
 * Adds no members; calls such as clearPrincipal reach the inherited base class statics.
 */
package cn.com.dalnofen.mydarling.android.util;

public class ContextUtils extends
		cn.com.dalnofen.mibd.eucp.pc.android.util.ContextUtils {

}
