/*
 * Holds two integers, the factory version and the frame type, under a fixed UUID and friendly
 * name. Its Javolution XMLFormat handles the inherited AbstractBean fields first and then the two
 * values as attributes. Reading follows the same order as writing. contentIsEqual compares only
 * the two integers.
 */
package com.briberia.monako.data.bean.factory;

import com.briberia.monako.data.bean.AbstractBean;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * This bean contain the factory version and the frame type.
 *
 */
public class FactoryVersionBean extends AbstractBean implements XMLSerializable {

	private static final long serialVersionUID = 1L;

	public static final String SINGLETON_UUID = "FactoryVersionBeanSingleton";
	public static final String FRIENDLY_NAME = "FactoryVersion";
	
	private int factoryVersion = 0;	
	private static final String FACTORY_VERSION_TAG = "factoryVersion";
	
	private int frameType = 0;
	private static final String FRAME_TYPE_TAG = "frameType";
	
	
	protected static final XMLFormat<FactoryVersionBean> FACTORY_VERSION_XML_FORMAT = new XMLFormat<FactoryVersionBean>(
			FactoryVersionBean.class) {
		@Override
		public void read(InputElement xml, FactoryVersionBean bean)
				throws XMLStreamException {
			// The inherited fields are read before this bean's own attributes, matching the order
			// used in write.
			XML_FORMAT.read(xml, bean);
			bean.setFactoryVersion(xml.getAttribute(
					FactoryVersionBean.FACTORY_VERSION_TAG, 0));
			// A missing frameType attribute reads as 2, not the field's initial 0, while a missing
			// factoryVersion reads as 0.
			bean.setFrameType(xml.getAttribute(
					FactoryVersionBean.FRAME_TYPE_TAG, 2));
			
		}

		@Override
		public void write(FactoryVersionBean bean, OutputElement xml)
				throws XMLStreamException {
			XML_FORMAT.write(bean, xml);
			xml.setAttribute(FactoryVersionBean.FACTORY_VERSION_TAG,
					bean.getFactoryVersion());
			xml.setAttribute(FactoryVersionBean.FRAME_TYPE_TAG,
					bean.getFrameType());
		}
	};
	
	
	public FactoryVersionBean() {
		super();
	}

	public int getFactoryVersion() {
		return factoryVersion;
	}

	public void setFactoryVersion(int factoryVersion) {
		this.factoryVersion = factoryVersion;
	}

	public int getFrameType() {
		return frameType;
	}

	public void setFrameType(int frameType) {
		this.frameType = frameType;
	}
	
	@Override
	public String getFriendlyName() {
		return FRIENDLY_NAME;
	}
	
	/**
	 * The UUID is fixed, so every instance reports the same key whatever the base class stores.
	 */
	@Override
	public String getUUID() {
		return SINGLETON_UUID;
	}

	/**
	 * Only the two integers count; the UUID and friendly name are constants here and cannot
	 * differ.
	 */
	@Override
	public boolean contentIsEqual(Object o) {
		if(!(o instanceof FactoryVersionBean)) return false;
		
		FactoryVersionBean fvb = (FactoryVersionBean) o;
		
		return ( ( getFactoryVersion() == fvb.getFactoryVersion() ) && 
				( getFrameType() == fvb.getFrameType() ) );
	}
}
