package com.briberia.monako.map;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.sam.ProbingDataGroup;
import com.briberia.monako.sam.Property;

import java.util.List;

/**
 * Mapper for an entity's data. It owns the status mappers and entity property mappers of that
 * entity. Both kinds can be listed, fetched as an array, or found by name.
 */
public interface DataMapper extends Mapper {

	/**
     * @return the instance of EntityData associated with this mapper
     */
    public EntityData getEntityData();

    public ProbingDataGroup getProbingDataGroup(); 
	
	/**
	 * Add a statusMapper to this dataMapper.
	 */
	public void addStatusMapper(StatusMapper aStatusMapper) throws DataMapperException;

	/**
	 * Find a statusMapper by its name.
	 * @param name
	 * @return a statusMapper with the given name, null otherwise. 
	 */
	public StatusMapper findStatusMapper(String name);

	/**
	 * Return the list of StatusMappers.
	 */
	public List getStatusMappers();

	/**
	 * Return an array of StatusMappers.
	 */
	public StatusMapper[] getStatusMapperArray();

	/**
	 * Find an EntityPropertyMapper by its property name.
	 */
	public EntityPropertyMapper findEntityPropertyMapper(String name) throws DataException;

	/**
	 * Return the list of EntityPropertyMappers.
	 */
	public List getEntityPropertyMappers();

	/**
	 * Return an array of EntityPropertyMappers.
	 */
	public EntityPropertyMapper[] getEntityPropertyMapperArray();

	/**
	 * Add an entityPropertyMapper to this dataMapper.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aMeasurementMapper) throws DataMapperException;

	/**
	 * Optimized properties are registered as model properties and later queried by property name.
	 */
	public void addOptimizedProperty(Property p);
	
	public Property getOptimizedProperty(String propName);

	public boolean isOptimizedProperty(String propName);

	/**
	 * Calibrations are stored with addCalibration and retrieved by name.
	 */
	public PrimitiveCalibration getCalibration(String name);
	
	public void addCalibration(PrimitiveCalibration calibration);

}
