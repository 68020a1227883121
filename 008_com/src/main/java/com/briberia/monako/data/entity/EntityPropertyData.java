package com.briberia.monako.data.entity;

import com.briberia.monako.data.Data;
import com.briberia.monako.data.EntityProperty;

/**
 * Interface defining basic operations for all property data object.
 * 
 */
public interface EntityPropertyData extends EntityProperty, Data {
	
	/**
	 * Refresh the enabled attributes of this entity properties. When a member
	 * properties of this aggregate is disabled, the disabled flag of the entity
	 * toString is set to true, else it is set to false. A property can be
	 * disabled in the case where a capability was disabled for example. An
	 * entity can be disabled by application logic if necessary.
	 * 
	 */
	public void enable();

	/**
	 * Refresh the enabled attributes of this entity toString. This method is
	 * intended to be called by the MONAKO client only. A toString is disabled by
	 * the application when an entity disappear from the MONAKO schema for an
	 * external reason like a manual removal of a thumbnail card for example.
	 * This method call is followed by an enable() method call.
	 * 
	 */
	public void disable();

	/**
	 * Specify if the EntityPropertyData is disabled or not.
	 * 
	 * @param isDisabled
	 *            if the entity is disabled.
	 * 
	 */
	public void setDisabled(final boolean isDisabled);

}
