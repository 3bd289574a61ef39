/*
 * Finds fields, constructors and methods on a class by reflection, including private members and,
 * for fields and methods, members inherited from superclasses. Constructor and method lookups
 * return the first declared member whose parameter list is compatible with the requested types, so
 * callers can pass argument objects and let their runtime classes choose the member.
 */
package cn.com.dalnofen.mibd.eufw.ioc.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClassWrapper {

	private Class<?> clazz = null;

	public ClassWrapper(Class<?> clazz) {
		this.clazz = clazz;
	}

	public Field[] getDeclaredFields() {
		Map<String, Object> fieldMap = getDeclaredFieldMap(clazz);
		return fieldMap.values().toArray(new Field[fieldMap.size()]);
	}

	/**
	 * Recurses to the root superclass first, so a subclass field replaces a same-named superclass
	 * entry while LinkedHashMap keeps the key where the superclass first put it. Interfaces are
	 * not searched.
	 */
	protected static Map<String, Object> getDeclaredFieldMap(Class<?> clazz) {
		Map<String, Object> fieldMap = new LinkedHashMap<String, Object>();
		if (clazz.getSuperclass() != null) {
			fieldMap.putAll(getDeclaredFieldMap(clazz.getSuperclass()));
		}
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			fieldMap.put(field.getName(), field);
		}
		return fieldMap;
	}

	public Field getDeclaredField(String name) throws NoSuchFieldException {
		return getDeclaredField(clazz, name);
	}

	/**
	 * Tries the class's own declared fields, then each superclass in turn; passing beyond Object
	 * (null) ends the search with NoSuchFieldException.
	 */
	protected static Field getDeclaredField(Class<?> clazz, String name)
			throws NoSuchFieldException {
		if (clazz == null)
			throw new NoSuchFieldException(name);
		Field field = null;
		try {
			field = clazz.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			field = getDeclaredField(clazz.getSuperclass(), name);
		}
		return field;
	}

	public Constructor<?> getDeclaredConstructor(Object... parameters)
			throws NoSuchMethodException {
		return getDeclaredConstrutor(clazz, getParameterTypes(parameters));
	}

	public Constructor<?> getDeclaredConstructor(Class<?>... parameterTypes)
			throws NoSuchMethodException {
		return getDeclaredConstrutor(clazz, parameterTypes);
	}

	/**
	 * Only the class's own constructors are considered, since constructors are not inherited; the
	 * first compatible one in the reflected array wins.
	 */
	protected static Constructor<?> getDeclaredConstrutor(Class<?> clazz, Class<?>... parameterTypes)
			throws NoSuchMethodException {
		if (clazz != null) {
			Constructor<?>[] contructors = clazz.getDeclaredConstructors();
			for (Constructor<?> contructor : contructors) {
				if (isCompatible(contructor.getParameterTypes(), parameterTypes))
					return contructor;
			}
		}
		throw new NoSuchMethodException();
	}

	public Method getDeclaredMethod(String name, Object... parameters)
			throws NoSuchMethodException {
		return getDeclaredMethod(clazz, name, getParameterTypes(parameters));
	}

	public Method getDeclaredMethod(String name, Class<?>... parameterTypes)
			throws NoSuchMethodException {
		return getDeclaredMethod(clazz, name, parameterTypes);
	}

	/**
	 * Among methods with exactly this name, the first compatible one is returned, otherwise the
	 * superclass is searched, so a subclass method takes precedence over an inherited one.
	 */
	protected static Method getDeclaredMethod(Class<?> clazz, String name,
			Class<?>... parameterTypes) throws NoSuchMethodException {
		if (clazz == null)
			throw new NoSuchMethodException(name);
		Method[] methods = clazz.getDeclaredMethods();
		for (Method method : methods) {
			if (!method.getName().equals(name))
				continue;
			if (isCompatible(method.getParameterTypes(), parameterTypes))
				return method;
		}
		return getDeclaredMethod(clazz.getSuperclass(), name, parameterTypes);
	}

	protected static boolean isCompatible(Class<?>[] targetTypes, Class<?>[] sourceTypes) {
		if (sourceTypes.length != targetTypes.length)
			return false;
		for (int i = 0; i < targetTypes.length; i++) {
			if (!isCompatible(targetTypes[i], sourceTypes[i]))
				return false;
		}
		return true;
	}

	/**
	 * A reference target accepts any subclass or implementation, e.g. a List parameter accepts
	 * ArrayList. A primitive int target matches Integer because Integer.TYPE is int; long does not
	 * match Integer since no widening is done, and a class without a public TYPE field, such as
	 * String, throws inside the try and yields false.
	 */
	protected static boolean isCompatible(Class<?> targetType, Class<?> sourceType) {
		if (!targetType.isPrimitive()) {
			if (!targetType.isAssignableFrom(sourceType))
				return false;
		} else {
			// a primitive target matches the wrapper class whose TYPE field is that primitive
			try {
				if (targetType != (Class<?>) sourceType.getField("TYPE").get(sourceType))
					return false;
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses each argument's runtime class, so matching depends on the actual objects rather than
	 * declared types.
	 */
	public static Class<?>[] getParameterTypes(Object[] args) {
		List<Class<?>> parameterTypes = new ArrayList<Class<?>>();
		for (Object arg : args) {
			parameterTypes.add(arg.getClass());
		}
		return parameterTypes.toArray(new Class[args.length]);
	}
}
