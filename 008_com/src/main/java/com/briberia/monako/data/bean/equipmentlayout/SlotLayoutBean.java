package com.briberia.monako.data.bean.equipmentlayout;

import java.io.Serializable;

/**
 * Container for a fixed card for a specific slot in frame
 *
 */
public final class SlotLayoutBean implements Serializable {

	/**
	 * Keep this fixed so slot layouts serialized earlier still deserialize; changing it makes
	 * those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8781684568224508234L;

	private String number; // Sequence number in the displaying layout
	private DeviceModelBean cardModel; // model to give the card
	
	public SlotLayoutBean() {}

	public SlotLayoutBean(String number, DeviceModelBean model) {
		this.number = number;
		cardModel = model;
	} 
	
	public String getNumber() {
		return number;
	}

	public void setNumber(String id) {
		this.number = id;
	}

	public DeviceModelBean getCardModel() {
		return cardModel;
	}

	public void setCardModel(DeviceModelBean cardModel) {
		this.cardModel = cardModel;
	}
}
