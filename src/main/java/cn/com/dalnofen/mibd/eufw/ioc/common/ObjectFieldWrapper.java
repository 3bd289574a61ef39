/*
 * Reads and writes one named field of an object, found by ClassWrapper among its own and inherited
 * fields, including private ones made accessible. A missing field fails at construction with
 * ObjectFactoryException; later read or write failures surface as NoSuchFieldException carrying
 * only the field name.
 */
package cn.com.dalnofen.mibd.eufw.ioc.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ObjectFieldWrapper {

	protected Object object = null;
	protected String name = null;
	protected Field field = null;

	public ObjectFieldWrapper(Object object, String name)
			throws ObjectFactoryException {
		this.object = object;
		this.name = name;
		try {
			ClassWrapper clazz = new ClassWrapper(object.getClass());
			field = clazz.getDeclaredField(name);
			field.setAccessible(true);
		} catch (NoSuchFieldException e) {
			throw new ObjectFactoryException(e);
		}
	}

	/**
	 * When field is null, falls back to a set-prefixed method accepting the value's runtime class,
	 * e.g. "count" becomes setCount; a type mismatch also ends as NoSuchFieldException.
	 */
	public void setValue(Object value) throws NoSuchFieldException {
		try {
			if (field != null) {
				field.set(object, value);
			} else {
				ClassWrapper cw = new ClassWrapper(object.getClass());
				Method setter = cw.getDeclaredMethod(getMethodName("set", name),
						new Class[] { value.getClass() });
				setter.setAccessible(true);
				setter.invoke(object, value);
			}
		} catch (Exception e) {
			throw new NoSuchFieldException(name);
		}
	}

	public Object getValue() throws NoSuchFieldException {
		try {
			Object value = null;
			if (field != null) {
				value = field.get(object);
			} else {
				ClassWrapper cw = new ClassWrapper(object.getClass());
				Method getter = null;
				try {
					getter = cw.getDeclaredMethod(getMethodName("get", name));
				} catch (NoSuchMethodException e) {
					// A get-prefixed method is tried first, then an is-prefixed one, so "active"
					// resolves to getActive or isActive.
					getter = cw.getDeclaredMethod(getMethodName("is", name));
				}
				getter.setAccessible(true);
				value = getter.invoke(object);
			}
			return value;
		} catch (Exception e) {
			throw new NoSuchFieldException(name);
		}
	}

	protected String getMethodName(String prefix, String name) {
		// Capitalizes only the first character; name needs at least one character for substring(0,
		// 1).
		return new StringBuilder(prefix).append(
				name.substring(0, 1).toUpperCase()).append(name.substring(1))
				.toString();
	}

	public Object getObject() {
		return object;
	}

	public Field getField() {
		return field;
	}
}
