package com.briberia.monako.data.bean;

import java.io.IOException;

import javolution.text.CharArray;
import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is a bean representation of a byte array, serialised
 * as Base64 encoded data.
 */
public class BinaryHolder implements XMLSerializable{

	private static final long serialVersionUID = 3342570345468222196L;

	private static final Log log = LogFactory.getLog(BinaryHolder.class);

	protected static final XMLFormat<BinaryHolder> XML_FORMAT = new XMLFormat<BinaryHolder>(BinaryHolder.class) {

		@Override
		public void read(final javolution.xml.XMLFormat.InputElement xml, final BinaryHolder holder)
				throws XMLStreamException {

			// Text content is decoded from Base64; the encoding attribute is not read. On an
			// IOException the failure is logged and the holder keeps its previous data; stream errors are rethrown.
			try {
				CharArray array = null;
				array = xml.getText();

				if (array != null) {
					holder.setEncodedString(array.toString());
				}
			} catch (IOException e) {
				log.error("Could not read BinaryHolder", e);
			} catch (XMLStreamException e) {
				log.debug("Error calling xml.getText()", e);
				throw e;
			}
		}


		@Override
		public void write(final BinaryHolder holder, final javolution.xml.XMLFormat.OutputElement xml)
				throws XMLStreamException {

			// The attribute is set before the CDATA content, because javolution requires
			// attributes to precede element content. With no data, only the attribute is written.
			xml.setAttribute("encoding", holder.getEncoding());

			if (holder.getEncodedString() != null) {
				xml.getStreamWriter().writeCData(holder.getEncodedString());
			}
		}

	};

	private byte[] binaryData;

	/**
	 * @return Returns the name of the encoding.
	 */
	public String getEncoding()
	{
		return "Base64";  //$NON-NLS-1$
	}

	public BinaryHolder() {

	}

	/**
	 * Getter for the binary data.
	 * @return the binary data.
	 */
	public byte[] getBinaryData() {
		return binaryData;
	}

	/**
	 * Setter for the binary data.
	 * @param aBinary the binary data.
	 */
	public void setBinaryData(final byte[] aBinary) {
		// Null is refused here, while setEncodedString(null) clears the data.
		if (aBinary == null) {
			throw new IllegalArgumentException("The binary data cannot be null!");
		}
		binaryData = aBinary;
	}


	/**
	 * Returns a string representation for the byte array.
	 * @return Base64 encoded string
	 */
	public String getEncodedString() {
		if (binaryData != null) {
			// Bytes {1,2,3} encode to "AQID". The string is recomputed on every call.
			return new String(Base64.encodeBase64(binaryData));
		} else {
			return null;
		}
	}

	/**
	 * Setter for the encoded string.
	 * @param aEncodedString the encoded string.
	 */
	public void setEncodedString(final String aEncodedString) throws IOException {
		// Encoding is not checked effectively
		if (aEncodedString != null) {
			binaryData = Base64.decodeBase64(aEncodedString.getBytes());
		} else {
			binaryData = null;
		}

	}



}
