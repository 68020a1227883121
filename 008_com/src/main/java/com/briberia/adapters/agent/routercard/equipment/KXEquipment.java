/*
 * Exposes the frame model and URI shared by KX card equipment types.
 */
package com.briberia.adapters.agent.routercard.equipment;

public interface KXEquipment {
	String getFrameModel();
	
	String getUri();
	
}
