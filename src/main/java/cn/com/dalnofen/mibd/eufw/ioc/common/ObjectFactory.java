/*
 * Fetches configured objects by id, optionally shared, and injects properties into existing
 * objects.
 */
package cn.com.dalnofen.mibd.eufw.ioc.common;

public interface ObjectFactory {

	Object getObject(String id) throws ObjectFactoryException;

	Object getObject(String id, boolean singleton)
			throws ObjectFactoryException;

	void inject(Object object, String id) throws ObjectFactoryException;
}
