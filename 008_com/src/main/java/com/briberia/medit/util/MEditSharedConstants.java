/*
 * Holds shared constants for other MEdit code: a dashed selection stroke, a few gray colors, an
 * inch-per-millimetre conversion factor and frame model codes.
 */
package com.briberia.medit.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * This class holds the static constants needed by other MEdit components.
 */
public class MEditSharedConstants {	
    public static final String NULL_PROPERTY_VALUE = "-MEditNull-";
    
    /**
     * Dash pattern for SELECTION_STROKE: 5 units drawn, then 5 units skipped, repeating.
     */
    protected static float[] dash = { 5.0f, 5.0f };
	/**
	 * A 4-unit-wide stroke with butt caps, mitered joins (miter limit 10), and the dash pattern
	 * starting at phase 0.
	 */
	public static Stroke SELECTION_STROKE = new BasicStroke(4.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
	public static final Color VERY_DARK_GRAY = new Color(38, 38, 38);
	public static final Color DARK_GRAY = new Color(20, 20, 20);
	public static final Color MEDIUM_GRAY = new Color(144, 144, 144);
	/**
	 * Same RGB as VERY_DARK_GRAY, but alpha 0 makes it fully transparent.
	 */
	public static final Color NON_OPAQUE_GRAY = new Color(38, 38, 38, 0);
	/**
	 * Equals 1/25.4, the inches in one millimetre; MEditDimension multiplies by it to turn
	 * millimetres into inches and divides by it for the reverse.
	 */
	public static final double INCH_MM_RATIO = 0.0393700787;
	
	// Frame Models
	public static final String FR4_FRAME_MODEL ="0";
	public static final String FR7_FRAME_MODEL ="2";
	public static final String FR7EXP_FRAME_MODEL ="3";
	public static final String ECHO_FRAME_MODEL ="5";
}
