/*
 * Declares an empty public class with no fields, methods or state.
 */
package cn.com.dalnofen.mydarling.android.dto;

public class DtoBase {
}
