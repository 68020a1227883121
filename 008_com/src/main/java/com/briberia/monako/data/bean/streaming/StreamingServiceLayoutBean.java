/*
 * Singleton bean that carries one binary calibration payload and persists it as a child element of
 * its XML form, next to the base bean fields.
 */
package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.BinaryBean;
import com.briberia.monako.data.bean.BinaryHolder;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class StreamingServiceLayoutBean extends AbstractBean implements BinaryBean, XMLSerializable {
	
	private static final long serialVersionUID = 0;
	public static final String CALIBRATIONS_TAG = "calibrations";
	public static final String SINGLETON_NAME = "StreamingServiceLayoutSingleton";

	private BinaryHolder calibrationsBinary = new BinaryHolder();
	
	protected static final XMLFormat<StreamingServiceLayoutBean> CALIBRATION_XML_FORMAT = new XMLFormat<StreamingServiceLayoutBean>(StreamingServiceLayoutBean.class) {

		@Override
		public void read(InputElement xml, StreamingServiceLayoutBean bean) throws XMLStreamException {
			XML_FORMAT.read(xml, bean);
			// xml.get yields null when no binary element follows, which leaves the bean's binary
			// null rather than the default empty holder.
			bean.setBinary(xml.get("binary", BinaryHolder.class));
		}

		@Override
		public void write(StreamingServiceLayoutBean bean, OutputElement xml) throws XMLStreamException {
			XML_FORMAT.write(bean, xml);
			if (bean.getBinary() != null) {
				// The payload is added without a name, so the element name comes from the active
				// binding, which the fast converter aliases to binary, the name read looks for.
				xml.add( bean.getBinary());
			}
		}
	};

	@Override
	public BinaryHolder getBinary() {
		return calibrationsBinary;
	}
	
	@Override
	public void setBinary(final BinaryHolder aWidgetBinary) {
		this.calibrationsBinary = aWidgetBinary;
	}	
}
