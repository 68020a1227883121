/*
 * Represents an HLS profile stream source linked to a network stream config by UUID. It reports
 * transport stream id 0, uses the parent's XML format unchanged and defines equality by friendly
 * name alone.
 */
package com.briberia.monako.data.bean.streaming.hls;

import com.briberia.monako.data.bean.streaming.StreamSourceBean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * JavaBean representing a stream source from an HLS profile stream.
 *
 */
public class HlsProfileStreamSourceBean extends StreamSourceBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Reading and writing delegate entirely to the parent format, so no extra XML fields exist for
	 * this type.
	 */
	protected static final XMLFormat<HlsProfileStreamSourceBean> HLS_PROFILE_STREAM_SOURCE_BEAN_XML_FORMAT =
			new XMLFormat<HlsProfileStreamSourceBean>(HlsProfileStreamSourceBean.class) {
		@Override
		public void read(InputElement xml, HlsProfileStreamSourceBean bean) throws XMLStreamException {
			STREAM_SOURCE_BEAN_XML_FORMAT.read(xml, bean);
		}

		@Override
		public void write(HlsProfileStreamSourceBean bean, OutputElement xml) throws XMLStreamException {
			STREAM_SOURCE_BEAN_XML_FORMAT.write(bean, xml);
		}
	};	// End XMLFormat<HlsProfileStreamSourceBean>()

	public HlsProfileStreamSourceBean() {}

	public HlsProfileStreamSourceBean(String networkStreamConfigUuid) {
		setNetworkStreamConfig(networkStreamConfigUuid);
	}

	/**
	 * @return The TS Id to filter on the Source. Always 0.
	 */
	@Override
	public int getTransportStreamID() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// A null argument fails the instanceof test and returns false; subclasses can compare
		// equal.
		if( !(o instanceof HlsProfileStreamSourceBean)) {
			return false;
		}
		HlsProfileStreamSourceBean other = (HlsProfileStreamSourceBean)o;

		// StringUtils.equals treats two null names as equal, so two beans with null names are
		// equal even if their stream configs differ.
		if( !StringUtils.equals(other.getFriendlyName(), this.getFriendlyName())) {
			return false;
		}
		return true;
	}
}
