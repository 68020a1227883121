package com.briberia.commons.generic;

import java.io.Serializable;

/**
 * A mutable point or size in room (wall) units, as a bean: positions and dimensions of heads and
 * zones, mouse positions.
 */
public class RealCoordinates implements Coordinates, Serializable
{
    private static final long serialVersionUID = 1L;

    private int x;

    private int y;

    public RealCoordinates()
    {
    }

    public RealCoordinates(final int theX, final int theY)
    {
        this.x = theX;
        this.y = theY;
    }

    public int getX()
    {
        return this.x;
    }

    public void setX(final int theX)
    {
        this.x = theX;
    }

    public int getY()
    {
        return this.y;
    }

    public void setY(final int theY)
    {
        this.y = theY;
    }

    /**
     * Moves this point.
     *
     * @param aDeltaX the move along the first axis
     * @param aDeltaY the move along the second axis
     */
    public void update(final int aDeltaX, final int aDeltaY)
    {
        this.x += aDeltaX;
        this.y += aDeltaY;
    }

    /**
     * @param anOther the coordinates to take away
     * @return a new point: this less the other, axis by axis
     */
    public RealCoordinates substract(final Coordinates anOther)
    {
        return new RealCoordinates(this.x - anOther.getX(), this.y - anOther.getY());
    }

    /**
     * @param aSize a size
     * @return true when this point lies in the rectangle from (0,0) of that size, its far edges excluded
     */
    public boolean isInside(final Coordinates aSize)
    {
        return this.x >= 0 && this.y >= 0 && this.x < aSize.getX() && this.y < aSize.getY();
    }

    @Override
    public boolean equals(final Object anOther)
    {
        return (anOther instanceof RealCoordinates) && ((RealCoordinates) anOther).x == this.x
                && ((RealCoordinates) anOther).y == this.y;
    }

    @Override
    public int hashCode()
    {
        return 31 * this.x + this.y;
    }

    @Override
    public String toString()
    {
        return "(" + this.x + "," + this.y + ")";
    }
}
