/*
 * Pairs one stream URI with the UUID of the profile applied to it, serialized as two attributes of
 * a single element.
 */
package com.briberia.monako.data.bean.profile.map;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class StreamProfileMapItem {

	public static final String STREAM_PROFILE_MAP_ITEM_TAG = "streamProfileMapItem";
	private static final String STREAM_URI_TAG = "streamUri";
	private static final String PROFILE_UUID_TAG = "profileUuid";

	protected static final XMLFormat<StreamProfileMapItem> PROFILE_ITEM_XML_FORMAT = new XMLFormat<StreamProfileMapItem>(
			StreamProfileMapItem.class) {

		public void read(InputElement xml, StreamProfileMapItem item)
				throws XMLStreamException {

			// Absent attributes are read as empty strings, not null.
			item.setStreamUri(xml.getAttribute(STREAM_URI_TAG, ""));
			item.setProfileUuid(xml.getAttribute(PROFILE_UUID_TAG, ""));

		}

		@Override
		public void write(StreamProfileMapItem item, OutputElement xml)
				throws XMLStreamException {
			
			xml.setAttribute(STREAM_URI_TAG, item.getStreamUri());
			xml.setAttribute(PROFILE_UUID_TAG, item.getProfileUuid());

		}

	};

	/**
	 * Also serves as the lookup key in the mapping bean, so changing it after insertion leaves the
	 * entry under its old key.
	 */
	private String streamUri;
	private String profileUuid;

	/**
	 * Lets the XML format create an empty item before read fills in its fields.
	 */
	public StreamProfileMapItem() {
	}

	/**
	 * Used by the mapping bean to build an entry from a profile's UUID.
	 */
	public StreamProfileMapItem(String streamUri, String profileUuid) {
		this.streamUri = streamUri;
		this.profileUuid = profileUuid;
	}

	public String getStreamUri() {
		return streamUri;
	}

	public void setStreamUri(String streamUri) {
		this.streamUri = streamUri;
	}

	public String getProfileUuid() {
		return profileUuid;
	}

	public void setProfileUuid(String profileUuid) {
		this.profileUuid = profileUuid;
	}

}
