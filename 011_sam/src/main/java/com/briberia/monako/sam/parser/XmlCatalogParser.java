/*
 * Reads an XML catalog with the JDK DOM parser into a Catalog: each element under the root becomes
 * a Frameware, Cardware or Deviceware chosen by tag, and each element inside it becomes a frame,
 * card, device or router entry filled from its attributes. Unknown tags raise ParserException, and
 * every other failure, including I/O and malformed numbers, is wrapped in one that names the URL.
 */
package com.briberia.monako.sam.parser;

import com.briberia.monako.sam.catalog.AbstractEntry;
import com.briberia.monako.sam.catalog.CardEntry;
import com.briberia.monako.sam.catalog.Cardware;
import com.briberia.monako.sam.catalog.Catalog;
import com.briberia.monako.sam.catalog.DeviceEntry;
import com.briberia.monako.sam.catalog.Deviceware;
import com.briberia.monako.sam.catalog.FrameEntry;
import com.briberia.monako.sam.catalog.Frameware;
import com.briberia.monako.sam.catalog.Hardware;
import com.briberia.monako.sam.catalog.RouterEntry;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the equipment catalog:
 * <pre>
 * &lt;catalog&gt;
 *   &lt;frameware&gt;&lt;frame-entry id="5" name="..." majorVersion="0" minorVersion="0" file="frame_5_0_0"/&gt;&lt;/frameware&gt;
 *   &lt;cardware&gt;&lt;card-entry id="20" name="..." category="..." sortOrder="1"/&gt;&lt;/cardware&gt;
 *   &lt;deviceware&gt;&lt;device-entry .../&gt;&lt;router-entry .../&gt;&lt;/deviceware&gt;
 * &lt;/catalog&gt;
 * </pre>
 */
public class XmlCatalogParser implements CatalogParser {

	private final URL url;

	public XmlCatalogParser(URL theCatalogURL) {
		this.url = theCatalogURL;
	}

	public Catalog parse() throws ParserException {
		// Checked before the try so the message states that no file was given.
		if (url == null)
			throw new ParserException("No catalog file to parse");
		try {
			InputStream in = url.openStream();
			Document document;
			try {
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				// The stream is closed even when parsing fails.
				in.close();
			}
			Catalog catalog = new Catalog();
			NodeList hardwares = document.getDocumentElement().getChildNodes();
			for (int i = 0; i < hardwares.getLength(); i++) {
				Node node = hardwares.item(i);
				// Whitespace text and comments between elements are skipped, here and for the
				// entries below.
				if (node.getNodeType() != Node.ELEMENT_NODE)
					continue;
				Hardware hardware = newHardware(node.getNodeName());
				NodeList entries = node.getChildNodes();
				for (int j = 0; j < entries.getLength(); j++) {
					// Any known entry tag is accepted under any hardware; a router-entry inside
					// cardware, for example, is not refused.
					if (entries.item(j).getNodeType() == Node.ELEMENT_NODE)
						hardware.addEntry(newEntry((Element) entries.item(j)));
				}
				catalog.addHardware(hardware);
			}
			return catalog;
		} catch (ParserException e) {
			// Rethrown as is so unknown-tag errors are not wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw new ParserException("Could not parse catalog file: " + url, e);
		}
	}

	private static Hardware newHardware(String tag) throws ParserException {
		if (tag.equals(Frameware.TAG_NAME))
			return new Frameware();
		if (tag.equals(Cardware.TAG_NAME))
			return new Cardware();
		if (tag.equals(Deviceware.TAG_NAME))
			return new Deviceware();
		throw new ParserException("Unknown hardware element '" + tag + "' in catalog");
	}

	private static AbstractEntry newEntry(Element element) throws ParserException {
		AbstractEntry entry;
		String tag = element.getNodeName();
		if (tag.equals(FrameEntry.TAG_NAME)) {
			FrameEntry frame = new FrameEntry();
			// Only frame entries read the file attribute.
			if (element.hasAttribute("file"))
				frame.setFile(element.getAttribute("file"));
			entry = frame;
		} else if (tag.equals(CardEntry.TAG_NAME)) {
			entry = new CardEntry();
		} else if (tag.equals(DeviceEntry.TAG_NAME)) {
			entry = new DeviceEntry();
		} else if (tag.equals(RouterEntry.TAG_NAME)) {
			entry = new RouterEntry();
		} else {
			throw new ParserException("Unknown entry element '" + tag + "' in catalog");
		}
		// id and name are read without a presence check, unlike the optional attributes below.
		entry.setId(element.getAttribute("id"));
		entry.setName(element.getAttribute("name"));
		if (element.hasAttribute("description"))
			entry.setDescription(element.getAttribute("description"));
		// A value that is not a short, e.g. "40000", throws NumberFormatException, which parse
		// wraps in ParserException.
		if (element.hasAttribute("majorVersion"))
			entry.setMajorVersion(Short.parseShort(element.getAttribute("majorVersion")));
		if (element.hasAttribute("minorVersion"))
			entry.setMinorVersion(Short.parseShort(element.getAttribute("minorVersion")));
		if (element.hasAttribute("category"))
			entry.setCategory(element.getAttribute("category"));
		if (element.hasAttribute("sortOrder"))
			entry.setSortOrder(Integer.parseInt(element.getAttribute("sortOrder")));
		// Boolean.parseBoolean gives true only for "true" in any case, so any other text sets the
		// entry invisible.
		if (element.hasAttribute("visible"))
			entry.setVisible(Boolean.parseBoolean(element.getAttribute("visible")));
		return entry;
	}
}
