package com.briberia.monako.config;

/**
 * The kinds of window a layout manager hands out.
 */
public enum WindowConfigType {
    VIDEO_WINDOW_CFG
}
