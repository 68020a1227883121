package com.briberia.monako.config;

import com.briberia.monako.data.bean.head.ResolutionSettingsBean;

/**
 * The settings of one output head of a card (resolution, timings, attributes), sent to the card
 * as pcodes.
 */
public interface HeadConfig {

    int getHeadId();

    void reset();

    /**
     * Called when the program exits: turns the head's graphics off.
     */
    void shutdown();

    void setResolutionSettings(ResolutionSettingsBean configBean, String rotation, String sdiRes,
            String sdiDisplayMode);

    ResolutionSettingsBean getResolutionSettings();

    String getRotation();

    boolean isRotationOptionEnabled();

    void registerOptionCallback(OptionListener notify);
}
