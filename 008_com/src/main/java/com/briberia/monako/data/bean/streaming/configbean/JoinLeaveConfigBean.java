/*
 * Holds the settings for re-pointing a receiver at a stream (coding, destination address and port,
 * NIC, protocol, audio parameters, redundancy and NMOS identifiers) and stores them as attributes
 * of one XML element. The fields are plain bean properties, except that the URL and coding display
 * name are derived from other fields. The static Javolution format first runs XML_FORMAT on the
 * same element for the inherited fields, then reads or writes this class's attributes. On read,
 * absent attributes become defaults, empty strings or nulls, and write omits the nullable values
 * that are unset so a round trip keeps them unset.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetCodingEnum;
import com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetFormatEnum;
import com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetNicEnum;
import com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetProtocolEnum;
import com.briberia.commons.streaming.nmos.ReceiverType;
import com.briberia.monako.data.bean.AbstractBean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * Contains the URL generation elements for re-configuring a receiver node
 */
public class JoinLeaveConfigBean extends AbstractBean {
	private static final long serialVersionUID = -9217141762080725220L;

	/**
	 * These attribute names are shared by read and write, so renaming one stops XML that was
	 * already saved from loading that value.
	 */
	public static final String CODING = "coding";
	public static final String DESTINATION_IP = "destinationIp";
	public static final String PORT = "port";
	public static final String FORMAT = "format";
	public static final String LABEL = "label";
	public static final String NIC = "nic";
	public static final String PROGRAM_NUMBER = "programNumber";
	public static final String PROTOCOL = "protocol";
	public static final String VLAN_ID = "vlanID";
	public static final String RECEIVER_TYPE = "receiverType";
	public static final String NMOS_RECEPTION_BEAN_UUID = "nmosConfigBeanUUID";
	public static final String AUDIO_BIT_DEPTH = "audioBitDepth";
	public static final String AUDIO_SAMPLING_FREQUENCY = "audioSamplingFrequency";
	public static final String AUDIO_CHANNEL_COUNT = "audioChannelCount";
	public static final String SSM = "ssmSource";
	public static final String URL = "url";
	public static final String OVER_TCP = "overTcp";
	public static final String CODING_DISPLAY_NAME = "codingDisplayName";
	public static final String REDUNDANCY_ENABLED = "redundancyEnabled";
	public static final String REDUNDANT_URL = "redundantUrl";
	public static final String REDUNDANT_NIC = "redundantNic";
	public static final String NMOS_SENDER_ID = "nmosSenderId";

	private String ssmSource = "";
	/**
	 * Coding, format, NIC and protocol keep these defaults after a read when their attribute is
	 * absent, because read only calls their setters when the attribute is present.
	 */
	private AssignTargetCodingEnum coding = AssignTargetCodingEnum.UNDEFINED;
	private String destinationIp;
	private int port = 0;
	private AssignTargetFormatEnum format = AssignTargetFormatEnum.MULTICAST;
	private String label;
	private AssignTargetNicEnum nic = AssignTargetNicEnum.LAN2;
	private Integer programNumber;
	private AssignTargetProtocolEnum protocol = AssignTargetProtocolEnum.RTP;
	private int vlanID;
	private Integer audioBitDepth;
	private Integer audioSamplingFrequency;
	private Integer audioChannelCount;
	private String url;
	private String receptionBeanUUID;
	private ReceiverType receiverType = ReceiverType.VIDEO;
	private Boolean overTcp;
	/**
	 * Declared as Boolean but seeded with false, and read always stores true or false, so the
	 * unboxing in read's redundancy check cannot hit null after a read.
	 */
	private Boolean redundancyEnabled = false;
	private String redundantUrl;
	/**
	 * Null means no redundant NIC, and write then omits the attribute.
	 */
	private AssignTargetNicEnum redundantNic = null;
	private String nmosSenderId;

	public JoinLeaveConfigBean() {
		super();
	}

	public String getSsmSource() {
		return ssmSource;
	}

	public void setSsmSource(String ssmSource) {
		this.ssmSource = ssmSource;
	}

	public AssignTargetCodingEnum getCoding() {
		return this.coding;
	}

	public void setCoding(AssignTargetCodingEnum coding) {
		this.coding = coding;
	}

	public String getDestinationIp() {
		return this.destinationIp;
	}

	public void setDestinationIp(String destinationIp) {
		this.destinationIp = destinationIp;
	}

	public int getPort() {
		return this.port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public AssignTargetFormatEnum getFormat() {
		return this.format;
	}

	public void setFormat(AssignTargetFormatEnum format) {
		this.format = format;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public AssignTargetNicEnum getNic() {
		return this.nic;
	}

	public void setNic(AssignTargetNicEnum nic) {
		this.nic = nic;
	}

	public Integer getProgramNumber() {
		return this.programNumber;
	}

	public void setProgramNumber(Integer programNumber) {

		this.programNumber = programNumber;
	}

	public AssignTargetProtocolEnum getProtocol() {
		return this.protocol;
	}

	public void setProtocol(AssignTargetProtocolEnum protocol) {
		this.protocol = protocol;
	}

	public int getVlanID() {
		return this.vlanID;
	}

	public void setVlanID(int vlanID) {
		this.vlanID = vlanID;
	}

	/**
	 * This property is backed by receptionBeanUUID and stored under the XML name held in
	 * NMOS_RECEPTION_BEAN_UUID.
	 */
	public String getNmosReceiverBeanUUID() {
		return receptionBeanUUID;
	}

	public void setNmosReceiverBeanUUID(String receptionBeanUUID) {
		this.receptionBeanUUID = receptionBeanUUID;
	}

	public ReceiverType getReceiverType() {
		return receiverType;
	}

	public void setReceiverType(ReceiverType type) {
		receiverType = type;
	}

	public Integer getAudioChannelCount() {
		return audioChannelCount;
	}

	public void setAudioChannelCount(Integer audioChannelCount) {
		this.audioChannelCount = audioChannelCount;
	}

	public Integer getAudioBitDepth() {
		return audioBitDepth;
	}

	public void setAudioBitDepth(Integer audioBitDepth) {
		this.audioBitDepth = audioBitDepth;
	}

	public Integer getAudioSamplingFrequency() {
		return audioSamplingFrequency;
	}

	public void setAudioSamplingFrequency(Integer audioSamplingFrequency) {
		this.audioSamplingFrequency = audioSamplingFrequency;
	}

	public String getUrl() {
		this.url = this.protocol.name().toLowerCase() + "://" + this.destinationIp + ":" + this.port;
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Boolean isOverTcp() {
		return overTcp;
	}

	public void setOverTcp(Boolean overTcp) {
		this.overTcp = overTcp;
	}

	/**
	 * The display name follows coding and is empty when coding is null.
	 */
	public String getCodingDisplayName() {

		if (coding != null) {
			return this.coding.getDisplayName();
		}
		
		return "";
	}

	/**
	 * Because the argument is ignored, the display name cannot be set apart from coding.
	 */
	public void setCodingDisplayName(String codingDisplayName) {
		// do nothing 
	}

	public Boolean isRedundancyEnabled() {
		return redundancyEnabled;
	}

	public void setRedundancyEnabled(Boolean redundancyEnabled) {
		this.redundancyEnabled = redundancyEnabled;
	}

	public String getRedundantUrl() {
		return redundantUrl;
	}

	public void setRedundantUrl(String redundantUrl) {
		this.redundantUrl = redundantUrl;
	}

	public AssignTargetNicEnum getRedundantNic() {
		return redundantNic;
	}

	public void setRedundantNic(AssignTargetNicEnum redundantNic) {
		this.redundantNic = redundantNic;
	}

	public String getNmosSenderId() {
		return nmosSenderId;
	}

	public void setNmosSenderId(String nmosSenderId) {
		this.nmosSenderId = nmosSenderId;
	}

	protected static final XMLFormat<JoinLeaveConfigBean> NMOS_CONFIG_XML_FORMAT = new XMLFormat<JoinLeaveConfigBean>(
			JoinLeaveConfigBean.class) {

		@Override
		public void read(InputElement xml, JoinLeaveConfigBean bean) throws XMLStreamException {
			// Inherited bean fields are read first from the same element, then this class's
			// attributes.
			XML_FORMAT.read(xml, bean);

			// A missing coding attribute leaves the bean's current coding in place rather than
			// resetting it.
			String attribute = xml.getAttribute(CODING, null);
			AssignTargetCodingEnum coding;
			if (attribute != null) {
				coding = AssignTargetCodingEnum.getValue(attribute);
				bean.setCoding(coding);
			}

			// Destination IP and label become empty strings, not null, when their attributes are
			// missing.
			bean.setDestinationIp(xml.getAttribute(DESTINATION_IP, ""));

			bean.setPort(xml.getAttribute(PORT, 0));

			String attributeFormat = xml.getAttribute(FORMAT, null);
			AssignTargetFormatEnum format;
			if (attributeFormat != null) {
				format = AssignTargetFormatEnum.getValue(attributeFormat);
				bean.setFormat(format);
			}

			bean.setLabel(xml.getAttribute(LABEL, ""));

			String attributeNic = xml.getAttribute(NIC, null);
			if (attributeNic != null) {
				AssignTargetNicEnum nic = AssignTargetNicEnum.getValue(attributeNic);
				bean.setNic(nic);
			}

			// An absent or empty program number becomes null; "12" becomes 12, and non-numeric
			// text makes parseInt throw NumberFormatException out of read.
			String programNumber = xml.getAttribute(PROGRAM_NUMBER, "");
			bean.setProgramNumber(programNumber.equals("") ? null : Integer.valueOf(Integer.parseInt(programNumber)));

			String attributeProtocol = xml.getAttribute(PROTOCOL, null);
			AssignTargetProtocolEnum protocol;
			if (attributeProtocol != null) {
				protocol = AssignTargetProtocolEnum.getValue(attributeProtocol);
				bean.setProtocol(protocol);
			}

			bean.setVlanID(xml.getAttribute(VLAN_ID, 0));

			// valueOf needs the exact constant name, so a value such as "video" in lowercase or
			// any unknown name throws, is caught, and falls back to VIDEO, as does a missing
			// attribute through the default.
			String attributeReceiverType = xml.getAttribute(RECEIVER_TYPE, ReceiverType.VIDEO.name());
			if (attributeReceiverType != null) {
				try {
					ReceiverType type = ReceiverType.valueOf(attributeReceiverType);
					if (type != null) {
						bean.setReceiverType(type);
					}
				} catch (Exception ex) {
					bean.setReceiverType(ReceiverType.VIDEO);
				}
			} else {
				bean.setReceiverType(ReceiverType.VIDEO);
			}

			bean.setNmosReceiverBeanUUID(xml.getAttribute(NMOS_RECEPTION_BEAN_UUID, ""));

			// Each audio value follows the program-number rule, with empty meaning null and
			// non-numeric text throwing.
			String audioBitDepth = xml.getAttribute(AUDIO_BIT_DEPTH, "");
			bean.setAudioBitDepth(
					audioBitDepth.equals("") ? null : Integer.valueOf(Integer.parseInt(audioBitDepth)));

			String audioSamplingFr = xml.getAttribute(AUDIO_SAMPLING_FREQUENCY, "");
			bean.setAudioSamplingFrequency(
					audioSamplingFr.equals("") ? null : Integer.valueOf(Integer.parseInt(audioSamplingFr)));

			String audioChCount = xml.getAttribute(AUDIO_CHANNEL_COUNT, "");
			bean.setAudioChannelCount(
					audioChCount.equals("") ? null : Integer.valueOf(Integer.parseInt(audioChCount)));
			
			bean.setSsmSource(xml.getAttribute(SSM, ""));
			
			// overTcp has three states: a missing attribute gives null, "true" in any case gives
			// true, and any other text gives false.
			String overTcp = xml.getAttribute(OVER_TCP, "");
			bean.setOverTcp(overTcp.equals("") ? null : Boolean.valueOf(Boolean.parseBoolean(overTcp)));
			
			String redundancyEnabled = xml.getAttribute(REDUNDANCY_ENABLED, "");
			// Unlike overTcp, redundancyEnabled never becomes null here and a missing attribute
			// means false.
			bean.setRedundancyEnabled(redundancyEnabled.equals("") ? false : Boolean.parseBoolean(redundancyEnabled));
			
			String redundantUrl = xml.getAttribute(REDUNDANT_URL, "");
			// An empty or missing redundant URL leaves the bean's existing value untouched instead
			// of clearing it.
			if (!StringUtils.isEmpty(redundantUrl)) {
				bean.setRedundantUrl(redundantUrl);
			}
			
			// The redundant NIC is read only when redundancy is enabled; when it is disabled, any
			// stored attribute is ignored and the bean keeps its previous redundantNic, while an
			// enabled bean with no attribute has it cleared.
			if (bean.isRedundancyEnabled()) {
				String attributeRedundantNic = xml.getAttribute(REDUNDANT_NIC, null);
				if (!StringUtils.isEmpty(attributeRedundantNic)) {
					AssignTargetNicEnum nic = AssignTargetNicEnum.getValue(attributeRedundantNic);
					bean.setRedundantNic(nic);
				} else {
					bean.setRedundantNic(null);
				}
			}
			
			bean.setNmosSenderId(xml.getAttribute(NMOS_SENDER_ID, ""));
		}

		@Override
		public void write(JoinLeaveConfigBean bean, OutputElement xml) throws XMLStreamException {
			// Write handles the inherited fields first and then the attributes, in the same order
			// as read.
			XML_FORMAT.write(bean, xml);

			// name() throws NullPointerException if coding, format, NIC, protocol or receiver type
			// has been set to null, and these are written as constant names for getValue or
			// valueOf to parse back.
			xml.setAttribute(CODING, bean.getCoding().name());
			xml.setAttribute(DESTINATION_IP, bean.getDestinationIp());
			xml.setAttribute(PORT, bean.getPort());
			xml.setAttribute(FORMAT, bean.getFormat().name());
			xml.setAttribute(LABEL, bean.getLabel());
			xml.setAttribute(NIC, bean.getNic().name());
			// Nullable numbers are written only when set, so read sees the attribute missing and
			// restores null.
			if (bean.getProgramNumber() != null) {
				xml.setAttribute(PROGRAM_NUMBER, bean.getProgramNumber());
			}
			xml.setAttribute(PROTOCOL, bean.getProtocol().name());
			xml.setAttribute(VLAN_ID, bean.getVlanID());
			xml.setAttribute(RECEIVER_TYPE, bean.getReceiverType().name());
			xml.setAttribute(NMOS_RECEPTION_BEAN_UUID, bean.getNmosReceiverBeanUUID());
			if (bean.getAudioBitDepth() != null) {
				xml.setAttribute(AUDIO_BIT_DEPTH, bean.getAudioBitDepth());
			}
			if (bean.getAudioSamplingFrequency() != null) {
				xml.setAttribute(AUDIO_SAMPLING_FREQUENCY, bean.getAudioSamplingFrequency());
			}
			if (bean.getAudioChannelCount() != null) {
				xml.setAttribute(AUDIO_CHANNEL_COUNT, bean.getAudioChannelCount());
			}
			xml.setAttribute(SSM, bean.getSsmSource());
			// Leaving out a null overTcp keeps its three states intact across a write and read.
			if (bean.isOverTcp() != null) {
				xml.setAttribute(OVER_TCP, bean.isOverTcp());
			}
			if (bean.isRedundancyEnabled() != null) {
				xml.setAttribute(REDUNDANCY_ENABLED, bean.isRedundancyEnabled());
			}
			xml.setAttribute(REDUNDANT_URL, bean.getRedundantUrl());
			// The redundant NIC is written only when set, which matches read clearing it when
			// redundancy is enabled but the attribute is missing.
			if (bean.getRedundantNic() != null) {
				xml.setAttribute(REDUNDANT_NIC, bean.getRedundantNic().name());
			}
			xml.setAttribute(NMOS_SENDER_ID, bean.getNmosSenderId());
		}
	};
}
