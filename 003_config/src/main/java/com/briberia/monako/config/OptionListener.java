package com.briberia.monako.config;

/**
 * Told when a card option of a head (e.g. "dualOutputOption") is activated or deactivated.
 */
public interface OptionListener {
    void updateOptionState(String optionId, boolean optionState);
}
