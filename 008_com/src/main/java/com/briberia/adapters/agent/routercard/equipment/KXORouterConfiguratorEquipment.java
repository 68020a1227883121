package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelConfiguratorEquipment;
import com.briberia.icontrol.system.config.EquipmentData;
import com.briberia.monako.data.spi.local.LocalURIDecoder;

/**
 * Base class for {@link ConfiguratorEquipment} which represents {@link KXO24RouterCard}
 * and {@link KXO02RouterCard} physical cards.<br>
 * 
 */
public abstract class KXORouterConfiguratorEquipment extends PhysicalRouterLevelConfiguratorEquipment
                                                     implements KXORouterEquipment, KXEquipment {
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
	 * Subclasses supply the type string, which getEquipmentData passes on unchanged as the
	 * equipment type.
	 */
	protected KXORouterConfiguratorEquipment(String type, String cardURI, String friendlyName,
	                                         PhysicalRouterData physicalRouter, PhysicalLevelData physicalLevel,
	                                         String frameType) {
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
		return KXORouterEquipmentData.getOutputID(outputNo);
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public String getCardURI() {
		return cardURI;
	}

	/**
	 * Builds a new data object on each call from the final fields and the current level ID, so
	 * changes to the returned object do not flow back into this equipment.
	 */
	public EquipmentData getEquipmentData() {
		return new KXORouterEquipmentData(TYPE, cardURI, friendlyName, physicalLevel.getLevelId(), frameType);
	}

	/**
	 * The KX ID, frame ID and slot number are not stored; each call decodes them again from the
	 * card URI.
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

	public int getLogicalSlotNumber() {
		return LocalURIDecoder.getInstance().decodeSlotNumber(cardURI);
	}

	/**
	 * Returns the same value as getCardURI.
	 */
	public String getUri() {
		return cardURI;
	}
}
