package com.briberia.medit.util;

/**
 * Delta stores the difference of movement between two times in x and y
 * coordinates.
 * 
 */
public class Delta {

    /** X coordinate difference of movement between two times */
    public double deltaX = -1;

    /** Y coordinate difference of movement between two times */
    public double deltaY = -1;

    /**
     * Constructs a Delta object and initializes delta x and y cooridinates to
     * value
     * 
     * @param deltaX
     * @param deltaY
     */
    public Delta(double deltaX, double deltaY) {
        // The only constructor sets both fields, so the -1 starting values are always replaced.
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }
}
