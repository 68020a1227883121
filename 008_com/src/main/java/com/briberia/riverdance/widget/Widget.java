package com.briberia.riverdance.widget;

import java.awt.Graphics;
import java.awt.Shape;

/**
 * A component painted by the riverdance repaint manager: it can paint only what changed since
 * its last paint and tells how transparency applies underneath it.
 */
public interface Widget {

    /** How transparency under a widget is handled. */
    enum TransparencyMode {
        /** No transparency is applied. */
        IGNORE,
        /** Transparency is applied and the widget paints freely over it. */
        HANDLE_FREE,
        /** The widget paints its area opaque itself. */
        HANDLE_OPAQUE
    }

    int getPaintingPriority();

    void paintIncrementally(Graphics g, boolean done);

    void paintNonClippableArea(Graphics g);

    Shape getOpaqueShape();

    boolean hasNonClippableArea();

    boolean isNonClippableAreaUpdated();

    boolean doesRequireTransparency();

    TransparencyMode getTransparencyMode();

    void setTransparencyMode(TransparencyMode transparencyMode);

    int getTransparency();

    void setTransparency(int transparency);

    void fullRepaint();

    boolean acceptNativePainting();
}
