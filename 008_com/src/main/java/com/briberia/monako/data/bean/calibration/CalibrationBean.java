/*
 * Holds one calibration record (type code, slot, card model id, value, optional unit and optional
 * binary pcode) and maps it to and from XML through a javolution format. That format first runs
 * the parent XML_FORMAT and then handles this class's own attributes plus a nested pcode element.
 * Static helpers build the record key and an XPath query that selects memory calibration records.
 * Equality looks only at type, value and pcode bytes, so slotID, cardModelID and unit never affect
 * it.
 */
package com.briberia.monako.data.bean.calibration;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.BinaryHolder;

import java.io.Serializable;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.ArrayUtils;

public class CalibrationBean extends AbstractBean implements XMLSerializable,
		Serializable {
	private static final long serialVersionUID = -1511690405616885406L;

	//Bean types
	public static final int HARDWARE_CALIBRATION = 1;
	public static final int MEMORY_CALIBRATION = 2;

	/**
	 * Return the uuid of a calibration bean. The calibration record uuid is
	 * composed of "pcodeKey_cardModelId"
	 * 
	 * @param pcodeKey
	 * @param cardID
	 * @return
	 */
	public static String getBeanUUID(String pcodeKey, String cardID) {
		// For example, pcodeKey "P1" and cardID "C7" give "P1_C7"; a null argument is appended as
		// the text "null".
		StringBuilder sb = new StringBuilder();
		sb.append(pcodeKey);
		sb.append("_");
		sb.append(cardID);

		return sb.toString();
	}
	
	public static String getXPathQueryForMemoryCalibration(){
		// With MEMORY_CALIBRATION set to 2, this yields "/descendant::*[@type=2]", matching the
		// attribute that the XML format writes.
		return "/descendant::*[@type="+MEMORY_CALIBRATION+"]";
	}

	private int type;
	private byte slotID;
	private String cardModelID;
	private String value;
	private String unit;
	private BinaryHolder pcode;

	public CalibrationBean() {
		// bean constructor
	}

	/**
	 * @return pcode or null
	 */
	public BinaryHolder getPcode() {
		return pcode;
	}

	/**
	 * @param pcode
	 */
	public void setPcode(BinaryHolder pcode) {
		this.pcode = pcode;
	}

	/**
	 * @return Type of the record or 0 if not set
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return Value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CalibrationBean)) {
			return false;
		}
		CalibrationBean c = (CalibrationBean) o;

		// type
		if (c.getType() != this.getType()) {
			return false;
		}

		// value
		if (c.getValue() == null ? this.getValue() != null : !c.getValue()
				.equals(this.getValue())) {
			// Reached when exactly one value is null or the strings differ; two null values count
			// as equal.
			return false;
		}

		// pcode
		if ((c.getPcode() == null) && (this.getPcode() == null)) {
			// no pcode
		} else if (((c.getPcode() == null) && (this.getPcode() != null))
				|| ((this.getPcode() == null) && (c.getPcode() != null))) {
			// Exactly one side has a pcode; when both lack one, the pcode check is skipped.
			return false;
		} else {
			// check that pcode have the same length
			if (!ArrayUtils.isSameLength(c.getPcode().getBinaryData(), this
					.getPcode().getBinaryData())) {
				return false;
			}
			// ArrayUtils.toString renders the bytes as text such as {1,2}, so this matches only
			// when the same bytes appear in the same order.
			if (!ArrayUtils.toString(c.getPcode().getBinaryData()).equals(
					ArrayUtils.toString(this.getPcode().getBinaryData()))) {
				return false;
			}
		}
		return true;
	}

	protected static final XMLFormat<CalibrationBean> CALIBRATION_XML_FORMAT = new XMLFormat<CalibrationBean>(
			CalibrationBean.class) {
		public void read(InputElement xml, CalibrationBean bean)
				throws XMLStreamException {
			XML_FORMAT.read(xml, bean);
			// Missing attributes fall back to type 0, slotID 0 and null strings.
			bean.setType(xml.getAttribute("type", 0));
			// The int attribute is narrowed to a byte, so a slotID of 200 reads back as -56.
			bean.setSlotID((byte) xml.getAttribute("slotID", 0));
			bean.setCardModelID(xml.getAttribute("cardModelID", (String) null));
			bean.setValue(xml.getAttribute("value", (String) null));
			bean.setUnit(xml.getAttribute("unit", (String) null));
			bean.setPcode(xml.get("pcode", BinaryHolder.class));
		}

		public void write(CalibrationBean bean, OutputElement xml)
				throws XMLStreamException {
			XML_FORMAT.write(bean, xml);
			xml.setAttribute("type", bean.getType());
			xml.setAttribute("slotID", bean.getSlotID());
			xml.setAttribute("cardModelID", bean.getCardModelID());
			xml.setAttribute("value", bean.getValue());
			// Unit and pcode are written only when present, whereas cardModelID and value are
			// always handed to setAttribute.
			if (bean.getUnit() != null) {
				xml.setAttribute("unit", bean.getUnit());
			}
			if (bean.getPcode() != null) {
				xml.add(bean.getPcode(), "pcode", BinaryHolder.class);
			}
		}
	};

	public byte getSlotID() {
		return slotID;
	}

	public void setSlotID(byte slotID) {
		this.slotID = slotID;
	}

	public String getCardModelID() {
		return cardModelID;
	}

	public void setCardModelID(String cardModelID) {
		this.cardModelID = cardModelID;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}
}
