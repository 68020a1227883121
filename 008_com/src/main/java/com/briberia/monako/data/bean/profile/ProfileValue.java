/*
 * Stores a leaf setting of a profile item as an id, an integer value and its units, all held as
 * attributes of one XML element.
 */
package com.briberia.monako.data.bean.profile;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class ProfileValue {
	
	public static final String PROFILE_VALUE_TAG = "profileValue";

	protected static final XMLFormat<ProfileValue> PROFILE_VALUE_XML_FORMAT = new XMLFormat<ProfileValue>(
			ProfileValue.class) {

		public void read(InputElement xml, ProfileValue value)
				throws XMLStreamException {

			// Missing attributes read as an empty id, value 0 and empty units.
			value.setId(xml.getAttribute("id", ""));
			value.setValue(xml.getAttribute("value", 0));
			value.setUnits(xml.getAttribute("units", ""));

		}

		@Override
		public void write(ProfileValue value, OutputElement xml)
				throws XMLStreamException {
			xml.setAttribute("id", value.getId());
			// The int is written as decimal text, which the int overload of getAttribute parses
			// back on read.
			xml.setAttribute("value", value.getValue());
			xml.setAttribute("units", value.getUnits());
		}

	};


	private String id;
	private int value;
	private String units;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}
}
