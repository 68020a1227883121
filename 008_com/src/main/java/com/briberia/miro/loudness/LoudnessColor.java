package com.briberia.miro.loudness;

import java.awt.Color;

/**
 * Mapping of each component to a specific color.
 */
public class LoudnessColor {

	/** Color used to show the short term loudness. */
	public static final Color SHORT_TERM = new Color(76, 178, 254);
	/** Color used to show the integrated loudness. */
	public static final Color INTEGRATED = new Color(244, 0, 240);
	/** Color used to show the target level. */
	public static final Color TARGET = new Color(0, 212, 146);
	/** Color used to show the DIALNORM value, if available. */
	public static final Color DIALNORM = new Color(242, 130, 24);
	/** Color used to show the segment traces. */
	public static final Color SEGMENT = new Color(254, 254, 254);
	/** Color used to show the labels. */
	public static final Color LABEL = new Color(254, 254, 254);
	/** Color used for the widget's background. */
	public static final Color BACKGROUND = Color.BLACK;
	/** Color used for the widget's border. */
	public static final Color BORDER = Color.GRAY;
}
