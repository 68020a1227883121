package com.briberia.monako.data;

/**
 * The serial number of a card, read in parts.
 */
public interface SerialNumber extends Probing
{
    String[] NORMALIZED_PROPS = { "part1", "part2", "part3", "part4" };

    long getNumber();

    short[] getParts();
}
