/*
 * Holds the system graph configuration text in a StringHolder and defines its Javolution XML
 * format. Reading and writing first handle the inherited bean fields, then a single "text"
 * element.
 */
package com.briberia.monako.data.bean.systemgraph;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.StringHolder;
import com.briberia.monako.data.bean.TextBean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * JavaBean holding the system graph configuration as XML text
 *
 */
public class SystemGraphConfigBean extends AbstractBean implements TextBean {

	private static final long serialVersionUID = 5981657384147919405L;

	public static final String SINGLETON_UID = "SystemGraphConfig";
	/**
	 * Root element name the Betwixt converter writes and registers for this class.
	 */
	public static final String BEAN_TAG = "system-graph-config";

	protected static final XMLFormat<SystemGraphConfigBean> SYSTEM_GRAPH_CONFIG_XML_FORMAT = new XMLFormat<SystemGraphConfigBean>(SystemGraphConfigBean.class) {

		@Override
		public void read(InputElement xml, SystemGraphConfigBean systemGraphConfig) throws XMLStreamException
		{
			// Base fields must be read in the same order they are written; if the next element is
			// not "text", get returns null and the default holder is replaced by null.
			XML_FORMAT.read(xml, systemGraphConfig);

			// Read own fields
			systemGraphConfig.setText( xml.get("text", StringHolder.class) );
		}

		@Override
		public void write(SystemGraphConfigBean systemGraphConfig, OutputElement xml) throws XMLStreamException
		{
			// The "text" element is written only when the holder is non-null, so a null text reads
			// back as null.
			XML_FORMAT.write(systemGraphConfig, xml);

			// Write own fields
			if (systemGraphConfig.getText() != null)
				xml.add( systemGraphConfig.getText(), "text", StringHolder.class);
		}
	};

	private StringHolder xml;

	public SystemGraphConfigBean()
	{
		// Starts with an empty holder, so getText is non-null until setText replaces it.
		xml = new StringHolder();
	}

	public StringHolder getText()
	{
		return xml;
	}

	public void setText(StringHolder xml)
	{
		// Stores the given reference as is; null is accepted.
		this.xml = xml;
	}
}
