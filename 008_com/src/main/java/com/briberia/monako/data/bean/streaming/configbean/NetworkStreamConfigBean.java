package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.streaming.ExposedMethod;
import com.briberia.monako.data.bean.streaming.StreamingProtocolType;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/** The base config bean for a network stream source. *
 */
public abstract class NetworkStreamConfigBean extends AbstractBean implements NetworkStreamAddressInterface {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -8460174129246176087L;

	/** The xml tag for slot number. *
	 */
	public static final String SLOT_NUMBER_TAG = "networkAdapterSlotNumber";

	/** The xml tag for source address. *
	 */
	public static final String SOURCE_ADDRESS_TAG = "sourceAddress";

	/**
	 * The xml tag for protocol. *
	 */
	public static final String PROTOCOL_TAG = "protocol";

	/**
	 * The xml tag for source Id. *
	 */
	@Deprecated
	public static final String SOURCE_ID_TAG = "sourceId";

	/** The network adapter slot number. *
	 */
	private int networkAdapterSlotNumber;

	/** The source address. *
	 */
	private String sourceAddress = "";

	/** The stream present indicator if there is an active network stream over this actuator. */
	protected transient boolean streamPresent = false;

	/** network source config XML format. */
	protected static final XMLFormat<NetworkStreamConfigBean> NETWORK_SOURCE_CONFIG_XML_FORMAT = new XMLFormat<NetworkStreamConfigBean>(NetworkStreamConfigBean.class) {
		@Override
		public void read(InputElement xml, NetworkStreamConfigBean bean) throws XMLStreamException {
			// The inherited format is read first so the friendly name is already set when it is
			// tested for the " Stream" suffix below.
			XML_FORMAT.read(xml, bean);

			// When the attribute is absent, the slot number defaults to 4.
			bean.setNetworkAdapterSlotNumber(xml.getAttribute(SLOT_NUMBER_TAG, 4));
			// When the attribute is absent, the address defaults to "", the same as the field's
			// initial value.
			bean.setSourceAddress(xml.getAttribute(SOURCE_ADDRESS_TAG, ""));
			// The old Network settings bean had a 'sourceId' tag where the current implementation is
			// 'friendlyName'; the sourceId
			// is really a friendly name so will contain user text. So be careful as to how this is used in the future.
			if (bean.getFriendlyName().endsWith(" Stream")) {
				// Only a name ending in " Stream" is replaced by the legacy sourceId attribute. If
				// that attribute is absent, the current friendly name is kept as the default.
				@SuppressWarnings("deprecation")
				String deserialisedFriendlyName = xml.getAttribute(SOURCE_ID_TAG, bean.getFriendlyName());
				bean.setFriendlyName(deserialisedFriendlyName);
			}

		}

		@Override
		public void write(NetworkStreamConfigBean bean, OutputElement xml) throws XMLStreamException {
			// The write order mirrors read. sourceId is never written, so the legacy attribute is
			// only ever consumed on read.
			XML_FORMAT.write(bean, xml);
			xml.setAttribute(SLOT_NUMBER_TAG, bean.getNetworkAdapterSlotNumber());
			xml.setAttribute(SOURCE_ADDRESS_TAG, bean.getSourceAddress());

		}

	};

	/**
	 * Sets the user friendly name for the Network stream source.
	 * @param friendlyName is a display name for the stream and (using a mdns discovered stream) contains the IP address.
	 */
	public void setSourceFriendlyName(String friendlyName) {
		setFriendlyName(friendlyName);
	}

	/**
	 * Returns the user friendly name for the Network stream source.
	 * @return is a display name for the stream and (using a mdns discovered stream) contains the IP address.
	 */
	@ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NetworkStreamConfigBean.streamName", uriFragment = "streamName", tableText = false, wrapperType = "label")
	public String getSourceFriendlyName() {
		return getFriendlyName();
	}

	/**
	 * The source names may be the same. This method will return a unique name.
	 * @param sourceName unqiue bean name stored in each network sources 'path' field (not necessarily a miranda addrss)
	 * @param receiverFriendlyName source name of the connected equipment
	 * @return the unique name
	 */
	public static String getFriendlyName(String sourceName, String receiverFriendlyName) {
		// A null or empty receiver name returns the source name unchanged. For example, ("Src1",
		// "RxA") gives "Src1_RxA", while ("Src1", "") gives "Src1".
		if (StringUtils.isEmpty(receiverFriendlyName)) {
			return sourceName;
		}
		return sourceName + "_" + receiverFriendlyName;
	}

	/**
	 * Looks for the last "_" that seperates the name. If a receiver is already used in a stream it is a combination of source name and receiver name.
	 * @param friendlyName receiver name may have been appended to the original unique source bean name (Miranda Address for example)
	 * @return the part before the last "_", or the whole name if there is none
	 */
	public static String getSourceNameFromFriendlyName(String friendlyName) {
		// This splits at the last "_", so "Cam_1_RxA" gives "Cam_1". It only inverts
		// getFriendlyName when the receiver name has no "_". A bare "Cam_1" also gives "Cam". A
		// null name throws NullPointerException.
		int index = friendlyName.lastIndexOf("_");
		if (index > -1) {
			return friendlyName.substring(0, index);
		}
		return friendlyName;
	}

	/**
	 * Returns the adapter this source is connected to.
	 * @return the slot number
	 */
	public int getNetworkAdapterSlotNumber() {
		return networkAdapterSlotNumber;
	}

	/**
	 * Sets the adapter this source is connected to.
	 * @param slot is the slot number of the Ethernet adapter this source is seen on.
	 */
	public void setNetworkAdapterSlotNumber(int slot) {
		networkAdapterSlotNumber = slot;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.data.bean.streaming.configbean.NetworkStreamAddressInterface#getSourceAddress() */
	public String getSourceAddress() {
		return sourceAddress;
	}

	/**
	 * Set the source address.
	 * @param sourceAddress the source address
	 */
	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	/**
	 * Provides the protocols supported by this address not including the permutations SMTPE 2022 clustering etc.
	 * This default implementation returns no supported protocols. Override in protocol specific implementations,
	 * e.g. multicast, unicast, SRT etc .
	 * @return the specific protocols supported by this address implementation.
	 */
	public StreamingProtocolType[] getSupportedProtocols() {
		// Each call returns a new empty array, so callers may modify it.
		return new StreamingProtocolType[0];
	}

	/**
	 * Returns the type of the config bean.
	 * @return the type of the bean
	 */
	public abstract String getConfigType();

	/**
	 * Whether a network stream is active over this bean.
	 *
	 * @return true, if successful when a stream is present
	 */
	@ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NetworkStreamConfigBean.streamPresent", uriFragment = "streamPresent", tableText = false)
	public boolean getStreamPresent() {
		// The field is transient and not written by the XML format, so after deserialisation it is
		// false until set at runtime.
		return streamPresent;
	}

	/**
	 * Sets the stream present.
	 *
	 * @param streamPresent the new stream present
	 * @see #getStreamPresent
	 */
	public void setStreamPresent(boolean streamPresent) {
		this.streamPresent = streamPresent;
	}

	/**
	 * Returns the formatted address
	 * @return a string version of the bean address and port if applicable
	 */
	public abstract String getAddressString();
}
