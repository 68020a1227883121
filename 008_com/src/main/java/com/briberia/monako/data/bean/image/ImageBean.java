/*
 * Wraps an image's binary data in a BinaryHolder and serialises it with Javolution: the common
 * bean fields through XML_FORMAT, then an optional "binary" child. The BinaryBean getter and
 * setter expose that same holder.
 */
package com.briberia.monako.data.bean.image;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.BinaryBean;
import com.briberia.monako.data.bean.BinaryHolder;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Bean class of an image.
 */

public class ImageBean extends AbstractBean implements BinaryBean, XMLSerializable {

	private static final long serialVersionUID = 7381002334411808984L;

	public static final String IMAGE_TAG = "image";

	private BinaryHolder imageBinary;

	protected static final XMLFormat<ImageBean> IMAGE_XML_FORMAT = new XMLFormat<ImageBean>(ImageBean.class) {
		public void read(InputElement xml, ImageBean bean) throws XMLStreamException {
			XML_FORMAT.read(xml, bean);
			// A missing "binary" element leaves the bean with a null holder instead of the empty
			// one the constructor made.
			bean.setBinary(xml.get("binary", BinaryHolder.class));
		}

		public void write(ImageBean bean, OutputElement xml) throws XMLStreamException {
			XML_FORMAT.write(bean, xml);
			if (bean.getBinary() != null) {
				xml.add(bean.getBinary(), "binary", BinaryHolder.class);
			}
		}
	};

	public ImageBean() {
		// Starts non-null so that getBinary on a fresh bean never returns null.
		imageBinary = new BinaryHolder();
	};

	public BinaryHolder getBinary() {
		return imageBinary;
	}

	public void setBinary(BinaryHolder aWidgetBinary) {
		imageBinary = aWidgetBinary;
	}
}
