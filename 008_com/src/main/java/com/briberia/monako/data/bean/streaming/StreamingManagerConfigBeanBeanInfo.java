/*
 * Supplies JavaBeans introspection metadata for the streaming configuration bean: six property
 * descriptors whose display names and descriptions come from a resource bundle, each carrying a
 * category and an index string as named attributes. Each descriptor is built from a property name
 * that must match accessor methods on the bean, so renaming a getter or setter there breaks
 * introspection here. The bundle is looked up on every call with the JVM's current default locale.
 */
package com.briberia.monako.data.bean.streaming;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The Introspector finds this class by the bean class name plus the BeanInfo suffix, so it must
 * keep that name and package.
 */
public class StreamingManagerConfigBeanBeanInfo extends SimpleBeanInfo {
	
	private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";
	private static final String MULTICAST_NAME = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.multicast.name";
	private static final String MULTICAST_DESC = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.multicast.desc";
	private static final String RTSP_SERVER_PORT_NAME = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.rtspserverport.name";
	private static final String RTSP_SERVER_PORT_DESC = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.rtspserverport.desc";
	private static final String MULTICAST_ADDRESS_NAME = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.multicastaddress.name";
	private static final String MULTICAST_ADDRESS_DESC = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.multicastaddress.desc";
	private static final String DSS_ADDRESS_NAME = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.dssaddress.name";
	private static final String DSS_ADDRESS_DESC = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.dssaddress.desc";
	private static final String UNICAST_PORTS_NAME = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.unicastPorts.name";
	private static final String UNICAST_PORTS_DESC = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.unicastPorts.desc";
	private static final String MULTICAST_PORTS_NAME = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.multicastPorts.name";
	private static final String MULTICAST_PORTS_DESC = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.multicastPorts.desc";
	private static final String TS_DESTINATIONS_NAME = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.tsdestinations.name";
	private static final String TS_DESTINATIONS_DESC = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.tsdestinations.desc";
	private static final String RTSP_MGMT_NAME = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.rtspmgmt.name";
	private static final String RTSP_MGMT_DESC = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.rtspmgmt.desc";
	private static final String RTSP_DATA_NAME = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.rtspdata.name";
	private static final String RTSP_DATA_DESC = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.rtspdata.desc";
	/**
	 * CATEGORY_ATTRIBUTE_TAG and INDEX_TAG are the keys under which each descriptor stores its
	 * group and position values via setValue.
	 */
	protected static final String CATEGORY_ATTRIBUTE_TAG ="CategoryName";
	protected static final String CATEGORY_NAME = "1-Streaming Configuration";	
	protected static final String INDEX_TAG = "index";
	
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		
		// getBundle throws MissingResourceException when the bundle is absent, and getString does
		// the same for any missing key, so every key used below must exist in the bundle.
		ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());
		// The array size must equal the number of descriptors filled in; an unfilled slot would
		// stay null.
		PropertyDescriptor[] propDescriptors = new PropertyDescriptor[6];
		
		try {
			
			// The literal equals STREAMIN_MODE_TAG; the constructor needs getStreamingMode and
			// setStreamingMode on the bean, or it throws IntrospectionException.
			propDescriptors[0] = new PropertyDescriptor("streamingMode", StreamingManagerConfigBean.class);
			propDescriptors[0].setBound(true);
			propDescriptors[0].setDisplayName(labels.getString(MULTICAST_NAME));
			propDescriptors[0].setShortDescription(labels.getString(MULTICAST_DESC));
			propDescriptors[0].setValue(CATEGORY_ATTRIBUTE_TAG,CATEGORY_NAME);			
			// Index values are strings and do not follow array order: slots 4 and 5 carry 65 and
			// 66, which fall between slot 2's 60 and slot 3's 70.
			propDescriptors[0].setValue(INDEX_TAG, "10");
			
			propDescriptors[1] = new PropertyDescriptor(StreamingManagerConfigBean.RTSP_SERVER_PORT_TAG, StreamingManagerConfigBean.class);
			propDescriptors[1].setBound(true);
			propDescriptors[1].setDisplayName(labels.getString(RTSP_SERVER_PORT_NAME));
			propDescriptors[1].setShortDescription(labels.getString(RTSP_SERVER_PORT_DESC));
			propDescriptors[1].setValue(CATEGORY_ATTRIBUTE_TAG,CATEGORY_NAME);			
			propDescriptors[1].setValue(INDEX_TAG, "20");
			// The RTSP port is the only descriptor marked hidden; its bundle labels are still
			// loaded, so their keys must exist.
			propDescriptors[1].setHidden(true);

			propDescriptors[2] = new PropertyDescriptor(StreamingManagerConfigBean.MULTICAST_PORTS_TAG, StreamingManagerConfigBean.class);
			propDescriptors[2].setBound(true);
			propDescriptors[2].setDisplayName(labels.getString(MULTICAST_PORTS_NAME));
			propDescriptors[2].setShortDescription(labels.getString(MULTICAST_PORTS_DESC));
			propDescriptors[2].setValue(CATEGORY_ATTRIBUTE_TAG,CATEGORY_NAME);
			propDescriptors[2].setValue(INDEX_TAG, "60");
			
			propDescriptors[3] = new PropertyDescriptor(StreamingManagerConfigBean.TS_DESTINATIONS_TAG, StreamingManagerConfigBean.class);
			propDescriptors[3].setBound(true);
			propDescriptors[3].setDisplayName(labels.getString(TS_DESTINATIONS_NAME));
			propDescriptors[3].setShortDescription(labels.getString(TS_DESTINATIONS_DESC));
			propDescriptors[3].setValue(CATEGORY_ATTRIBUTE_TAG,CATEGORY_NAME);			
			propDescriptors[3].setValue(INDEX_TAG, "70");
			// The destinations list is the only descriptor flagged as expert.
			propDescriptors[3].setExpert(true);

			// For a boolean property the constructor accepts isRtspMgmt as the read method,
			// alongside setRtspMgmt.
			propDescriptors[4] = new PropertyDescriptor(StreamingManagerConfigBean.RTSP_MGMT_TAG, StreamingManagerConfigBean.class);
			propDescriptors[4].setBound(true);
			propDescriptors[4].setDisplayName(labels.getString(RTSP_MGMT_NAME));
			propDescriptors[4].setShortDescription(labels.getString(RTSP_MGMT_DESC));
			propDescriptors[4].setValue(CATEGORY_ATTRIBUTE_TAG,CATEGORY_NAME);			
			propDescriptors[4].setValue(INDEX_TAG, "65");
			
			propDescriptors[5] = new PropertyDescriptor(StreamingManagerConfigBean.RTSP_DATA_TAG, StreamingManagerConfigBean.class);
			propDescriptors[5].setBound(true);
			propDescriptors[5].setDisplayName(labels.getString(RTSP_DATA_NAME));
			propDescriptors[5].setShortDescription(labels.getString(RTSP_DATA_DESC));
			propDescriptors[5].setValue(CATEGORY_ATTRIBUTE_TAG,CATEGORY_NAME);			
			propDescriptors[5].setValue(INDEX_TAG, "66");

			return propDescriptors;
		} catch (IntrospectionException e) {
			// Any IntrospectionException, such as an accessor missing for one of the six names, is
			// rethrown as an Error carrying only the exception's text.
			throw new Error(e.toString());
		}
	}
	
}
