/*
 * Callbacks that do the actual drag-and-drop work, each given a location in component coordinates,
 * which may be null for createTransferable.
 */
package com.briberia.medit.gui.utilities;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.geom.Point2D;

public interface MEditTransferHandler {
    public Transferable createTransferable(Point2D location);

    public boolean importData(Transferable transferData, Point2D location);

    public boolean canImport(DataFlavor[] currentDataFlavors, Point2D location);
}
