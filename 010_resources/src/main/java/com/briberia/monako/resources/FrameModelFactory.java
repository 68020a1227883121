package com.briberia.monako.resources;

import com.briberia.commons.lang.NativeInfo;

/**
 * Finds the frame model of this system or of a device model id.
 */
public final class FrameModelFactory {

	private FrameModelFactory() {
	}

	/** @return the frame model of the frame model id of this system, or null when unknown */
	public static FrameModel getModel() {
		return getModel(NativeInfo.getFrameModelId());
	}

	/** @return the frame model of the device model id, or null when unknown */
	public static FrameModel getModel(String modelId) {
		return FrameModel.getModel(modelId);
	}
}
