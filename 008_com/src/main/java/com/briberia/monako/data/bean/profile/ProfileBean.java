/*
 * Holds a profile's type and an optional root item, and extends the inherited bean XML format so
 * the type becomes an attribute and the root item a nested element.
 */
package com.briberia.monako.data.bean.profile;

import com.briberia.monako.data.bean.AbstractBean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class ProfileBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private static final String TYPE_TAG = "type";

	protected static final XMLFormat<ProfileBean> PROFILE_XML_FORMAT = new XMLFormat<ProfileBean>(
			ProfileBean.class) {

		public void read(InputElement xml, ProfileBean profile)
				throws XMLStreamException {

			XML_FORMAT.read(xml, profile);

			// A missing type attribute falls back to VIDEO. valueOf is case-sensitive, so any
			// value that is not an exact constant name throws IllegalArgumentException.
			profile.setType(ProfileType.valueOf(xml.getAttribute(TYPE_TAG,
					ProfileType.VIDEO.name())));

			// Returns null when the next child is not a profileItem element, leaving the root
			// unset.
			profile.setProfileRoot(xml.get("profileItem",
					ProfileItem.class));
		}

		@Override
		public void write(ProfileBean profile, OutputElement xml)
				throws XMLStreamException {

			XML_FORMAT.write(profile, xml);

			// Written before the root is added, because Javolution requires attributes ahead of
			// nested elements.
			xml.setAttribute(TYPE_TAG, profile.getType().name());

			if (profile.getProfileRoot() != null) {
				xml.add(profile.getProfileRoot());
			}
		}

	};

	private ProfileType type;
	private ProfileItem profileRoot;

	public ProfileBean() {
		this(ProfileType.VIDEO);
	}

	public ProfileBean(ProfileType type) {
		this.type = type;
	}

	public void setType(ProfileType type) {
		this.type = type;
	}

	public ProfileType getType() {
		return type;
	}

	public void setProfileRoot(ProfileItem profileRoot) {
		this.profileRoot = profileRoot;
	}

	public ProfileItem getProfileRoot() {
		return this.profileRoot;
	}

}
