package com.briberia.adapter.vroom.data;

import java.io.Serializable;

/**
 * The head coordinates an event of a remote control panel carries to its listener.
 */
public class HeadCoordinates implements Serializable {

	private static final long serialVersionUID = 1L;
}
