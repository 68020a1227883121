package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.commons.streaming.nmos.ReceiverType;
import com.briberia.monako.data.bean.BeanHelper;
import com.briberia.monako.data.bean.streaming.ExposedMethod;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * NMOS (IS-04) receivers port allocated dynamically by the application and they also present a generic output that
 * the transport file is set down. Here we implement a generic receiver that can be a network source from the NMOS controller.
 */
@Deprecated
public class NmosConfigBean extends NetworkStreamConfigBean {

	/** The Constant CONFIG_TYPE. */
	public static final String CONFIG_TYPE = "Virtual input";

	/** The xml tag for Device Index. */
	public static final String DEVICE_INDEX_TAG = "deviceIndex";

	/** The xml tag for Receiver label. */
	public static final String LABEL_TAG = "label";

	/** The xml tag for the join or leave the stream. */
	public static final String JOIN_LEAVE_TAG = "joinLeave";

	/** The xml tag for the Receiver Type (AUDIO, VIDEO, or AUX). */
	public static final String RECEIVER_TYPE_TAG = "receiverType";

	/** The port of the receiver, 0 until set. */
	private int port = 0;

	/** The sourceAddress will be the Multicast or Unicast address depending on the connection parameters. */
	private String sourceAddress = "";

	/** The sourceIpAddress is SSM value which is set only in case of SSM connection. */
	private String ssmSource = "";

	/** The protocol of the connection, blank until set. */
	private String protocol = "";

	/**
	 * the NMOS label of the current receiver as present in the IS-04 interface.
	 */
	private String label = "";

	/** the NMOS source friendly name of the current receiver as present in the IS-04 interface. */
	private String sourceFriendlyName = "";

	/** The receiver type to discriminate between VIDEO, AUDIO and AUX Receivers. */
	private ReceiverType receiverType = ReceiverType.VIDEO;

	/** nmos config XML format. */
	protected static final XMLFormat<NmosConfigBean> NMOS_CONFIG_XML_FORMAT = new XMLFormat<NmosConfigBean>(NmosConfigBean.class) {
		@Override
		public void read(InputElement xml, NmosConfigBean bean) throws XMLStreamException {
			// The base read calls setSourceAddress, which this class overrides, so the stored
			// address lands in this class's own field rather than the base one.
			NetworkStreamConfigBean.NETWORK_SOURCE_CONFIG_XML_FORMAT.read(xml, bean);

			// When the attribute is absent, the device index is 1, although a bean built without
			// XML starts at 0.
			bean.setDeviceIndex(xml.getAttribute(DEVICE_INDEX_TAG, 1));
			bean.setLabel(xml.getAttribute(LABEL_TAG, ""));
			String attributeReceiverType = xml.getAttribute(RECEIVER_TYPE_TAG, ReceiverType.VIDEO.name());

			/* Perform a validity check on the value of the attribute: a missing value is considered as ReceiverType.VIDEO,
			 * and a value that is not a valid ReceiverType also falls back to ReceiverType.VIDEO, so the ReceiverType is never null. */
			if (attributeReceiverType != null) {
				try {
					// valueOf is case-sensitive and throws IllegalArgumentException for an unknown
					// name, which the catch turns into VIDEO.
					ReceiverType type = ReceiverType.valueOf(attributeReceiverType);
					if (type != null) {
						bean.setReceiverType(type);
					}
				} catch (Exception e) {
					bean.setReceiverType(ReceiverType.VIDEO);
				}
			} else {
				bean.setReceiverType(ReceiverType.VIDEO);
			}
		}

		@Override
		public void write(NmosConfigBean bean, OutputElement xml) throws XMLStreamException {
			// Port, protocol and ssmSource are never written. They are runtime values and come
			// back as their defaults after a read.
			NetworkStreamConfigBean.NETWORK_SOURCE_CONFIG_XML_FORMAT.write(bean, xml);
			xml.setAttribute(DEVICE_INDEX_TAG, bean.getDeviceIndex());
			xml.setAttribute(LABEL_TAG, bean.getLabel());
			// Throws NullPointerException if setReceiverType was given null.
			xml.setAttribute(RECEIVER_TYPE_TAG, bean.getReceiverType().name());
		}

	};

	/** The device index of this receiver. */
	private int deviceIndex;

	/**
	 * Sets the deviceIndex for this receiver.
	 * @param deviceIndex the deviceIndex
	 */
	public void setDeviceIndex(int deviceIndex) {
		this.deviceIndex = deviceIndex;
	}

	/**
	 * Return the deviceIndex for this receiver.
	 * @return the deviceIndex
	 */
	public int getDeviceIndex() {
		return deviceIndex;
	}

	@Override
	public String getConfigType() {
		return CONFIG_TYPE;
	}

	/**
	 * String representation of the bean - must be unique.
	 * @return the string representation
	 */
	@Override
	public String createNetworkSettingsId() {
		// For example,
		// "networkAdapterSlotNumber:4/friendlyName:Cam/deviceIndex:1/receiverType:VIDEO". Address
		// and port are excluded, so the id is unchanged by resetDynamicFields.
		StringBuilder sb = new StringBuilder();
		sb.append(SLOT_NUMBER_TAG);
		sb.append(":");
		sb.append(getNetworkAdapterSlotNumber());
		sb.append("/");
		sb.append("friendlyName");
		sb.append(":");
		sb.append(getSourceFriendlyName());
		sb.append("/");
		sb.append(DEVICE_INDEX_TAG);
		sb.append(":");
		sb.append(getDeviceIndex());
		sb.append("/");
		sb.append(RECEIVER_TYPE_TAG);
		sb.append(":");
		sb.append(getReceiverType().name());

		return sb.toString();
	}

	/**
	 * this method allows to reset the dynamic fields to be updated only at runtime.
	 */
	public void resetDynamicFields() {
		// Slot, friendly name, device index and receiver type are kept. "" is passed because
		// setSsmSource and setProtocol ignore null.
		setPort(0);
		setSourceAddress("");
		setSsmSource("");
		setProtocol("");
		setLabel("");
	}

	/** Returns the NMOS label of the current receiver as present in the IS-04 interface.
	 * @return the label of the receiver*/
	@ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NmosReceiverBean.label", uriFragment = "label", tableText = false)
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the label of current receiver.
	 * @param label label of current receiver
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Set the port of the NMOS Source. 0 resets the receiver to the initial state.
	 * @param port is the port NMOS receiver is listening on.
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Returns the port of the NMOS Source.
	 * @return the port of the NMOS Source.
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Set the source address.
	 * @param address the source address
	 */
	@Override
	public void setSourceAddress(String address) {
		// This writes a field that hides the base class sourceAddress. The base field keeps its
		// own value and is not used by this class's getter.
		this.sourceAddress = address;
	}

	/**
	 * Returns the address of the NMOS Source.
	 * @return the address of the NMOS Source.
	 */
	@Override
	public String getSourceAddress() {
		return sourceAddress;
	}

	@Override
	@ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NetworkStreamConfigBean.streamAddressText", uriFragment = "streamAddressText", tableText = false)
	public String getAddressString() {
		// No address set, so return an empty string.
		if (StringUtils.isNotBlank(getSourceAddress())) {
			String addressString = getSourceAddress() + ":" + getPort();
			return addressString;
		}
		return "";

	}

	/**
	 * Returns the ssm Ip address of the current receiver. This IP will be empty if the connection is Multicast or unicast.
	 * @return SSM Source address if applicable
	 */
	@ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NmosReceiverBean.sourceIpAddress", uriFragment = "sourceIpAddress", tableText = false)
	public String getSsmSource() {
		return ssmSource;
	}

	/**
	 * Sets the ssm Ip address of the current receiver; null is ignored.
	 * @param ssmSource Ip address
	 */
	public void setSsmSource(String ssmSource) {
		// Passing null keeps the previous value. Pass "" to clear it.
		if (ssmSource != null) {
			this.ssmSource = ssmSource;
		}
	}

	/**
	 * Returns the protocol used in this connection.
	 * @return the protocol
	 */
	@ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NmosReceiverBean.protocol", uriFragment = "protocol", tableText = false)
	public String getProtocol() {
		return protocol;
	}

	/**
	 * Sets the protocol used in this connection; null is ignored.
	 * @param protocol the protocol
	 */
	public void setProtocol(String protocol) {
		if (protocol != null) {
			this.protocol = protocol;
		}
	}

	/**
	 * This boolean indicates if the stream is present at that location.
	 * @return true is stream present, false otherwise.
	 */
	@ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NmosReceiverBean.streamPresent", uriFragment = "streamPresent", tableText = false)
	@Override
	public boolean getStreamPresent() {
		// This returns the same inherited field and only carries an NMOS-specific label key.
		return streamPresent;
	}

	/**
	 * Does nothing.
	 * @param nmosConfigBean ignored
	 */
	public void setJoinLeave(NmosConfigBean nmosConfigBean) {
	}

	/**
	 * Gets the type of the receiver (Audio, Video, Aux).
	 * @return type of the receiver
	 */
	public ReceiverType getReceiverType() {
		return receiverType;
	}

	/**
	 * Sets the type of the receiver (Audio, Video, Aux).
	 * @param receiverType type of the receiver
	 */
	public void setReceiverType(ReceiverType receiverType) {
		this.receiverType = receiverType;
	}

	/**
	 * Sets the NMOS connection manager bean path.
	 * @param nmosInputUuid is the NMOS CM containing this NMOS Receiver
	 */
	public void setNmosInputBean(String nmosInputUuid) {
		// The UUID is stored as the bean path. getNmosInputBean reads back element 0 of
		// BeanHelper.convertPath applied to that path.
		setPath(nmosInputUuid);
	}

	/**
	 * Gets the NMOS connection manager bean path containing this NMOS receiver.
	 * @return NMOS CM containing this NMOS Receiver
	 */
	public String getNmosInputBean() {
		return BeanHelper.convertPath(getPath())[0];
	}
}
