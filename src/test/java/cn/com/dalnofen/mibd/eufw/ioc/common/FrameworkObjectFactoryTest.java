/*
 * Checks XmlObjectFactory against a small test definition file: getObject by id, with singletons
 * returned as the same instance and others built again on each call. It also checks inject, which
 * fills the fields of an existing object from the definition with the given id and resolves
 * {parent} expressions against that object. Host, Helper and Proxy are the injection targets, and
 * their field names must match the definitions.
 */
package cn.com.dalnofen.mibd.eufw.ioc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

/** Id look-up and {parent} expressions of XmlObjectFactory, on its own small file. */
public class FrameworkObjectFactoryTest {

	/**
	 * Injected by the host definition; helper and proxy are package-private fields that the
	 * factory sets.
	 */
	public static class Host {
		public final String name = "host";
		public final List<String> queue = new ArrayList<String>();
		Helper helper;
		Proxy proxy;
		Object missing;

		public List<String> getQueue() {
			return queue;
		}
	}

	public static class Helper {
		/**
		 * Receives the constructor argument, which the test expects to be the object being
		 * injected.
		 */
		final Object parent;

		public Helper(Host parent) {
			this.parent = parent;
		}
	}

	public static class Proxy {
		Object queue;
		Object owner;
		String ownerName;
	}

	private XmlObjectFactory factory;

	@Before
	public void setUp() {
		// A new factory for each test reads the definitions from the classpath resource.
		factory = new XmlObjectFactory("/cn/com/dalnofen/mibd/eufw/ioc/common/object_factory_test.xml");
	}

	@Test
	public void idLookupHonoursTheSingletonFlag() {
		AtomicInteger counter = (AtomicInteger) factory.getObject("counter");
		// 7 is the initial value that the counter definition gives.
		assertEquals(7, counter.get());
		assertSame(counter, factory.getObject("counter"));
		// The list definition is not a singleton, so each lookup builds a new instance.
		assertNotSame(factory.getObject("list"), factory.getObject("list"));
	}

	@Test(expected = ObjectFactoryException.class)
	public void anUndefinedIdCannotBeCreated() {
		// An id with no definition throws ObjectFactoryException instead of returning null.
		factory.getObject("nothing");
	}

	@Test
	public void injectResolvesParentExpressionsAgainstTheInjectedObject() {
		Host host = new Host();
		factory.inject(host, "host");
		// {parent} in a constructor argument is the object being injected
		assertSame(host, host.helper.parent);
		// inside a nested definition, {parent}.{parent} is the injected object again
		assertSame(host, host.proxy.owner);
		assertSame(host.queue, host.proxy.queue);
		// The nested definition reads the host's name field through its {parent} chain.
		assertEquals("host", host.proxy.ownerName);
	}

	@Test
	public void injectWithAnUndefinedIdLeavesTheObjectAlone() {
		Host host = new Host();
		// An unknown id leaves every field of the object as it was, without throwing.
		factory.inject(host, "nobody");
		assertNull(host.helper);
	}
}
