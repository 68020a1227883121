package com.briberia.adapters.agent.gpi1501;

/** Whether the card inserts SMPTE 309 date in its timestamps; the ordinal is the card's value. */
public enum Smpte309State {
	DISABLED, ENABLED
}
