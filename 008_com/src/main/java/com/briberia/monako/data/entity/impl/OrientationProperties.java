package com.briberia.monako.data.entity.impl;

import java.io.Serializable;

/**
 * The timing of one orientation (horizontal or vertical) of a video mode, in pixels or lines:
 * the stored active, blanking, sync offset and sync width, and the positions derived from them.
 */
final class OrientationProperties implements Serializable
{
    private static final long serialVersionUID = 1L;

    int active;
    int blanking;
    int syncOffset;
    int syncWidth;

    int getBlankStart()
    {
        return active;
    }

    int getBlankEnd()
    {
        return active + blanking;
    }

    int getSyncStart()
    {
        return active + syncOffset;
    }

    int getSyncEnd()
    {
        return getSyncStart() + syncWidth;
    }

    int getTotal()
    {
        return active + blanking;
    }
}
