package com.briberia.executive.masterdiscovery;

/**
 * Possible states the age comparison between remote and local fmes can be.
 */
public enum AgeState {
    /**
     * Each value states how the local age compares with the remote one.
     */
    LOCAL_IS_OLDER,
    LOCAL_IS_YOUNGER,
    EQUAL;
}
