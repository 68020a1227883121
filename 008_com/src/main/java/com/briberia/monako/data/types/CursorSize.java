package com.briberia.monako.data.types;

/**
 * The size of the mouse cursor drawn on a head.
 */
public enum CursorSize
{
    SMALL
}
