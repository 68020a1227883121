/*
 * Holds the singleton streaming configuration (streaming mode, RTSP server port and flags, the
 * network interface choice and a list of transport-stream destinations) and persists it through a
 * Javolution XML format. Reading maps attributes onto setters and also migrates older documents:
 * when no destinations attribute string is present, a legacy multicast address or a child
 * destinations element becomes the destination list. Writing stores the destinations as one
 * attribute string, which read parses back through parseTsDestinations and addTsDestination, so a
 * duplicate in that string fails the read. The UUID and friendly name are fixed constants, and
 * their setters ignore input.
 */
package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

public class StreamingManagerConfigBean extends AbstractBean {

	private static final long serialVersionUID = 1453170207675404006L;
	
	public static final String SINGLETON_UUID = "StreamingManagerConfigBeanSingleton";
	public static final String FRIENDLYNAME = "StreamingManagerConfig";
	public static final String SEPARATOR = ";";
	public static final String MULTICAST_TAG = "multicast";
	public static final String STREAMIN_MODE_TAG = "streamingMode";
	public static final String RTSP_SERVER_PORT_TAG = "rtspServerPort";
	public static final String MULTICAST_ADDRESS_TAG = "multicastAddress";
	public static final String MULTICAST_PORTS_TAG = "multicastPorts";
	public static final String TS_DESTINATIONS_TAG = "tsDestinations";
	public static final String RTSP_MGMT_TAG = "rtspMgmt";
	public static final String RTSP_DATA_TAG = "rtspData";
	private static final String LEGACY_NO_ADDRESS = "No-Address";
	public static final String NO_ADDRESS = "0.0.0.0";

	public enum StreamPort {
		MGMT("wanMgmt"),
		DATA("wanData");
		
		private final String networkIF;

		StreamPort(String networkIF) {
			this.networkIF = networkIF;
		}

		public String getNetworkIF() {
			return networkIF;
		}
	}
	
	public enum StreamingMode {

		ELEMENTARY_STREAM("Elementary stream"),
		TRANSPORT_STREAM("Transport stream");
		
		private final String firendlyName;
		
		StreamingMode(String friendlyName) {
			this.firendlyName = friendlyName;
		}
		
		@Override
		public String toString() {
			return firendlyName;
		}
	};
	
	private StreamingManagerConfigBean.StreamingMode streamingMode = StreamingManagerConfigBean.StreamingMode.TRANSPORT_STREAM;
	
	private int rtspServerPort = 554;

	private StreamPort multicastPorts = StreamPort.DATA;
	
	private List<TransportStreamDestinationBean> tsDestinations = new ArrayList<>();
	
	private boolean rtspMgmt = true;
	
    private boolean rtspData = true;	
	
	protected static final XMLFormat<StreamingManagerConfigBean> STREAMING_MANAGER_CONFIG_XML_FORMAT = new XMLFormat<StreamingManagerConfigBean>(StreamingManagerConfigBean.class) {
		
		@Override
		public void read(javolution.xml.XMLFormat.InputElement xml, StreamingManagerConfigBean bean)
			throws XMLStreamException {
			
			XML_FORMAT.read(xml, bean);
			// The boolean multicast attribute encodes the mode: true or missing gives
			// TRANSPORT_STREAM and false gives ELEMENTARY_STREAM, matching write, which stores
			// isTransportStream() under the same name.
			bean.setStreamingMode(xml.getAttribute(MULTICAST_TAG, true ) ?  StreamingManagerConfigBean.StreamingMode.TRANSPORT_STREAM : StreamingManagerConfigBean.StreamingMode.ELEMENTARY_STREAM);
			bean.setRtspServerPort(xml.getAttribute(RTSP_SERVER_PORT_TAG, 554));

			// This address is never written back; it only feeds the migration below.
			String multicastAddress = xml.getAttribute(MULTICAST_ADDRESS_TAG, NO_ADDRESS);

			// For backwards compatibility
			if(multicastAddress.equals(LEGACY_NO_ADDRESS))
				multicastAddress = NO_ADDRESS;
			
			String multicastPorts = xml.getAttribute(MULTICAST_PORTS_TAG, StreamPort.DATA.toString());
			// The attribute holds the enum constant name, as write produces it via toString, so a
			// missing attribute gives DATA and an unknown name makes valueOf throw
			// IllegalArgumentException.
			bean.setMulticastPorts(StreamPort.valueOf(multicastPorts));
			
			String tsDestinationsStr = xml.getAttribute(TS_DESTINATIONS_TAG, "");
			
			bean.setRtspMgmt(xml.getAttribute(RTSP_MGMT_TAG, true));
			bean.setRtspData(xml.getAttribute(RTSP_DATA_TAG, true));
			
			// Legacy form: destinations stored as a child element
			List<TransportStreamDestinationBean> tsDestinations = (List<TransportStreamDestinationBean>) xml.get(TS_DESTINATIONS_TAG, ArrayList.class);
			
			// Migration: build default destinations from the legacy multicast address
			if (tsDestinationsStr.equals("") && tsDestinations == null && !multicastAddress.equals(NO_ADDRESS)) {
				// Builds one destination per Stream constant, each using that constant's default
				// port and session name on the legacy address.
				tsDestinations = new ArrayList<>();
				for(TransportStreamDestinationBean.Stream stream : TransportStreamDestinationBean.Stream.values()) {
					tsDestinations.add(new TransportStreamDestinationBean(multicastAddress, stream.getDefaultPort(), stream.getSessionName()));
				}
			}
			
			// The attribute form takes precedence over the legacy element form
			if (StringUtils.isNotBlank(tsDestinationsStr)) {
				// Entries go through addTsDestination into the bean's existing list, so an entry
				// repeated in the string throws IllegalArgumentException and aborts the read.
				bean.parseTsDestinations(tsDestinationsStr);
			} else if (tsDestinations != null) {
				bean.setTsDestinations(tsDestinations);
			}
		}
		@Override
		public void write(StreamingManagerConfigBean bean, javolution.xml.XMLFormat.OutputElement xml)
			throws XMLStreamException {
			XML_FORMAT.write(bean, xml);
			xml.setAttribute(MULTICAST_TAG, bean.isTransportStream());
			xml.setAttribute(RTSP_SERVER_PORT_TAG, bean.getRtspServerPort());
			xml.setAttribute(MULTICAST_PORTS_TAG, bean.getMulticastPorts().toString());
			xml.setAttribute(RTSP_MGMT_TAG,  bean.isRtspMgmt());
			xml.setAttribute(RTSP_DATA_TAG, bean.isRtspData());
			// An empty list writes an empty string, which read treats like an absent attribute,
			// falling back to the element form or the migration.
			xml.setAttribute(TS_DESTINATIONS_TAG, bean.getTsDestinationString());
		}
	};
	
	/**
	 * Only TRANSPORT_STREAM counts; this is the value write stores under the multicast attribute.
	 */
	public boolean isTransportStream() {
		return streamingMode == StreamingMode.TRANSPORT_STREAM;
	}
	
	public StreamingMode getStreamingMode() {
		return streamingMode;
	}

	public void setStreamingMode(StreamingMode streamingMode) {
		this.streamingMode = streamingMode;
	}
	
	public int getRtspServerPort() {
		return rtspServerPort;
	}

	public void setRtspServerPort(int port) {
		this.rtspServerPort = port;
	}
	
	public boolean isRtspMgmt() {
		return rtspMgmt;
	}

	public void setRtspMgmt(boolean rtspMgmt) {
		this.rtspMgmt = rtspMgmt;
	}

	public boolean isRtspData() {
		return rtspData;
	}

	public void setRtspData(boolean rtspData) {
		this.rtspData = rtspData;
	}
	
	public StreamPort getMulticastPorts() {
		return multicastPorts;
	}

	public void setMulticastPorts(StreamPort multicastPort) {
		this.multicastPorts = multicastPort;
	}

	public List<TransportStreamDestinationBean> getTsDestinations() {
		return tsDestinations;
	}

	public void setTsDestinations(List<TransportStreamDestinationBean> tsDestinations) {
		this.tsDestinations = tsDestinations;
	}

	@Override
	public String getFriendlyName() {
		return FRIENDLYNAME;
	}

	@Override
	public String getUUID() {
		return SINGLETON_UUID;
	}
	@Override
	public void setUUID(String uuid) {
		// Singleton, so unable to set its UUID
	}
	@Override
	public void setFriendlyName(String name) {
		// Singleton, so unable to set its friendly name
	}
	
	/**
	 * Duplicates are detected with List.contains, that is by
	 * TransportStreamDestinationBean.equals; a rejected destination leaves the list unchanged.
	 */
	public void addTsDestination(TransportStreamDestinationBean destination) {
		if(tsDestinations.contains(destination)) {
			throw new IllegalArgumentException("Ts Destination already exists in StreamingManagerConfigBean : " + destination);
		}
		tsDestinations.add(destination);
	}
	
	/**
	 * Builds a throwaway destination from the three values and removes the first list element
	 * equal to it; returns false when none matches.
	 */
	public boolean removeTsDestination(String hostAddress, int port, String streamId) {
		TransportStreamDestinationBean bean = new TransportStreamDestinationBean(hostAddress, port, streamId);
		return removeTsDestination(bean);
	}
	
	public boolean removeTsDestination(TransportStreamDestinationBean bean) {
		return tsDestinations.remove(bean);
	}
	
	/**
	 * Splits on ';' and drops entries for which createFromString returns null; String.split
	 * discards trailing empty pieces, so the trailing separator written by getTsDestinationString
	 * adds no empty entry, e.g. "a;b;" yields two pieces.
	 */
	private void parseTsDestinations(String tsDestinationsStr) {
		for(String tsDestination : tsDestinationsStr.split(SEPARATOR)) {
			TransportStreamDestinationBean destination = TransportStreamDestinationBean.createFromString(tsDestination);
			if(destination != null) {
				addTsDestination(destination);
			}
		}
	}
	
	/**
	 * Appends the separator after every entry rather than between entries, so two destinations
	 * give "A;B;" and an empty list gives "".
	 */
	private String getTsDestinationString() {
		StringBuilder strBuilder = new StringBuilder();
		for(TransportStreamDestinationBean tsDestination : tsDestinations) {
			strBuilder.append(tsDestination.toPersistedString());
			strBuilder.append(SEPARATOR);
		}
		return strBuilder.toString();
	}
	
}
