package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.system.Equipment;

/**
 * Interface to be implemented by all equipment which is connected to a
 * {@link PhysicalRouter}.
 *
 */
public interface KXORouterEquipment extends Equipment, KXEquipment {
    /**
     * Gets an identifier of a level where this {@link Equipment} is connected to the router.
     * 
     * @return level identifier
     */
    public int getPhysicalLevelID();
}
