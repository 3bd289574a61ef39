/*
 * Parses an XML resource and splices in the content of files named by include elements. Only
 * include elements that are direct children of a top-level "of" root are expanded; each included
 * file is parsed by a fresh parser, so its own includes are expanded first, then all children of
 * its "of" roots are copied node by node and appended to the including root, after which the
 * include element is removed. Failures while including are rethrown as ObjectFactoryException.
 */
package cn.com.dalnofen.mibd.eufw.ioc.common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class IncludeAwareXmlParser {

	/**
	 * Public and non-final, so reassigning these changes the names every parser instance looks
	 * for.
	 */
	public static String NODE_NAME_ROOT = "of";

	public static String NODE_NAME_INCLUDE = "include";
	public static String NODE_ATTRIBUTE_FILE = "file";

	public IncludeAwareXmlParser() throws ObjectFactoryException {
	}

	protected Document parse(String path) throws FactoryConfigurationError,
			ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The path is resolved through the class loader relative to the runtime class's package
		// unless it starts with a slash.
		Document document = builder.parse(getClass().getResourceAsStream(path));
		include(document);
		return document;
	}

	protected void include(Document document) {
		List<Node> nodeList = getNodeList(document.getChildNodes(), NODE_NAME_ROOT);
		for (Node root : nodeList) {
			include(document, root);
		}
	}

	protected void include(Document document, Node root) {
		List<Node> nodeList = getNodeList(root.getChildNodes(), NODE_NAME_INCLUDE);
		for (Node include : nodeList) {
			Node file = include.getAttributes().getNamedItem(NODE_ATTRIBUTE_FILE);
			include(document, root, file.getNodeValue());
			// Removing here does not disturb the loop, because getNodeList copied the matches into
			// a separate list; included content lands after the root's existing children, not
			// where the include stood.
			root.removeChild(include);
		}
	}

	private void include(Document document, Node root, String path) {
		try {			
			IncludeAwareXmlParser xmlParserInclude = new IncludeAwareXmlParser();
			Document documentInclude = xmlParserInclude.parse(path);
			List<Node> rootNodesInclude = getNodeList(documentInclude.getChildNodes(), NODE_NAME_ROOT);
			for (Node rootNodeInclude : rootNodesInclude) {
				NodeList childNodesInclude = rootNodeInclude.getChildNodes();
				for (int i = 0; i < childNodesInclude.getLength(); i++) {
					// Nodes from another Document cannot be appended directly, so each child,
					// including whitespace text and comments, is rebuilt in the target document.
					Node childNodeInclude = importNode(document, childNodesInclude.item(i));
					root.appendChild(childNodeInclude);
				}
			}
		} catch (Exception e) {
			throw new ObjectFactoryException(e);
		}
	}

	/**
	 * Copies by qualified name without namespaces. Node types other than element, attribute, text,
	 * CDATA section, processing instruction and comment return null.
	 */
	private Node importNode(Document document, Node node) {
		// Recurses through attributes and children, so a whole element subtree is copied.
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element element = document.createElement(node.getNodeName());
			element.setNodeValue(node.getNodeValue());
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				element.setAttributeNode((Attr)importNode(document,
						attributes.item(i)));
			}
			for (int i = 0; i < node.getChildNodes().getLength(); i++) {
				Node childNode = importNode(document, node.getChildNodes()
						.item(i));
				element.appendChild(childNode);
			}
			return element;
		} else if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
			Attr attr = document.createAttribute(node.getNodeName());
			attr.setNodeValue(node.getNodeValue());
			return attr;
		} else if (node.getNodeType() == Node.TEXT_NODE) {
			return document.createTextNode(node.getNodeValue());
		} else if (node.getNodeType() == Node.COMMENT_NODE) {
			return document.createComment(node.getNodeValue());
		} else if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
			return document.createCDATASection(node.getNodeValue());
		} else if (node.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
			return document.createProcessingInstruction(node.getNodeName(), node.getNodeValue());
		}
		return null;
	}

	protected List<Node> getNodeList(NodeList nodeList, String name)
			throws ObjectFactoryException {
		List<Node> nodes = new ArrayList<Node>();
		for (int index = 0; index < nodeList.getLength(); index++) {
			Node node = nodeList.item(index);
			// Matches direct children only, by exact node name.
			if (name.equals(node.getNodeName()))
				nodes.add(node);
		}
		return nodes;
	}
}
