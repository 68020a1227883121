/*
 * Describes an RTP destination as a host, a port and a stream id, with XML, colon-separated and
 * display forms. The Stream enum lists the known stream ids as session names, and ties each one to
 * an input number and a default port. findStream maps a stored id back to its constant for
 * display. Each destination is treated as using its port and the next one, which is what
 * isInConflict checks and toFriendlyString shows.
 */
package com.briberia.monako.data.bean.streaming;

import java.io.Serializable;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

public class TransportStreamDestinationBean implements Serializable {

	private static final long serialVersionUID = -2586727887735001356L;
	
	public static final String SEPARATOR = ":";
	public static final String HOST_TAG = "host";
	public static final String PORT_TAG = "port";
	public static final String STREAM_TAG = "stream";
	
	/**
	 * Known streams, two per input. A low stream's default port is 7000 plus twice (input minus
	 * one), and the high stream's port is ten above that. So input 3 gives 7004 and 7014, and no
	 * two default ports are closer than 2.
	 */
	public enum Stream {
		LOPROXY1("Low resolution stream", "In 1 low", "loProxy_port1", 1, 7000),
		HIPROXY1("High resolution stream", "In 1 high", "hiProxy_port1", 1, 7010),
		LOPROXY2("Low resolution stream", "In 2 low", "loProxy_port2", 2, 7002),
		HIPROXY2("High resolution stream", "In 2 high", "hiProxy_port2", 2, 7012),
		LOPROXY3("Low resolution stream", "In 3 low", "loProxy_port3", 3, 7004),
		HIPROXY3("High resolution stream", "In 3 high", "hiProxy_port3", 3, 7014),
		LOPROXY4("Low resolution stream", "In 4 low", "loProxy_port4", 4, 7006),
		HIPROXY4("High resolution stream", "In 4 high", "hiProxy_port4", 4, 7016);
		
		private final String friendlyName;
		private final String shortFriendlyName;
		private final String sessionName;
		private final int defaultPort;
		private final int input;
		
		/**
		 * Arguments arrive as input and then default port, the reverse of the field order.
		 */
		private Stream(String frienslyName, String shortFrienslyName, String sessionName, int input, int defaultPort) {
			this.friendlyName = frienslyName;
			this.shortFriendlyName = shortFrienslyName;
			this.sessionName = sessionName;
			this.input = input;
			this.defaultPort = defaultPort;
		}
		
		public String getFriendlyName() {
			return this.friendlyName;
		}
		
		public String getShortFriendlyName() {
			return this.shortFriendlyName;
		}

		public String getSessionName() {
			return this.sessionName;
		}

		public int getInput() {
			return this.input;
		}
		
		public int getDefaultPort() {
			return this.defaultPort;
		}
		
		/**
		 * Identity test: true only for this same constant.
		 */
		public boolean contains(Stream stream) {
			return this == stream;
		}
		
		/**
		 * Matches on session name, not on constant name. It returns null for an unknown or null
		 * id, and toFriendlyString handles that case by showing the raw id.
		 */
		public static Stream findStream(String sessionName) {
			for (Stream stream : values()) {
				if (stream.getSessionName().equals(sessionName)) {
					return stream;
				}
			}
			return null;
		}
		
		/**
		 * Returns the long label, so every low stream prints the same text whatever its input, and
		 * so does every high stream.
		 */
		@Override
		public String toString() {
			return getFriendlyName();
		}
	};
	
	/**
	 * Host, port and stream id are stored as attributes. On read, a missing host or stream becomes
	 * an empty string, and a missing port becomes 7000, the LOPROXY1 default.
	 */
	protected static final XMLFormat<TransportStreamDestinationBean> TS_DESTINATION_XML_FORMAT = new XMLFormat<TransportStreamDestinationBean>(TransportStreamDestinationBean.class) {
		
		@Override
    	public void read(InputElement xml, TransportStreamDestinationBean bean) throws XMLStreamException {
    		
			bean.setDestinationHostAddress(xml.getAttribute(HOST_TAG, ""));
			bean.setDestinationPort(xml.getAttribute(PORT_TAG, 7000));
			bean.setStreamId(xml.getAttribute(STREAM_TAG, ""));

    	}
    	
    	@Override
    	public void write(TransportStreamDestinationBean bean, OutputElement xml) throws XMLStreamException {
    		
    		xml.setAttribute(HOST_TAG, bean.getDestinationHostAddress());
    		xml.setAttribute(PORT_TAG, bean.getDestinationPort());
    		xml.setAttribute(STREAM_TAG, bean.getStreamId());
    		
    	}
    	
	};
	
	private String destinationHostAddress;
	private int destinationPort;
	private String streamId;
	
	public TransportStreamDestinationBean() {}
	
	public TransportStreamDestinationBean(String destinationHostAddress, int destinationPort, String streamId) {
		this.destinationHostAddress = destinationHostAddress;
		this.destinationPort = destinationPort;
		this.streamId = streamId;
	}

	public String getDestinationHostAddress() {
		return destinationHostAddress;
	}

	public void setDestinationHostAddress(String destinationHostAddress) {
		this.destinationHostAddress = destinationHostAddress;
	}

	public int getDestinationPort() {
		return destinationPort;
	}

	public void setDestinationPort(int destinationPort) {
		this.destinationPort = destinationPort;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		// instanceof also rejects null.
		if (!(object instanceof TransportStreamDestinationBean)) return false;
		
		TransportStreamDestinationBean other = (TransportStreamDestinationBean) object;					
		// StringUtils.equals treats two nulls as equal, so beans with unset fields can still
		// match.
		if (!StringUtils.equals(other.getDestinationHostAddress(), this.getDestinationHostAddress())) return false;			
		if (other.getDestinationPort() != this.getDestinationPort()) return false;		
		if (!StringUtils.equals(other.getStreamId(), this.getStreamId())) return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		// Null fields hash as 0, which keeps the hash consistent with equals, where null equals
		// only null.
		int result = destinationHostAddress == null ? 0 : destinationHostAddress.hashCode();
		result = 31 * result + destinationPort;
		result = 31 * result + (streamId == null ? 0 : streamId.hashCode());
		return result;
	}
	
	/**
	 * Reports whether two destinations would overlap, given that each uses its port and port+1.
	 * They overlap when the host is the same and the ports are less than 2 apart. Example: 7000
	 * and 7001 clash, while 7000 and 7002 do not. Stream id is ignored, and other must not be
	 * null.
	 */
	public boolean isInConflict(TransportStreamDestinationBean other) {	
		if (!StringUtils.equals(other.getDestinationHostAddress(), this.getDestinationHostAddress())) return false;
		if (Math.abs(other.getDestinationPort() - this.getDestinationPort()) >= 2) return false;
		return true;
	}
	
	@Override
	public String toString() {
		return toFriendlyString() + " - " + toUrlString();
	}
	
	/**
	 * Uses the short label when streamId names a known session, otherwise the raw id. Example:
	 * loProxy_port2 on host enc, port 7002 gives [In 2 low:enc:7002..7003].
	 */
	public String toFriendlyString() {
		Stream stream = Stream.findStream(streamId);
		if (stream != null) {
			return "[" + stream.getShortFriendlyName() + ":" + destinationHostAddress + ":" + destinationPort + ".." + (destinationPort + 1) + "]"; 
		}
		else {
			return "[" + streamId + ":" + destinationHostAddress + ":" + destinationPort + ".." + (destinationPort + 1) + "]";
		}
	}
	
	public String toUrlString() {
		return "rtp://" + destinationHostAddress + ":" + destinationPort; 
	}
	
	/**
	 * Joined with colons as streamId:host:port, the layout createFromString expects.
	 */
	public String toPersistedString() {
		return this.getStreamId() + ":" + this.getDestinationHostAddress() + ":" + this.getDestinationPort();
	}
	
	/**
	 * Reverses toPersistedString and requires exactly three colon-separated tokens. A host
	 * containing colons therefore gives null, and so does a non-numeric port. Example:
	 * hiProxy_port1:enc:7010 gives stream hiProxy_port1, host enc and port 7010. destination must
	 * not be null.
	 */
	public static TransportStreamDestinationBean createFromString(String destination) {
		String[] tokens = destination.split(":");
		if (tokens.length == 3) {
			try {
				return new TransportStreamDestinationBean(tokens[1], Integer.parseInt(tokens[2]), tokens[0]);
			}
			catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
