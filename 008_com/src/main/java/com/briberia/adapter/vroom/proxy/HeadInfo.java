package com.briberia.adapter.vroom.proxy;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * What a head application tells of its screen: the bounds of its display, in pixels.
 */
public class HeadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Rectangle bounds;

    public HeadInfo(final Rectangle bounds) {
        this.bounds = new Rectangle(bounds);
    }

    public Rectangle getBounds() {
        return new Rectangle(bounds);
    }

    @Override
    public String toString() {
        return "HeadInfo " + bounds;
    }
}
