/*
 * Models a tree node with an id, child items and leaf values, each kept in a map keyed by id. Its
 * XML format writes the children first and the values after them, and reads them back in that
 * order.
 */
package com.briberia.monako.data.bean.profile;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class ProfileItem {
	
	public static final String PROFILE_ITEM_TAG = "profileItem";

	protected static final XMLFormat<ProfileItem> PROFILE_ITEM_XML_FORMAT = new XMLFormat<ProfileItem>(
			ProfileItem.class) {

		public void read(InputElement xml, ProfileItem profile)
				throws XMLStreamException {

			// A missing id attribute becomes an empty string.
			profile.setId(xml.getAttribute("id", ""));
			// Each get consumes the next child only if it is a profileItem, so the loop stops at
			// the first value element or at the end.
			for (;;) {
				ProfileItem item = xml.get("profileItem", ProfileItem.class);
				if (item == null) {
					break;
				}
				profile.addProfileItem(item);
			}
			for (;;) {
				ProfileValue value = xml.get("profileValue", ProfileValue.class);
				if (value == null) {
					break;
				}
				profile.addProfileValue(value);
			}
		}

		@Override
		public void write(ProfileItem profile, OutputElement xml)
				throws XMLStreamException {
			xml.setAttribute("id", profile.getId());
			// HashMap order is unspecified, so children may be written in a different order than
			// they were read.
			for (ProfileItem profileItem : profile.profileItems.values()) {
				xml.add(profileItem);
			}

			for (ProfileValue profileValue : profile.profileValues.values()) {
				xml.add(profileValue);
			}

		}

	};


	private String id;// A unique id for this item

	/**
	 * Keyed by child id, so adding children with ids a, a, b leaves two entries, and the second a
	 * replaces the first.
	 */
	private final Map<String, ProfileItem> profileItems = new HashMap<String, ProfileItem>();// Appearing in any order

	private final Map<String, ProfileValue> profileValues = new HashMap<String, ProfileValue>(); // Appearing in any order

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @category Profile Items nodes
	 */
	public void addProfileItem(ProfileItem profileItem) {
		this.profileItems.put(profileItem.id, profileItem);
	}

	/**
	 * @category Profile Items nodes
	 */
	public ProfileItem getProfileItem(String id) {
		return this.profileItems.get(id);
	}

	/**
	 * @category Profile Items nodes
	 */
	public Collection<ProfileItem> getAllProfileItems() {
		// Returns the map's live values view rather than a copy, so later adds show through it.
		return this.profileItems.values();
	}

	/**
	 * @category Profile Values nodes
	 */
	public void addProfileValue(ProfileValue profileValue) {
		this.profileValues.put(profileValue.getId(), profileValue);
	}

	/**
	 * @category Profile Values nodes
	 */
	public ProfileValue getProfileValue(String id) {
		return this.profileValues.get(id);
	}

	/**
	 * @category Profile Values nodes
	 */
	public Collection<ProfileValue> getAllProfileValues() {
		return this.profileValues.values();
	}

}
