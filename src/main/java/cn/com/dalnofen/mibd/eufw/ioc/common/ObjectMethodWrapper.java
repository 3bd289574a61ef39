/*
 * Calls a named method on an object, choosing it by the runtime classes of the arguments through
 * ClassWrapper; every failure, including access or invocation errors, surfaces as
 * NoSuchMethodException with the name.
 */
package cn.com.dalnofen.mibd.eufw.ioc.common;

import java.lang.reflect.Method;

public class ObjectMethodWrapper {

    protected Object object = null;
    protected String name = null;

	public ObjectMethodWrapper(Object object, String name) {
        this.object = object;
        this.name = name;
	}

	public Object invoke(Object... parameters) throws NoSuchMethodException {
        try {
        	ClassWrapper cw = new ClassWrapper(object.getClass());
        	Method method = cw.getDeclaredMethod(name, parameters);
        	return method.invoke(object, parameters);
        } catch (Exception e) {
            throw new NoSuchMethodException(name);
        }
	}
}
