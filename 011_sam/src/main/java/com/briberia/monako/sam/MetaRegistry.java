/*
 * A process-wide singleton. It walks an equipment tree and records each property under the key
 * "type.id" in a sorted map. Its public methods are synchronized on the one instance.
 */
package com.briberia.monako.sam;

import java.util.Map;
import java.util.TreeMap;

/**
 * The properties of every model read so far, by meta key "&lt;data type&gt;.&lt;property id&gt;"
 * (e.g. "AudioData.silenceLeft"). The equipment parser registers them.
 */
public final class MetaRegistry {

	private static final MetaRegistry INSTANCE = new MetaRegistry();

	/**
	 * The keys are kept sorted, so getMetaKeys returns them in alphabetical order. A later
	 * property with the same key replaces the earlier one.
	 */
	private final Map<String, Model> models = new TreeMap<String, Model>();

	private MetaRegistry() {
	}

	public static MetaRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized void register(Equipment equipment) {
		if (equipment.getCluster() != null)
			register(equipment.getCluster());
		for (Device device : equipment.getDevices())
			register(device);
		for (Card card : equipment.getCards())
			register(card);
	}

	/**
	 * The walk is recursive: a cluster leads to its frames and their slots, a device to its
	 * entities and heads, and an entity to its sub-entities. A frame is also a device, so its
	 * entities are registered too. An entity's properties include the ones it takes from its
	 * prototype.
	 */
	private void register(DataGroup group) {
		for (Property property : group.getProperties())
			models.put(group.getType() + "." + property.getId(), property);
		if (group instanceof Cluster) {
			for (Frame frame : ((Cluster) group).getFrames()) {
				register(frame);
				for (Slot slot : frame.getSlots())
					register(slot);
			}
		}
		if (group instanceof Device) {
			for (Entity entity : ((Device) group).getEntities())
				register(entity);
			for (Head head : ((Device) group).getHeads())
				register(head);
		}
		if (group instanceof Entity) {
			for (SubEntity sub : ((Entity) group).getSubEntities())
				register(sub);
		}
	}

	public synchronized String[] getMetaKeys() {
		// This returns a new array, so changing it leaves the registry as it is.
		return models.keySet().toArray(new String[models.size()]);
	}

	public synchronized Model getModel(String metaKey) {
		return models.get(metaKey);
	}
}
