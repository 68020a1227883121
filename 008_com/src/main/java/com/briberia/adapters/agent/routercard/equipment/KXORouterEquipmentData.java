package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;

/**
 * Common attributes of all KXORouter cards.
 * 
 */
public class KXORouterEquipmentData extends PhysicalRouterLevelEquipmentData {

	/**
	 * Type names for the KXO24 and KXO02 cards; the constructor passes the type on to the
	 * superclass.
	 */
	public static final String KXO24TYPE = "KXO24RouterCard";
	public static final String KXO02TYPE = "KXO02RouterCard";

	/**
	 * Parameter name of card URI attribute in {@link EquipmentData}.
	 */
	public static final String PARAM_CARD_URI = "kxID";

	/**
	 * Parameter name of friendly name in {@link EquipmentData}.
	 */
	public static final String PARAM_FRIENDLY_NAME = "friendlyName";

	/**
	 * Parameter name of a frame model in {@link EquipmentData}.
	 */
	public static final String PARAM_FRAME_MODEL = "frameModel";

	public KXORouterEquipmentData(String type, String cardURI, String friendlyName, int physicalLevelID,
	                              String frameModel) {
		// The level ID goes to the superclass; the three card attributes live only in the shared
		// parameters map, under the keys above.
		super(type, physicalLevelID);
		super.parameters.put(PARAM_CARD_URI, cardURI);
		super.parameters.put(PARAM_FRIENDLY_NAME, friendlyName);
		super.parameters.put(PARAM_FRAME_MODEL, frameModel);
	}

	/**
	 * Gets the ID of the output. This implementation names outputs as follows:
	 * <code>xpoint</code> and number of the port starting from 1. Example:
	 * <em>xpoint1</em>
	 * 
	 * @param outputNo
	 * @return output ID
	 */
	public static String getOutputID(int outputNo) {
		// Turns a zero-based port number into a one-based ID: 0 gives "xpoint1", 23 gives
		// "xpoint24".
		return "xpoint" + (outputNo + 1);
	}

	/**
	 * Gets a value if the card URI attribute if the {@link EquipmentData}
	 * 
	 * @return URI of the card
	 * @see #PARAM_CARD_URI
	 */
	public String getCardURI() {
		// Holds the full card URI despite the key name "kxID". It is not the decoded prefix that
		// getKxID returns on the equipment classes.
		return (String) super.parameters.get(PARAM_CARD_URI);
	}

	/**
	 * Gets a value of the friendly name of the card in the {@link EquipmentData}
	 * 
	 * @return friendly name of the card
	 * @see #PARAM_FRIENDLY_NAME
	 */
	public String getFriendlyName() {
		return (String) super.parameters.get(PARAM_FRIENDLY_NAME);
	}

	/**
	 * Gets a value of the parameter of the frame model in the {@link EquipmentData}
	 * 
	 * @return the model of the frame
	 * @see #PARAM_FRAME_MODEL
	 */
	public String getFrameModel() {
		return (String) super.parameters.get(PARAM_FRAME_MODEL);
	}

}
