package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * A transport stream source: the UUID of its network stream config, its transport stream ID and
 * its descriptors.
 */
public class StreamSourceBean extends AbstractBean implements DescriptorHolder {

	private static final long serialVersionUID = -1377323589344191799L;

	private static final String STREAM_CONFIGURATION_UUID_TAG = "streamConfigBean";
	
	private static final String TRANSPORT_STREAM_ID_TAG = "transportStreamID";
	
	private String networkStreamConfig = "";
	
	private int transportStreamID = 0;
	
	private List<DescriptorBean> descriptors = new ArrayList<DescriptorBean>();
	
	public StreamSourceBean() {
		super();
	}

	/**
	 * Constructs a StreamSourceBean and sets its stream configuration UUID.
	 *
	 * @param networkStreamConfigUuid the networkStreamConfigUuid
	 */
	public StreamSourceBean(String networkStreamConfigUuid)
	{
		this();
		
		// Stores the UUID through the setter, the same field that STREAM_CONFIGURATION_UUID_TAG
		// reads and writes.
		this.setNetworkStreamConfig(networkStreamConfigUuid);
	}

	/**
	 * @return the networkStreamConfig
	 */
	public String getNetworkStreamConfig() {
		return networkStreamConfig;
	}

	/**
	 * @param uuid the networkStreamConfig to set
	 */
	public void setNetworkStreamConfig(String uuid) {
		this.networkStreamConfig = uuid;
	}

	/**
	 * @return the transportStreamID
	 */
	@ExposedMethod(labelKey="com.briberia.monako.data.bean.streaming.StreamSourceBean.transportStreamID", uriFragment="TSID")
	public int getTransportStreamID() {
		return transportStreamID;
	}

	/**
	 * @param networkStreamID the networkStreamID to set
	 */
	public void setTransportStreamID(int networkStreamID) {
		this.transportStreamID = networkStreamID;
	}

	@Override
	public void setDescriptors(List<DescriptorBean> descriptors) {
		// A null is ignored and the current list is kept. A non-null list is stored as given, not
		// copied.
		if (descriptors != null)
		{
			this.descriptors = descriptors;
		}
	}

	/**
	 * @return the descriptors
	 */
	@Override
	public List<DescriptorBean> getDescriptors() {
		// Returns the internal list, so changes made through it change this bean.
		return descriptors;
	}
	
	/**
	 * Adds a descriptor to this transport stream.
	 *
	 * @param desc the desc
	 * @return true, if successful
	 */
	public boolean addDescriptor(DescriptorBean desc)
	{
		// A null is ignored and returns false. Duplicate descriptors are allowed.
		if (desc != null)
		{
			return descriptors.add(desc);
		}
		
		return false;
	}
	
	/**
	 * Removes a descriptor from this transport stream.
	 *
	 * @param desc the desc
	 * @return true, if successful
	 */
	public boolean removeDescriptor(DescriptorBean desc)
	{
		if (desc != null)
		{
			// Removes only the first element equal to desc.
			return descriptors.remove(desc);
		}
		
		return false;
	}
	
	/**
	 * The XMLFormat class used to marshall/unmarshall the StreamSourceBean.
	 */
	protected static final XMLFormat<StreamSourceBean> STREAM_SOURCE_BEAN_XML_FORMAT = new XMLFormat<StreamSourceBean>(StreamSourceBean.class) {
		
		@Override
		public void read(InputElement xml, StreamSourceBean bean) throws XMLStreamException {
			// The base fields come first, in both read and write.
			XML_FORMAT.read(xml, bean);
			
			// Missing attributes read as "" and 0, the same values a new bean starts with.
			bean.setNetworkStreamConfig(xml.getAttribute(STREAM_CONFIGURATION_UUID_TAG, ""));
			bean.setTransportStreamID(xml.getAttribute(TRANSPORT_STREAM_ID_TAG, 0));
			// A missing "descriptors" element yields null, which setDescriptors ignores.
			bean.setDescriptors(xml.get("descriptors", ArrayList.class));
		}
		
		@Override
		public void write(StreamSourceBean bean, OutputElement xml) throws XMLStreamException {
			XML_FORMAT.write(bean, xml);
			
			xml.setAttribute(STREAM_CONFIGURATION_UUID_TAG, bean.getNetworkStreamConfig());
			xml.setAttribute(TRANSPORT_STREAM_ID_TAG, bean.getTransportStreamID());
			
			if(bean.getDescriptors() != null){
				xml.add(bean.getDescriptors(), "descriptors", List.class);
			}
		}
	};
}
