/*
 * Builds and wires objects from an include-expanded XML document parsed once at construction. An
 * "object" element, found by id, names a class in its type attribute; its argument children are
 * resolved to values that select and call a constructor, then its property children are resolved
 * and written into fields of the new instance. Values come from a variable reference, a literal
 * converted by valueOf, or a public static constant. A parents list acts as a stack whose bottom
 * is the factory and whose top is the object being wired.
 */
package cn.com.dalnofen.mibd.eufw.ioc.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlObjectFactory implements ObjectFactory {

	public static String NODE_NAME_OBJECT = "object";
	public static String NODE_NAME_ARGUMENT = "argument";
	public static String NODE_NAME_PROPERTY = "property";

	public static String NODE_ATTRIBUTE_ID = "id";
	public static String NODE_ATTRIBUTE_TYPE = "type";
	public static String NODE_ATTRIBUTE_SINGLETON = "singleton";
	public static String NODE_ATTRIBUTE_NAME = "name";
	public static String NODE_ATTRIBUTE_VALUE = "value";
	public static String NODE_ATTRIBUTE_VARIABLE = "variable";
	public static String NODE_ATTRIBUTE_CONSTANT = "constant";

	/**
	 * Stands for an enclosing object on the parents stack rather than an element id.
	 */
	public static String NODE_VALUE_PARENT = "{parent}";

	protected Document document = null;
	/**
	 * Singleton instances by id, kept for the factory's lifetime.
	 */
	protected Map<String, Object> objects = null;

	public XmlObjectFactory(String path) throws ObjectFactoryException {
		try {
			objects = new HashMap<String, Object>();
			IncludeAwareXmlParser xmlParser = new IncludeAwareXmlParser();
			document = xmlParser.parse(path);
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	@Override
	public Object getObject(String id) throws ObjectFactoryException {
		return getObject(asList(this), id);
	}

	@Override
	public Object getObject(String id, boolean singleton) throws ObjectFactoryException {
		return getObject(asList(this), id, singleton);
	}

	protected Object getObject(List<Object> parents, String id) throws ObjectFactoryException {
		try {
			Object object = null;
			if (NODE_VALUE_PARENT.equals(id)) {
				object = parents.get(parents.size() - 1);
			} else {
				Element element = getElement(id);
				// parseBoolean is true only for "true" in any case, so an absent or other value
				// means a new instance per call; an unknown id fails here and is rethrown as
				// ObjectFactoryException.
				String singletonValue = element.getAttribute(NODE_ATTRIBUTE_SINGLETON);
				object = getObject(parents, id, Boolean.parseBoolean(singletonValue));
			}
			return object;
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	protected Object getObject(List<Object> parents, String id, boolean singleton)
			throws ObjectFactoryException {
		try {
			Object object = null;
			if (NODE_VALUE_PARENT.equals(id)) {
				// Top of the stack; from a public call with nothing in progress, this is the
				// factory itself.
				object = parents.get(parents.size() - 1);
			} else if (singleton) {
				// Stored only once fully built; a null result, as from a non-object element, reads
				// back as a miss and is created again next call.
				object = objects.get(id);
				if (object == null) {
					object = createObject(parents, id);
					objects.put(id, object);
				}
			} else {
				object = createObject(parents, id);
			}
			return object;
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	protected Object createObject(List<Object> parents, String id) throws ObjectFactoryException {
		try {
			Element element = getElement(id);
			return createObject(parents, element);
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	protected Object createObject(List<Object> parents, Element element)
			throws ObjectFactoryException {
		Object object = null;
		try {
			// Elements with another name yield null.
			if (NODE_NAME_OBJECT.equals(element.getNodeName())) {
				String type = element.getAttribute(NODE_ATTRIBUTE_TYPE);
				List<Node> arguments = getNodeList(element.getChildNodes(), NODE_NAME_ARGUMENT);
				// Arguments are resolved before the push, so {parent} in an argument means the
				// enclosing object while in a property it means this new instance; the pop keeps
				// the stack balanced for siblings.
				parents.add(createObject(parents, type, arguments));
				setProperties(parents, element);
				object = parents.get(parents.size() - 1);
				parents.remove(parents.size() - 1);
			}
			return object;
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	protected Object createObject(List<Object> parents, String type,
			List<Node> arguments) throws ObjectFactoryException {
		try {
			Object[] args = new Object[arguments.size()];
			for (int location = 0; location < arguments.size(); location++) {
				// Resolved in document order; e.g. value="5" with type java.lang.Integer gives
				// Integer 5, matching an int or Integer constructor parameter.
				args[location] = getObject(parents, arguments.get(location));
			}
			ClassWrapper cw = new ClassWrapper(Class.forName(type));
			Constructor<?> construtor = cw.getDeclaredConstructor(args);
			construtor.setAccessible(true);
			return construtor.newInstance(args);
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	@Override
	public void inject(Object object, String id) throws ObjectFactoryException {
		try {
			Element element = getElement(id);
			// An unknown id or a non-object element leaves the object untouched; no constructor
			// runs, only properties are set, with the given object on top of the stack.
			if (element != null && NODE_NAME_OBJECT.equals(element.getNodeName())) {
				setProperties(asList(this, object), element);
			}
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	private void setProperties(List<Object> parents, Node node) {
		List<Node> properties = getNodeList(node.getChildNodes(), NODE_NAME_PROPERTY);
		for (Node property : properties) {
			setProperty(parents, property);
		}
	}

	protected void setProperty(List<Object> parents, Node property)
			throws ObjectFactoryException {
		try {
			NamedNodeMap attributes = property.getAttributes();
			Node name = attributes.getNamedItem(NODE_ATTRIBUTE_NAME);
			// Writes into the object on top of the stack; the name attribute is required.
			ObjectFieldWrapper field = new ObjectFieldWrapper(
					parents.get(parents.size() - 1), name.getNodeValue());
			field.setValue(getObject(parents, property));
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	protected Object getObject(List<Object> parents, Node node)
			throws ObjectFactoryException {
		Object result = null;
		// Precedence is variable, then value, then constant; a node with none of them yields null.
		NamedNodeMap attributes = node.getAttributes();
		Node variableAttr = attributes.getNamedItem(NODE_ATTRIBUTE_VARIABLE);
		if (variableAttr != null) {
			result = getVariable(parents, variableAttr.getNodeValue(), node);
		} else {
			Node valueAttr = attributes.getNamedItem(NODE_ATTRIBUTE_VALUE);
			if (valueAttr != null) {
				Node type = attributes.getNamedItem(NODE_ATTRIBUTE_TYPE);
				String nodeValue = valueAttr.getNodeValue();
				String typeName = null;
				if (type != null) {
					typeName = type.getNodeValue();
					result = typeName;
				}
				// Without a type attribute the literal stays a String.
				result = getValue(parents, nodeValue, typeName);
			} else {
				Node constant = attributes.getNamedItem(NODE_ATTRIBUTE_CONSTANT);
				if (constant != null) {
					result = getConstant(parents, constant.getNodeValue());
				}
			}
		}
		return result;
	}

	protected Object getValue(List<Object> parents, String value, String type) {
		Object result = value;
		if (type != null) {
			try {
				ClassWrapper cw = new ClassWrapper(Class.forName(type));
				// Uses a declared valueOf whose single parameter accepts a String, with the Class
				// as a receiver that static invocation ignores; e.g. java.lang.Boolean with "true"
				// gives Boolean.TRUE, an enum uses its generated valueOf(String), and
				// java.lang.String resolves to valueOf(Object).
				Method method = cw.getDeclaredMethod("valueOf",
						new Class[] { String.class });
				result = method.invoke(Class.forName(type), value);
			} catch (Exception e) {
				throw new ObjectFactoryException(e);
			}
		}
		return result;
	}

	protected Object getVariable(List<Object> parents, String expression, Node node)
			throws ObjectFactoryException {
		try {
			Object result = null;
			// Splits at the last dot and resolves the prefix recursively, so "a.b.c()" reads field
			// b of object a, then calls c on it; a bare name is an object id or {parent}.
			int position = expression.lastIndexOf(".");
			if (position < 0) {
				result = getObject(parents, expression);
			} else {
				String variable = expression.substring(0, position);
				String property = expression.substring(position + 1);
				if (NODE_VALUE_PARENT.equals(property)) {
					// Only the number of {parent} tokens counts; with parents [factory, A, B],
					// "{parent}.{parent}" counts 2 and yields A, one level further out than
					// "{parent}" alone.
					int count = countOf(expression, NODE_VALUE_PARENT);
					result = parents.get(parents.size() - count);
				} else {
					Object object = getVariable(parents, variable, node);
					if (property.endsWith("()")) {
						// The argument children of this same node feed every call in the chain.
						List<Node> arguments = getNodeList(node.getChildNodes(), NODE_NAME_ARGUMENT);
						result = invokeMethod(parents, object,
								property.substring(0, property.length() - 2), arguments);
					} else {
						// Reads the declared field directly, private or inherited, without a
						// getter.
						ObjectFieldWrapper field = new ObjectFieldWrapper(object, property);
						result = field.getValue();
					}
				}
			}
			return result;
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	protected Object invokeMethod(List<Object> parents, Object object, String name,
			List<Node> arguments) throws ObjectFactoryException {
		try {
			Object[] args = new Object[arguments.size()];
			for (int location = 0; location < arguments.size(); location++) {
				args[location] = getObject(parents, arguments.get(location));
			}
			ClassWrapper cw = new ClassWrapper(object.getClass());
			// Chosen by name and argument runtime classes, searching superclasses, and made
			// accessible.
			Method method = cw.getDeclaredMethod(name, args);
			method.setAccessible(true);
			return method.invoke(object, args);
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	protected List<Node> getNodeList(NodeList nodeList, String name) throws ObjectFactoryException {
		List<Node> nodes = new ArrayList<Node>();
		for (int index = 0; index < nodeList.getLength(); index++) {
			Node node = nodeList.item(index);
			if (name.equals(node.getNodeName()))
				nodes.add(node);
		}
		return nodes;
	}

	protected Object getConstant(Object parent, String expression)
			throws ObjectFactoryException {
		try {
			// Only public static fields qualify, written as the class name then the field after
			// the last dot.
			StaticFieldWrapper field = new StaticFieldWrapper(expression);
			return field.getValue();
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	protected Element getElement(String id) {
		// The DOM matches only attributes it knows as type ID, such as those declared by a DTD;
		// null when nothing matches.
		return document.getElementById(id);
	}

	protected List<Object> asList(Object... objects) {
		// Returns a growable copy, since createObject pushes and pops on the list and a fixed-size
		// Arrays.asList view would reject that.
		List<Object> parents = new ArrayList<Object>();
		parents.addAll(Arrays.asList(objects));
		return parents;
	}

	protected int countOf(String string, String subString) {
		int position = string.lastIndexOf(subString);
		// Counts non-overlapping occurrences from the end; e.g. "{parent}.{parent}" gives 2, and a
		// string without the token gives 0.
		return position >= 0 ? countOf(string.substring(0, position), subString) + 1 : 0;
	}
}
