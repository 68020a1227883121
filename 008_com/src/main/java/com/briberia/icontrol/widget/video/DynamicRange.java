package com.briberia.icontrol.widget.video;

/**
 * Dynamic range of a video source.
 */
public enum DynamicRange {
    SDR, HLG, PQ
}
