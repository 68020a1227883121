/*
 * Creates snapshot elements through one shared instance, calling by reflection the constructor of
 * the type's class that takes a URI, a friendly name and a description.
 */
package com.briberia.monako.sam;

import com.briberia.monako.sam.snapshot.Snap;
import com.briberia.monako.sam.snapshot.SnapType;

/**
 * Creates the snapshot elements.
 */
public final class SnapFactory {

	private static final SnapFactory INSTANCE = new SnapFactory();

	private SnapFactory() {
	}

	public static SnapFactory getInstance() {
		return INSTANCE;
	}

	/** @return a new element of the given type */
	public <T extends Snap> T newSnapElement(String uri, String friendlyName, String description, SnapType<T> type) {
		// Any reflective failure, such as a class without that three-string constructor, becomes
		// an unchecked exception naming the type.
		try {
			return type.getSnapClass().getConstructor(String.class, String.class, String.class)
					.newInstance(uri, friendlyName, description);
		} catch (Exception e) {
			throw new IllegalStateException("Unable to create a " + type + " snapshot element", e);
		}
	}
}
