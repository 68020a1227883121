package com.briberia.adapters.agent.gpi1501;

/** The time code the card stamps its GPI events with; the ordinal is the card's value. */
public enum TimestampSource {
	LTC, URS
}
