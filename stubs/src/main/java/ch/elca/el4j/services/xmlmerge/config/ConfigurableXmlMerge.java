/*
 * Stand-in for the configurable merger of the EL4J XML merge module (no registry serves that
 * module). Merges the documents in order with the rules of its AttributeMergeConfigurer; the merge
 * attributes themselves are left out of the result.
 */
package ch.elca.el4j.services.xmlmerge.config;

import ch.elca.el4j.services.xmlmerge.AbstractXmlMergeException;
import ch.elca.el4j.services.xmlmerge.XmlMerge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigurableXmlMerge implements XmlMerge {

	/** Raised when a document can not be read, merged or written. */
	public static class MergeException extends AbstractXmlMergeException {

		private static final long serialVersionUID = 1L;

		public MergeException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	private final AttributeMergeConfigurer configurer;

	public ConfigurableXmlMerge(AttributeMergeConfigurer configurer) {
		this.configurer = configurer;
	}

	public InputStream merge(InputStream[] sources) throws AbstractXmlMergeException {
		if (sources == null || sources.length == 0)
			throw new MergeException("No document to merge", null);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document result = null;
			for (int i = 0; i < sources.length; i++) {
				if (sources[i] == null)
					throw new MergeException("Document " + i + " to merge is missing", null);
				Document document = builder.parse(sources[i]);
				if (result == null)
					result = document;
				else
					mergeElement(result.getDocumentElement(), (Element) result.importNode(document.getDocumentElement(), true));
			}
			removeMergeAttributes(result.getDocumentElement());
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(result), new StreamResult(out));
			return new ByteArrayInputStream(out.toByteArray());
		} catch (AbstractXmlMergeException e) {
			throw e;
		} catch (Exception e) {
			throw new MergeException("Unable to merge: " + e.getMessage(), e);
		}
	}

	/** Merges the patch element into the original element (both of the result document). */
	private void mergeElement(Element original, Element patch) {
		NamedNodeMap attributes = patch.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			if (!AttributeMergeConfigurer.NAMESPACE.equals(attribute.getNamespaceURI()))
				original.setAttributeNS(attribute.getNamespaceURI(), attribute.getName(), attribute.getValue());
		}
		for (Element child : children(patch)) {
			String action = configurer.getAction(child);
			Element match = AttributeMergeConfigurer.INSERT.equals(action) ? null : findMatch(original, child);
			if (AttributeMergeConfigurer.DELETE.equals(action)) {
				if (match != null)
					original.removeChild(match);
			} else if (match == null) {
				original.appendChild(child.cloneNode(true));
			} else if (AttributeMergeConfigurer.REPLACE.equals(action)) {
				original.replaceChild(child.cloneNode(true), match);
			} else {
				mergeElement(match, child);
			}
		}
	}

	private Element findMatch(Element original, Element patch) {
		for (Element child : children(original)) {
			if (configurer.matches(child, patch))
				return child;
		}
		return null;
	}

	private static List<Element> children(Element element) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				result.add((Element) nodes.item(i));
		}
		return result;
	}

	/** Drops the merge attributes and the blank text between elements (the output is indented anew). */
	private static void removeMergeAttributes(Element element) {
		NodeList nodes = element.getChildNodes();
		for (int i = nodes.getLength() - 1; i >= 0; i--) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().length() == 0)
				element.removeChild(node);
		}
		NamedNodeMap attributes = element.getAttributes();
		for (int i = attributes.getLength() - 1; i >= 0; i--) {
			Attr attribute = (Attr) attributes.item(i);
			if (AttributeMergeConfigurer.NAMESPACE.equals(attribute.getNamespaceURI())
					|| ("xmlns".equals(attribute.getPrefix()) && AttributeMergeConfigurer.NAMESPACE.equals(attribute.getValue())))
				element.removeAttributeNode(attribute);
		}
		for (Element child : children(element))
			removeMergeAttributes(child);
	}
}
