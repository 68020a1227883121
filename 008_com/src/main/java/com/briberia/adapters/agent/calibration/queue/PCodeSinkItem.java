/*
 * Pairs a pcode with the ID of the card it targets; both fields are final.
 */
package com.briberia.adapters.agent.calibration.queue;

import com.briberia.monako.command.PCode;

public class PCodeSinkItem {

	public final PCode pcode;
	public final String cardID;

	public PCodeSinkItem(PCode pcode, String cardID) {
		this.pcode = pcode;
		this.cardID = cardID;
	}

}
