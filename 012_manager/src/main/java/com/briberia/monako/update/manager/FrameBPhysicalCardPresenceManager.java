package com.briberia.monako.update.manager;

import java.util.Collections;
import java.util.Set;

/**
 * The cards electrically present in the expansion frame (frame B) of a two-frame system
 * (frame model 3). Other frames have no frame B. The backplane presence lines of frame B are
 * not readable on this machine, so on frame model 3 the presence is unknown.
 */
public class FrameBPhysicalCardPresenceManager {

	private static final int EXPANSION_FRAME_MODEL = 3;

	public static class UnknownPresenceStateException extends Exception {
		private static final long serialVersionUID = 1L;

		public UnknownPresenceStateException(String message) {
			super(message);
		}
	}

	private FrameBPhysicalCardPresenceManager() {
	}

	public static Set<Integer> getElectricalPresences() throws UnknownPresenceStateException {
		if (!String.valueOf(EXPANSION_FRAME_MODEL).equals(System.getProperty("com.briberia.monako.konnector.FrameModelId")))
			return Collections.emptySet();
		throw new UnknownPresenceStateException("The card presence lines of frame B cannot be read");
	}
}
