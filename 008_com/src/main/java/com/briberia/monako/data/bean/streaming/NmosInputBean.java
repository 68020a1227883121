/*
 * Holds a device index and a list of NMOS receiver config beans, and stores the source friendly
 * name in the friendly name inherited from AbstractBean. Its XML format reads and writes the
 * inherited fields through XML_FORMAT first, then the deviceIndex attribute; the receiver list is
 * kept only in memory by the code shown.
 */
package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.streaming.configbean.NmosReceiverConfigBean;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class NmosInputBean extends AbstractBean {

	private static final String DEVICE_INDEX_TAG = "deviceIndex";

	private int deviceIndex;
	/**
	 * Starts empty and is returned as is by the getter, so changes a caller makes to the returned
	 * list change this bean.
	 */
	private List<NmosReceiverConfigBean> nmosReceiverBeans = new ArrayList<NmosReceiverConfigBean>(); 
	
	public void setSourceFriendlyName(String name)
	{
		// The source friendly name is the friendly name inherited from AbstractBean
		this.setFriendlyName(name);
	}
	
	public String getSourceFriendlyName()
	{
		// The source friendly name is the friendly name inherited from AbstractBean
		return this.getFriendlyName();
	}
	
	public void setDeviceIndex(int deviceIndex)
	{
		this.deviceIndex = deviceIndex;
	}
	
	public int getDeviceIndex()
	{
		return this.deviceIndex;
	}
	
	public void addNmosReceiverConfigBean(NmosReceiverConfigBean nmosReceiverBean)
	{
		this.nmosReceiverBeans.add(nmosReceiverBean);
	}
	
	public List<NmosReceiverConfigBean> getNmosReceiverConfigBeans()
	{
		return this.nmosReceiverBeans;
	}
	
	protected static final XMLFormat<NmosInputBean> NMOS_INPUT_XML_FORMAT = new XMLFormat<NmosInputBean>(NmosInputBean.class) {

		@Override
		public void read(InputElement xml, NmosInputBean bean) throws XMLStreamException {
			// The inherited fields are handled first, so the attribute set on the next line is not
			// overwritten by the base format.
			XML_FORMAT.read(xml, bean);

			// When the attribute is absent the index defaults to 1, not to the field's own default
			// of 0.
			bean.setDeviceIndex(xml.getAttribute(DEVICE_INDEX_TAG, 1));
		}

		@Override
		public void write(NmosInputBean bean, OutputElement xml) throws XMLStreamException {
			XML_FORMAT.write(bean, xml);

			xml.setAttribute(DEVICE_INDEX_TAG, bean.getDeviceIndex());
		}
	};
}
