package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;

/**
 * A control written to its device; the methods of AudioOutControlImpl.
 */
public interface AudioOutControl extends Control
{
    boolean isControleable();
}
