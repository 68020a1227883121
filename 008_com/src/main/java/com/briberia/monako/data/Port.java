package com.briberia.monako.data;

import java.util.Set;

/**
 * A port of a device and the probings it carries.
 */
public interface Port extends Probing
{
    DirectionEnum getDirection();

    Set getProbingSet();

    Probing[] getProbings();
}
