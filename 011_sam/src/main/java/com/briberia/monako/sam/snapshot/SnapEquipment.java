/*
 * Holds an equipment's snapshot as a list of frames; addFrame links each frame back to this
 * equipment, and toString prints the equipment line followed by each frame's own text.
 */
package com.briberia.monako.sam.snapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * The snapshot of an equipment: its frames.
 */
public class SnapEquipment extends Snap {

	private static final long serialVersionUID = 1L;

	private final List<SnapFrame> frames = new ArrayList<SnapFrame>();

	public SnapEquipment() {
	}

	public SnapEquipment(String uri, String aFriendlyName, String aDescription) {
		super(uri, aFriendlyName, aDescription);
	}

	public List<SnapFrame> getFrames() {
		return frames;
	}

	public void addFrame(SnapFrame frame) {
		frame.setParent(this);
		frames.add(frame);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer(super.toString());
		// Frames get no indentation here; any indentation comes from the frame's own toString.
		for (SnapFrame frame : frames)
			buf.append('\n').append(frame.toString());
		return buf.toString();
	}
}
