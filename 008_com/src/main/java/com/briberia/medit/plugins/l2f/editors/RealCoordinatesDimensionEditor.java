package com.briberia.medit.plugins.l2f.editors;

/**
 * A {@link RealCoordinatesEditor} for dimensions.
 */
public class RealCoordinatesDimensionEditor extends RealCoordinatesEditor {
    public RealCoordinatesDimensionEditor() {
        // The false flag is the only difference from RealCoordinatesEditor.
        super(false);
    }
}
