package com.briberia.adapter.vroom.proxy;

import com.briberia.commons.generic.RealCoordinates;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * The part of a fullscreen zone of a room that lies on one head, in the pixels of that head's
 * screen. A head that the zone does not overlap has none: the constructor throws.
 */
public class FullscreenZoneInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Thrown when the zone does not overlap the head. */
    public static class NonOverlappingException extends Exception {
        private static final long serialVersionUID = 1L;

        public NonOverlappingException(final String message) {
            super(message);
        }
    }

    private final String zoneUuid;
    private final Rectangle bounds;

    public FullscreenZoneInfo(final FullscreenZoneBean zone, final HeadBean head, final HeadInfo headInfo) throws NonOverlappingException {
        this.zoneUuid = zone.getUUID();
        final Rectangle zoneRect = toRectangle(zone.getPosition(), zone.getDimension());
        final Rectangle headRect = toRectangle(head.getPosition(), head.getDimension());
        final Rectangle overlap = zoneRect.intersection(headRect);
        if (overlap.isEmpty()) {
            throw new NonOverlappingException("fullscreen zone " + zoneUuid + " does not overlap head " + head.getId());
        }
        // from room coordinates to the pixels of the head's screen
        final Rectangle screen = headInfo != null ? headInfo.getBounds() : new Rectangle(0, 0, headRect.width, headRect.height);
        final double sx = screen.getWidth() / headRect.width;
        final double sy = screen.getHeight() / headRect.height;
        this.bounds = new Rectangle(screen.x + (int) Math.round((overlap.x - headRect.x) * sx), screen.y + (int) Math.round((overlap.y - headRect.y) * sy),
                (int) Math.round(overlap.width * sx), (int) Math.round(overlap.height * sy));
    }

    private static Rectangle toRectangle(final RealCoordinates position, final RealCoordinates dimension) {
        return new Rectangle(position.getX(), position.getY(), dimension.getX(), dimension.getY());
    }

    public String getZoneUuid() {
        return zoneUuid;
    }

    /** @return the zone's part on this head, in the head's screen pixels */
    public Rectangle getBounds() {
        return new Rectangle(bounds);
    }
}
