/*
 * Empty class with no fields or methods.
 */
package cn.com.dalnofen.mydarling.android.util;

public class ScenarioUtils {

}
