/*
 * Keeps one registry of which profile, by UUID, applies to each stream URI. It serializes as the
 * inherited bean fields followed by one element per entry. The UUID and friendly name are
 * constants and their setters do nothing, so every instance saves and loads under the same
 * identity.
 */
package com.briberia.monako.data.bean.profile.map;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.profile.ProfileBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

public class StreamProfileMappingBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	public static final String SINGLETON_UUID = "StreamProfileMappingBeanSingleton";
	public static final String FRIENDLYNAME = "StreamProfileMapping";

	protected static final XMLFormat<StreamProfileMappingBean> STREAM_PROFILE_MAPPING_XML_FORMAT = new XMLFormat<StreamProfileMappingBean>(
			StreamProfileMappingBean.class) {

		public void read(InputElement xml, StreamProfileMappingBean mapping)
				throws XMLStreamException {

			XML_FORMAT.read(xml, mapping);

			// Reads consecutive streamProfileMapItem children until get returns null at any other
			// element or at the end.
			for (;;) {
				StreamProfileMapItem item = xml.get("streamProfileMapItem", StreamProfileMapItem.class);
				if (item == null) {
					break;
				}
				mapping.addStreamProfileMapItem(item);
			}

		}

		@Override
		public void write(StreamProfileMappingBean mapping, OutputElement xml)
				throws XMLStreamException {

			XML_FORMAT.write(mapping, xml);

			for (StreamProfileMapItem mapItem : mapping.streamProfileMap
					.values()) {
				xml.add(mapItem);
			}

		}

	};

	/**
	 * Keyed by stream URI, so each stream maps to at most one profile, and a later add for the
	 * same URI replaces the earlier one.
	 */
	private final Map<String, StreamProfileMapItem> streamProfileMap = new HashMap<String, StreamProfileMapItem>();

	@Override
	public String getFriendlyName() {
		return FRIENDLYNAME;
	}

	@Override
	public void setFriendlyName(String name) {
		// fixed name for the singleton; ignored
	}

	@Override
	public String getUUID() {
		return SINGLETON_UUID;
	}

	@Override
	public void setUUID(String uuid) {
		// fixed UUID for the singleton; ignored
	}

	public void addStreamProfileMapItem(StreamProfileMapItem item) {
		this.streamProfileMap.put(item.getStreamUri(), item);
	}

	public void addStreamProfileMapItem(String streamUri,
			ProfileBean profileBean) {

		// A null profile means unmapping, so the URI's entry is removed instead of stored.
		if (profileBean == null) {
			streamProfileMap.remove(streamUri);
		} else {
			addStreamProfileMapItem(new StreamProfileMapItem(streamUri,
					profileBean.getUUID()));
		}
	}

	public void removeMappingItemsWithKey(String searchedKey) {

		Iterator<String> itr = streamProfileMap.keySet().iterator();

		while (itr.hasNext()) {

			String key = itr.next();

			// Uses a substring match, so searching for stream/a removes both stream/a/1 and
			// stream/a/2. Removal goes through the iterator, which keeps the loop free of
			// ConcurrentModificationException.
			if (key.contains(searchedKey)) {
				itr.remove();
			}

		}

	}

	public void removeMappingItemsWithValue(String profileUUID) {

		Iterator<StreamProfileMapItem> itr = streamProfileMap.values()
				.iterator();

		while (itr.hasNext()) {

			StreamProfileMapItem value = itr.next();

			// StringUtils.equals is null-safe, so passing null removes the entries whose UUID is
			// null.
			if (StringUtils.equals(value.getProfileUuid(), profileUUID)) {
				itr.remove();
			}

		}
	}

	public Collection<StreamProfileMapItem> getAllStreamProfileMapItem() {
		return this.streamProfileMap.values();
	}

	/**
	 * Returns null both for an unknown URI and for an entry that holds a null UUID.
	 */
	public String getProfileUuid(String streamUri) {
		StreamProfileMapItem item = this.streamProfileMap.get(streamUri);

		if (item != null) {
			return item.getProfileUuid();
		}

		return null;
	}

}
