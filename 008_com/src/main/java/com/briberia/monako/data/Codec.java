package com.briberia.monako.data;

import com.briberia.monako.command.PCode;
import com.briberia.monako.data.exception.DataException;

/**
 * Device-indepent entity to hold codec properties.
 */

public interface Codec extends Probing
{
	/**
	 * The HQ and LQ streams each report their own mux mode and availability.
	 */
	int 	getLqStreamMuxMode();

	int 	getHqStreamMuxMode();

	boolean isHqStreamAvailable();

	boolean isLqStreamAvailable();

	/**
	 * the config parameter of Codec Device.
	 * @throws DataException
	 */
	PCode	getConfigPseudoCode()  throws DataException;
}
