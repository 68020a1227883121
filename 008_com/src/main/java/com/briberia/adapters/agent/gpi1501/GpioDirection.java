package com.briberia.adapters.agent.gpi1501;

/**
 * The direction of a GPIO line; the ordinal is the line's bit in the card's GPIO configuration
 * byte (a set bit: input).
 */
public enum GpioDirection {
	output, input
}
