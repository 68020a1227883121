package com.briberia.riverdance;

import com.briberia.riverdance.widget.Widget;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * Repaint manager of the widgets: dirty regions are collected as Swing does, but they are painted
 * by a {@link RiverdancePaintingThread} at its own rate instead of at once.
 */
public class RiverdanceRepaintManager extends RepaintManager {

    private final List<Component> regionStack = new ArrayList<Component>();

    private volatile boolean pending;

    @Override
    public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
        super.addDirtyRegion(c, x, y, w, h);
        pending = true;
    }

    /**
     * Records the widgets under the container, highest painting priority last, and marks them
     * completely dirty so the next pass paints them whole.
     */
    public synchronized void createComponentRegionStack(Container container) {
        regionStack.clear();
        collect(container);
        Collections.sort(regionStack, new Comparator<Component>() {
            public int compare(Component a, Component b) {
                return ((Widget) a).getPaintingPriority() - ((Widget) b).getPaintingPriority();
            }
        });
        for (Component c : regionStack) {
            if (c instanceof JComponent)
                markCompletelyDirty((JComponent) c);
        }
    }

    private void collect(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof Widget)
                regionStack.add(c);
            if (c instanceof Container)
                collect((Container) c);
        }
    }

    public synchronized List<Component> getComponentRegionStack() {
        return new ArrayList<Component>(regionStack);
    }

    /**
     * Paints the collected dirty regions on the event thread; called by the painting thread.
     */
    void paintPending() throws Exception {
        if (!pending)
            return;
        pending = false;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                paintDirtyRegions();
            }
        });
    }
}
