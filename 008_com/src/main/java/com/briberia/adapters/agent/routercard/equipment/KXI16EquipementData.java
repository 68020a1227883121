/*
 * Stores a KXI16 card's URI, friendly name and frame model as parameters of a generic
 * EquipmentData tagged "KXI16", and reads them back with the same keys.
 */
package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.system.config.EquipmentData;

import java.util.HashMap;

public class KXI16EquipementData extends EquipmentData {
	public final static String TYPE = "KXI16";
	/**
	 * The card URI is stored under the key "kxID".
	 */
	public final static String PARAM_CARD_URI = "kxID";
	public final static String PARAM_FRIENDLY_NAME = "friendlyName";
	public final static String PARAM_FRAME_MODEL = "frameModel";

	public KXI16EquipementData(
			String cardURI,
			String friendlyName,
			String frameModel
	) {
		// Starts from an empty HashMap that the three puts below fill.
		super(TYPE, new HashMap<>());
		super.parameters.put(PARAM_CARD_URI, cardURI);
		super.parameters.put(PARAM_FRIENDLY_NAME, friendlyName);
		super.parameters.put(PARAM_FRAME_MODEL, frameModel);
	}

	public String getCardURI() {
		return (String) super.parameters.get(PARAM_CARD_URI);
	}

	public String getFriendlyName() {
		return (String) super.parameters.get(PARAM_FRIENDLY_NAME);
	}

	public String getFrameModel() {
		return (String) super.parameters.get(PARAM_FRAME_MODEL);
	}
}
