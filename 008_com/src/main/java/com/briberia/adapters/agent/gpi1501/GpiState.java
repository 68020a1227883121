package com.briberia.adapters.agent.gpi1501;

/** The state of a GPI or GPIO line. */
public enum GpiState {
	OFF, ON
}
