package com.briberia.monako.sam.util;

import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

/**
 * The frame model of this system: the equipment of the frame model id given by the system
 * property {@link #FRAME_MODEL_ID_PROPERTY}, its master (first) frame and slots.
 */
public final class FrameInfo {

	/** The system property naming the frame model id, shared with the Konnector */
	public static final String FRAME_MODEL_ID_PROPERTY = "com.briberia.monako.konnector.FrameModelId";

	private static FrameInfo defaultInstance;

	private final Equipment equipment;

	public FrameInfo(Equipment theEquipment) {
		this.equipment = theEquipment;
	}

	/**
	 * @throws IllegalStateException when the property is not set or the frame model is unknown
	 */
	public static synchronized FrameInfo getDefaultInstance() {
		if (defaultInstance == null) {
			String id = System.getProperty(FRAME_MODEL_ID_PROPERTY);
			if (id == null)
				throw new IllegalStateException("The system property " + FRAME_MODEL_ID_PROPERTY + " is not set");
			Equipment equipment;
			try {
				equipment = SystemAbstractModelManager.getInstance().retrieveFrameEquipment(id);
			} catch (ParserException e) {
				throw new IllegalStateException("Unable to load frame model " + id, e);
			}
			if (equipment == null)
				throw new IllegalStateException("No frame model with id " + id);
			defaultInstance = new FrameInfo(equipment);
		}
		return defaultInstance;
	}

	public Equipment getEquipment() {
		return equipment;
	}

	/** @return the first frame of the cluster, or null */
	public Frame getMasterFrame() {
		if (equipment.getCluster() == null || equipment.getCluster().getFrames().isEmpty())
			return null;
		return equipment.getCluster().getFrames().get(0);
	}

	/** @return the slot of the master frame with the given hard id, or null */
	public Slot getMasterslot(Integer hardSlotId) {
		Frame frame = getMasterFrame();
		if (frame == null || hardSlotId == null)
			return null;
		for (Slot slot : frame.getSlots()) {
			if (hardSlotId.equals(slot.getHardId()))
				return slot;
		}
		return null;
	}
}
