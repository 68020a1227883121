package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelRuntimeEquipment;
import com.briberia.icontrol.system.config.EquipmentData;
import com.briberia.monako.data.spi.local.LocalURIDecoder;

/**
 * Base class for {@link RuntimeEquipment} which represents {@link KXO24RouterCard} and
 * {@link KXO02RouterCard} physical cards.<br>
 * 
 */
public abstract class KXORouterRuntimeEquipment extends PhysicalRouterLevelRuntimeEquipment
                                                implements KXORouterEquipment {
	/**
	 * Equipment type (as a proper constant)
	 */
	private final String TYPE;
	/**
	 * Card URI (KX-Local protocol)
	 */
	private final String cardURI;

	/**
	 * Equipment name
	 */
	private final String friendlyName;

	/**
	 * The KX frame model
	 */
	private final String frameType;

	/**
	 * Same fields as KXORouterConfiguratorEquipment, but built on the runtime PhysicalRouter and
	 * PhysicalLevel instead of configurator data.
	 */
	public KXORouterRuntimeEquipment(String type, String cardURI, String friendlyName, PhysicalRouter physicalRouter,
	                                 PhysicalLevel physicalLevel, String frameType) {
		super(physicalRouter, physicalLevel);
		this.TYPE = type;
		this.cardURI = cardURI;
		this.friendlyName = friendlyName;
		this.frameType = frameType;
	}

	/**
	 * Gets the ID of output port, with the name <em>xpoint</em> followed by the number of port
	 * starting from 1 (not from 0)
	 * 
	 * @param outputNo
	 * @return
	 */
	protected String getOutputID(int outputNo) {
		// Zero-based in, one-based out: 2 gives "xpoint3".
		return KXORouterEquipmentData.getOutputID(outputNo);
	}

	/**
	 * A new data object on each call, built from the final fields and the current level ID.
	 */
	public EquipmentData getEquipmentData() {
		return new KXORouterEquipmentData(TYPE, cardURI, friendlyName, physicalLevel.getLevelId(), frameType);
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public String getUri() {
		return cardURI;
	}

	/**
	 * The KX ID and frame ID are decoded from the card URI on every call, not cached.
	 */
	public String getKxID() {
		return LocalURIDecoder.getInstance().decodeSystemURIPrefix(cardURI);
	}

	public String getFrameID() {
		return LocalURIDecoder.getInstance().decodeFrameId(cardURI);
	}

	public String getFrameModel() {
		return frameType;
	}
}
