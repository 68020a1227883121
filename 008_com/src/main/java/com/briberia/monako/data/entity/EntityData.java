package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.ConstraintType;

import java.util.Collection;

/**
 * Interface defining basic operations for all Data Object which represent a set
 * of probing information for a MONAKO entity.
 * 
 */
public interface EntityData extends Entity, Data {

	/**
	 * Sets the physical signal number.
	 * 
	 * @param value
	 *            the physical signal number.
	 */
	public void setSignalNumber(final int value);

	/**
	 * Add a property data to this entity data.
	 * 
	 * @param propertyData
	 *            the property data to add.
	 */
	public void addEntityPropertyData(final EntityPropertyData propertyData)
			throws DataException;

	/**
	 * Add a constraint to this entity data.
	 * 
	 * @param theConstraint
	 *            the constraints to add.
	 */
	public void addConstraintType(final ConstraintType theConstraint);

	/**
	 * Sets the constraints on this entity.
	 * 
	 * @param theConstraints
	 *            the constraints to set on this entity
	 */
	public void setConstraints(final ConstraintType[] theConstraints);

	/**
	 * Return the constraints applied on this data
	 * 
	 * @return the constraints applied on this data
	 */
	public ConstraintType[] getConstraints();

	/**
	 * Returns the entity property data with the specified identifier.
	 * 
	 * @param id
	 *            = the properties identifier.
	 * 
	 * @return EntityPropertyData the entity property data object.
	 */
	public EntityPropertyData getEntityPropertyData(final String id);

	/**
	 * Returns the entity property data with the specified URI.
	 * 
	 * @return EntityPropertyData the entity property data object.
	 */
	public EntityPropertyData getEntityPropertyData(final URINode uri);

	/**
	 * Returns the properties collection.
	 * 
	 * @return Collection the properties collection.
	 */
	public Collection<EntityPropertyData> getPropertyDataCollection();

	/**
	 * Returns the properties array.
	 * 
	 * @return EntityPropertyData[] the properties array.
	 */
	public EntityPropertyData[] getPropertyDataArray();

	/**
	 * Add a sub entity to this data object
	 * 
	 * @param subEntity
	 *            the sub entity to add
	 */
	public void addSubEntityData(final EntityData subEntity);

	/**
	 * Return all the sub entity data of this entity data
	 */
	public EntityData[] getSubEntityDataArray();

	/**
	 * Returns the list of properties that have changed
	 * 
	 * @return an array of the changed properties
	 */
	public EntityPropertyData[] getChangedProperties();

	/** 
	 * Simple method to check if a data has been changed recently. 
	 * The request properties changed must be refresh in the same cycle.
	 * 
	 * @param id
	 * 		  - the id of the property.
	 */
	public boolean isPropertyChanged(final URINode id);
	
	/**
	 * Refresh the enabled attributes of this entity properties. When a member
	 * properties of this aggregate is disabled, the disabled flag of the entity
	 * toString data is set to true, else it is set to false. A property can be
	 * disabled in the case where a capability was disabled for example. An
	 * entity can be disabled by application logic if necessary.
	 * 
	 */
	public void enable();

	/**
	 * Refresh the enabled attributes of this entity toString. This method is
	 * intended to be called by the MONAKO client only. A toString is disabled by
	 * the application when an entity disappear from the MONAKO schema for an
	 * external reason like a manual removal of a thumbnail card for example. This
	 * method call is followed by an enable() method call.
	 * 
	 */
	public void disable();
	
	/**
	 * Specify if the EntityData is disabled or not.
	 * 
	 * @param isDisabled
	 *            if the entity is disabled.
	 * 
	 */
	public void setDisabled(boolean isDisabled);

	
}
