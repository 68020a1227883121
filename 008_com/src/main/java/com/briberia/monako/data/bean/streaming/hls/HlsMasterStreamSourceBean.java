package com.briberia.monako.data.bean.streaming.hls;

import com.briberia.monako.data.bean.streaming.StreamSourceBean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * JavaBean representing a stream source from an HLS master stream.
 *
 */
public class HlsMasterStreamSourceBean extends StreamSourceBean {

	protected static final XMLFormat<HlsMasterStreamSourceBean> HLS_STREAM_SOURCE_BEAN_XML_FORMAT =
			new XMLFormat<HlsMasterStreamSourceBean>(HlsMasterStreamSourceBean.class) {
		@Override
		public void read(InputElement xml, HlsMasterStreamSourceBean bean) throws XMLStreamException {
			// This only delegates to the parent format, so only StreamSourceBean fields are read
			// and nothing HLS-specific is stored.
			STREAM_SOURCE_BEAN_XML_FORMAT.read(xml, bean);
		}

		@Override
		public void write(HlsMasterStreamSourceBean bean, OutputElement xml) throws XMLStreamException {
			STREAM_SOURCE_BEAN_XML_FORMAT.write(bean, xml);
		}
	};	// End XMLFormat<HlsMasterStreamSourceBean>()

	public HlsMasterStreamSourceBean() {}

	public HlsMasterStreamSourceBean(String networkStreamConfigUuid) {
		setNetworkStreamConfig(networkStreamConfigUuid);
	}

	/**
	 * @return The TS Id to filter on the Source. Always 0.
	 */
	@Override
	public int getTransportStreamID() {
		// This is always 0, whatever value the parent would hold for it.
		return 0;
	}
}
