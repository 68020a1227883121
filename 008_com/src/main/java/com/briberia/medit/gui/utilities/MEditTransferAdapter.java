/*
 * Adapts Swing's TransferHandler to an MEditTransferHandler: each callback turns the mouse
 * pointer's screen position into coordinates relative to the component and passes them on. Drags
 * started from the component use the point of the first mouse event recorded by its
 * MEditDndAdapter. An optional drop-target listener keeps that adapter's current location updated
 * while a drag passes over the component.
 */
package com.briberia.medit.gui.utilities;

import java.awt.MouseInfo;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class MEditTransferAdapter extends TransferHandler {

    private JComponent                        mComponent;

    private MEditTransferHandler              mMEditTransferHandler;

    private MEditDndAdapter                   dndAdapter;

    public MEditTransferAdapter(JComponent pComponent, MEditTransferHandler pMEditTransferHandler) {
        // A null property name means no bean property is transferred by default, so the overrides
        // below supply all transfer behaviour.
        super((String) null);
        mComponent = pComponent;
        mMEditTransferHandler = pMEditTransferHandler;

        dndAdapter = new MEditDndAdapter(mComponent);

    }

    /**
     * Does nothing when the component has no drop target yet, so this must be called after one is
     * installed.
     */
    public void initializeLocationSupport() {
        DropTarget dropTarget = mComponent.getDropTarget();
        if (dropTarget != null) {
            try {
                dropTarget.addDropTargetListener(new MEditDropTargetListener());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public boolean canImport(JComponent pComponent, DataFlavor[] pFlavors) {
        boolean canImport = false;
        // Example: with the pointer at screen (500,300) and the component at (100,50), the point
        // becomes (400,250) in component space.
        Point2D point = MouseInfo.getPointerInfo().getLocation();
        Point2D componentLocation = pComponent.getLocationOnScreen();
        point.setLocation(point.getX() - componentLocation.getX(), point.getY() - componentLocation.getY());
        canImport = mMEditTransferHandler.canImport(pFlavors, point);
        return canImport;
    }

    public Transferable createTransferable(JComponent pComponent) {
        Transferable transferable = null;
        // Only drags from the wrapped component produce data, and the point is null if no first
        // mouse event was recorded.
        if (pComponent == mComponent) {

            Point2D point = dndAdapter.getFirstMouseEvent() != null ? dndAdapter.getFirstMouseEvent().getPoint() : null;
            transferable = mMEditTransferHandler.createTransferable(point);
        }
        return transferable;
    }

    public boolean importData(JComponent pComponent, Transferable pTransferable) {
        // Repeats the canImport check, so the handler is never asked to import flavors it has
        // rejected.
        boolean canImport = canImport(pComponent, pTransferable.getTransferDataFlavors());
        if (canImport) {
            Point2D point = MouseInfo.getPointerInfo().getLocation();
            Point2D componentLocation = pComponent.getLocationOnScreen();
            point.setLocation(point.getX() - componentLocation.getX(), point.getY() - componentLocation.getY());
            canImport = mMEditTransferHandler.importData(pTransferable, point);
        }
        return canImport;
    }

    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    private class MEditDropTargetListener extends DropTargetAdapter {
        public void dragOver(DropTargetDragEvent dtde) {
            DataFlavor flavors[] = dtde.getCurrentDataFlavors();
            // Records the drag location before deciding, whether or not the drag is then accepted.
            dndAdapter.setCurrentLocation(dtde.getLocation());

            boolean canImport = false;
            canImport = canImport(mComponent, flavors);
            if (canImport) {
                dtde.acceptDrag(dtde.getSourceActions());
                mComponent.getDropTarget().dragEnter(dtde);
            } else {
                dtde.rejectDrag();

            }

        }

        public void drop(DropTargetDropEvent dtde) {

        }
    }

    public MEditDndAdapter getDndAdapter() {
        return dndAdapter;
    }
}
