package com.briberia.medit.gui.utilities;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Starts drags from a component: it keeps the mouse press that may begin a drag and, once the
 * mouse has moved past the drag threshold with the button held, hands the drag to the
 * component's TransferHandler. It also keeps the last location a drag passed over.
 */
public class MEditDndAdapter extends MouseAdapter {

    private static final int DRAG_THRESHOLD = 5;

    private final JComponent component;
    private MouseEvent firstMouseEvent;
    private Point currentLocation;

    public MEditDndAdapter(JComponent component) {
        this.component = component;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        firstMouseEvent = e;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        firstMouseEvent = null;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (firstMouseEvent == null)
            return;
        int dx = Math.abs(e.getX() - firstMouseEvent.getX());
        int dy = Math.abs(e.getY() - firstMouseEvent.getY());
        if (dx > DRAG_THRESHOLD || dy > DRAG_THRESHOLD) {
            TransferHandler handler = component.getTransferHandler();
            if (handler != null) {
                int action = e.isControlDown() ? TransferHandler.COPY : TransferHandler.MOVE;
                handler.exportAsDrag(component, firstMouseEvent, action);
                firstMouseEvent = null;
            }
        }
    }

    /** The press that may start a drag, or null when none is pending. */
    public MouseEvent getFirstMouseEvent() {
        return firstMouseEvent;
    }

    public Point getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Point location) {
        this.currentLocation = location;
    }
}
