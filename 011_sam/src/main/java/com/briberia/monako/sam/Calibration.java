package com.briberia.monako.sam;

/**
 * A calibration: a value set by the user and sent to the card, with an initial value.
 */
public interface Calibration extends Property {
}
