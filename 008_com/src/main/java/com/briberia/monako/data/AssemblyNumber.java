package com.briberia.monako.data;

/**
 * The assembly number of a card, read in parts.
 */
public interface AssemblyNumber extends Probing
{
    String[] NORMALIZED_PROPS = { "part1", "part2", "part3" };

    short[] getParts();

    String getAssemblyNumberString();
}
