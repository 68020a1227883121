package com.briberia.monako.config;

import java.awt.Rectangle;

/**
 * One window of a head. Setters only change the pending commands; the apply methods send what
 * changed to the card and return true when something was pending.
 */
public interface WindowConfig {

    WindowConfigType getWindowConfigType();

    int getId();

    int getHeadId();

    void setHeadNumber(byte headNumber);

    /**
     * Restores the default settings (not sent until the next apply).
     */
    void reset();

    Rectangle getVideoBound();

    void setVideoBound(Rectangle bound);

    boolean applyWindowLayout();

    boolean applyWindowAttributes();
}
