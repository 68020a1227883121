/*
 * Holds the XML resource text of an Icontrol element in a StringHolder and defines the Javolution
 * format that reads and writes it. Both read and write handle the fields common to all beans
 * through XML_FORMAT first and then the "xmlResourceContent" child, so the common part always
 * comes first in the stream.
 */
package com.briberia.monako.data.bean.icontrol;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.StringHolder;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Bean class for an icontrol resource of an Icontrol element.
 */
public class IcontrolXmlResourceBean extends AbstractBean {

	private static final long serialVersionUID = 1268116834918392034L;

	protected static final XMLFormat<IcontrolXmlResourceBean> ICONTROL_RESOURCE_XML_FORMAT = new XMLFormat<
			IcontrolXmlResourceBean>(IcontrolXmlResourceBean.class) {

		public void read(InputElement xml, IcontrolXmlResourceBean xmlResource) throws XMLStreamException {
			XML_FORMAT.read(xml, xmlResource);
			// If no "xmlResourceContent" element follows, get returns null and the field becomes
			// null, replacing the empty holder set at construction.
			xmlResource.setXmlResourceContent(xml.get("xmlResourceContent", StringHolder.class));
		}

		public void write(IcontrolXmlResourceBean xmlResource, OutputElement xml) throws XMLStreamException {
			XML_FORMAT.write(xmlResource, xml);
			// A null holder writes no element, and reading that XML back gives a null holder
			// again.
			if (xmlResource.getXmlResourceContent() != null) {
				xml.add(xmlResource.getXmlResourceContent(), "xmlResourceContent", StringHolder.class);
			}
		}
	};

	private StringHolder xmlResourceContent = new StringHolder();

	public IcontrolXmlResourceBean() {
	};

	public StringHolder getXmlResourceContent() {
		return xmlResourceContent;
	}

	public void setXmlResourceContent(StringHolder xmlResourceContent) {
		this.xmlResourceContent = xmlResourceContent;
	}
}
