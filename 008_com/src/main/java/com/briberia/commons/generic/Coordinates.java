package com.briberia.commons.generic;

/**
 * A point (or a size) on two integer axes.
 */
public interface Coordinates
{
    /** @return the first coordinate */
    int getX();

    /** @return the second coordinate */
    int getY();
}
