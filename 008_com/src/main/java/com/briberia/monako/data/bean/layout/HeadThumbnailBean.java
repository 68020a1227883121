/*
 * Stores the thumbnail image bytes for one head, identified by an integer head id, and serialises
 * them with Javolution: the common bean fields, a headId attribute, then an optional "binary"
 * child. clone copies the bytes into the clone's own holder, so the two beans do not share one
 * array.
 */
package com.briberia.monako.data.bean.layout;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.BinaryBean;
import com.briberia.monako.data.bean.BinaryHolder;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.ArrayUtils;

/**
 * Bean class of a thumbnail for a certain head.
 */
public class HeadThumbnailBean extends AbstractBean implements BinaryBean, XMLSerializable {

	private static final long serialVersionUID = 8620622053939299055L;

	public static final String HEADTHUMBNAIL_TAG = "headThumbnail";

	private int headId;

	private BinaryHolder imageBinary;

	protected static final XMLFormat<HeadThumbnailBean> HEADTHUMBNAIL_XML_FORMAT = new XMLFormat<
			HeadThumbnailBean>(HeadThumbnailBean.class) {
		public void read(InputElement xml, HeadThumbnailBean bean) throws XMLStreamException {
			XML_FORMAT.read(xml, bean);
			// A missing headId attribute reads as -1, while a freshly built bean has 0.
			bean.setHeadId(xml.getAttribute("headId",-1));
			// A missing "binary" element leaves a null holder, which clone then skips.
			bean.setBinary(xml.get("binary", BinaryHolder.class));
		}

		public void write(HeadThumbnailBean bean, OutputElement xml) throws XMLStreamException {
			XML_FORMAT.write(bean, xml);
			xml.setAttribute("headId",bean.getHeadId());
			if (bean.getBinary() != null) {
				xml.add(bean.getBinary(), "binary", BinaryHolder.class);
			}
		}
	};

	public HeadThumbnailBean() {
		imageBinary = new BinaryHolder();
	};

	/**
	 * @return the headId
	 */
	public int getHeadId() {
		return headId;
	}

	/**
	 * @param headId the headId to set
	 */
	public void setHeadId(int headId) {
		this.headId = headId;
	}

	public BinaryHolder getBinary() {
		return imageBinary;
	}

	public void setBinary(BinaryHolder aWidgetBinary) {
		imageBinary = aWidgetBinary;
	}
	
	public Object clone() {
		HeadThumbnailBean clone = new HeadThumbnailBean();
		initialize(clone);
		clone.setHeadId(getHeadId());
		if (getBinary() != null) {
			// ArrayUtils.clone returns null for a null array and a copy otherwise, so the clone's
			// holder never shares this bean's byte array.
			clone.getBinary().setBinaryData(
					ArrayUtils.clone(getBinary().getBinaryData()));
		}
		return clone;
	}
}
