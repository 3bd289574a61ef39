/*
 * Resolves a fully qualified class name plus field name to a public field and reads it.
 */
package cn.com.dalnofen.mibd.eufw.ioc.common;

import java.lang.reflect.Field;

public class StaticFieldWrapper {

	protected Class<?> clazz = null;
	protected Field field = null;

	public StaticFieldWrapper(String expression)
			throws SecurityException, NoSuchFieldException, ClassNotFoundException {
		// Splits at the last dot, e.g. java.lang.Integer.MAX_VALUE gives class java.lang.Integer
		// and field MAX_VALUE; an expression without a dot makes substring throw. getField finds
		// public fields only.
		int position = expression.lastIndexOf(".");
		String className = expression.substring(0, position);
		String fieldName = expression.substring(position + 1);
		clazz = Class.forName(className);
		field = clazz.getField(fieldName);
	}

	public Object getValue() throws IllegalArgumentException,
			IllegalAccessException {
		field.setAccessible(true);
		// The receiver argument is ignored for a static field.
		return field.get(clazz);
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public Field getField() {
		return field;
	}
}
