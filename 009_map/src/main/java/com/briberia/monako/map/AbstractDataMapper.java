package com.briberia.monako.map;

import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.sam.ProbingDataGroup;
import com.briberia.monako.sam.Property;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base mapper for entity data, holding its status and property mappers.
 * 
 * @see EntityData
 */
public abstract class AbstractDataMapper extends AbstractMapper implements DataMapper {

   private static Log     log               = LogFactory.getLog(AbstractDataMapper.class);

   protected final EntityData      entityData;
   /** The group of concurrent data to which the entity data belongs. */
   protected final ProbingDataGroup dataGroup;

   /**
    * The <code>StatusMapper</code>s included in the <code>DataMapper</code>, keyed by id.
    */
   private final Map         statusMappers   = new Hashtable();
   /**
    * Cached snapshot of the status map; null means it must be rebuilt.
    */
   private StatusMapper[]  statusMapperArray;

   /** The <code>PropertyMapper</code>s included in the <code>DataMapper</code>, keyed by id. */
   protected Map             entityPropertyMappers = new Hashtable();
   protected final List      entityPropertyMappersList = new ArrayList();
   protected EntityPropertyMapper[] entityPropertyMapperArray = null;

   /**
    * We store a dictionary of properties that are known to be optimized in the SAM data.
    * Therefore there is no way to ask them to the SAM probing data at registration phase, so we
    * have to store them to later check if one of them is asked for.
    */
   private Map optimizedPropertyIdentifiers;
   /**
    * Keyed by calibration id and created on first add.
    */
   private Map calibrations;

   /**
    * @param theInstanceOID
    *           the OID of the data instance.
    * @param theBaseIndex
    *           the base index for entity properties to which this data belongs.
    * @param theData
    *           the entity data container.
    * @param theProbingDataGroup
    *           the group of concurrent probing data to which the entity data belongs.
    */
   public AbstractDataMapper(String theInstanceOID, int theBaseIndex,
		   EntityData theData, ProbingDataGroup theProbingDataGroup)
   throws DataException {

	   super(theInstanceOID, theData.getURI(), theBaseIndex, theData, 
			   theProbingDataGroup, DataCategories.ENTITY);
	   this.entityData = theData;
	   this.dataGroup = theProbingDataGroup;
   }

   /**
    * Any buffer at any time is accepted.
    */
   public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
      return true;
   }
   public boolean activate() {
      // Statuses, then properties, then the base class; only the base result is returned, and the
      // children's results are ignored.
      StatusMapper[] statuses =  getStatusMapperArray();
      if (statuses != null) {
         for (int i = 0; i < statuses.length; i++) {
            statuses[i].activate();
         }
      }
      EntityPropertyMapper[] properties =  getEntityPropertyMapperArray();
      if (properties != null) {
         for (int i = 0; i < properties.length; i++) {
            properties[i].activate();
         }
      }
      return super.activate();
   }
   public boolean deactivate() {
      StatusMapper[] statuses =  getStatusMapperArray();
      if (statuses != null) {
         for (int i = 0; i < statuses.length; i++) {
            statuses[i].deactivate();
         }
      }
      EntityPropertyMapper[] properties =  getEntityPropertyMapperArray();
      if (properties != null) {
         for (int i = 0; i < properties.length; i++) {
            properties[i].deactivate();
         }
      }
      return super.deactivate();
   }
   /**
    * Performs data reading.
    * <p>
    * It first reads the mapping property list. Once read, calls the subclass implementation.
    * The time of reading is passed to mapping methods.
    * 
    * @param aReadBuffer
    *           the read buffer.
    * @param timestamp
    *           the time of the read operation, which was firstly called.
    * @exception DataException
    *               thrown in case of I/O failure.
    */
   public void read(ByteBuffer aReadBuffer, long timestamp) throws DataException {

      // Nothing is read when no read is scheduled, and the valid flag is left as it was.
      if (!isReadScheduled()) {
         return;
      }
      // The data is marked valid before mapping; any exception from either step below marks it
      // invalid, is logged at warn level and is passed on to the caller as a DataException.
      data.setValid(true);
      try {
         // Reads the property values.
         readProperties(aReadBuffer, timestamp);

         // Performs a specific read and mapping.
         map(aReadBuffer, timestamp);
         
      }
      catch (Exception e) {
    	  data.setValid(false);
    	  if (log.isWarnEnabled()) {
    		  log.warn("Unable to perform the mapping operation.", e);
    	  }
    	  if (e instanceof DataException) {
    		  throw (DataException) e;
    	  }
    	  throw new DataException("Unable to perform the mapping operation.", e);
      }
   }

   public void read(ByteBuffer aReadBuffer) throws DataException {
      // The timestamp is taken at the moment of this call.
      read(aReadBuffer, System.currentTimeMillis());
   }

   protected abstract void map(ByteBuffer aReadBuffer, long timestamp)
   throws DataException;


   /***********************************************************************************
    * instance methods
    **/

   /**
    * Always returns <code>true</code> - this is a <code>DataMapper</code>.
    */
   public boolean isDataMapper() {
      return true;
   }

   public boolean isPropertyMapper() {
      return false;
   }

   public final EntityData getEntityData() {
      return entityData;
   }

   public final ProbingDataGroup getProbingDataGroup() {
      return dataGroup;
   }

   /***********************************************************************************
    * status management
    **/

   public void addStatusMapper(StatusMapper aMapper) throws DataMapperException {

      if (aMapper != null) {

         String id = aMapper.getStatusProperty().getId();
         // A duplicate id replaces the earlier mapper in the map, yet its status data is still
         // added to the entity again. Hashtable rejects a null id with a NullPointerException.
         statusMappers.put(id, aMapper);
         // Dropping the cache forces a rebuild even when a mapper replaces one with the same id,
         // which leaves the map size unchanged and would slip past the length check.
         statusMapperArray = null;
     	 try {
     		// The entity data must be ProbingData; any other type throws ClassCastException, which
     		// is not wrapped. The mapper is already in the map if this step fails.
     		ProbingData d = (ProbingData)entityData;
     		d.addStatusData(aMapper.getStatus());
     	}
     	catch (DataException e) {
     		throw new DataMapperException("Unable to add an entity property data", e);
     	}

         // A known status can not stay in the optimized list.
         if (isOptimizedProperty(id)) {
            optimizedPropertyIdentifiers.remove(id);
            if (log.isWarnEnabled()) {
               log.warn("Removed the status with id '"+id+"' from optimized list of data with URI="+getURI());
            }
         }
      }
   }

   public final StatusMapper findStatusMapper(String theId) {
      // Avoids the NullPointerException Hashtable throws for a null key.
      if (theId == null) return null;

      return (StatusMapper)statusMappers.get(theId);
   }

   public final List getStatusMappers() {
      // A copy, so callers cannot change the registry through it.
      return new ArrayList(statusMappers.values());
   }


   /**
    * Read the values of mapped properties.
    * @param aReadBuffer the read buffer.
    * @param timestamp the time of the read operation, which was firstly called.
    * @exception DataException thrown in case of I/O failure.
    */
   protected final void readProperties(ByteBuffer aReadBuffer, long timestamp)
   throws DataException {
	   // Never null: an empty map yields a zero-length array, so no property is read. The order
	   // follows Hashtable iteration, not registration.
	   EntityPropertyMapper[] it = getEntityPropertyMapperArray();
	   for (int i = 0; i < it.length; i++) {
		   it[i].read(aReadBuffer, timestamp);

	   }
   }

   /**
    * The length check alone misses a same-size change, which is why the add methods also null the
    * cache.
    */
   public final StatusMapper[] getStatusMapperArray() {

	   // The array is cached, but the map can grow dynamically, so it is
	   // recalculated when its length no longer matches the map size.
	   if ((statusMapperArray == null)
			   || (statusMapperArray.length != statusMappers.values().size())) {
		   statusMapperArray = (StatusMapper[])statusMappers.values().toArray(new 
				   StatusMapper[statusMappers.values().size()]);
	   }
	   return statusMapperArray;
   }

   /***********************************************************************************
    * property management
    **/

   public EntityPropertyMapper findEntityPropertyMapper(String theId) throws DataException {
	   if (theId == null) return null;
	   EntityPropertyMapper result = (EntityPropertyMapper)entityPropertyMappers.get(theId);
	   // Only an optimized id raises an error; any other unknown id just returns null.
	   if ((result == null) && isOptimizedProperty(theId)) {
		   throw new DataException(
				   "The property id '"+theId+"' can not be retrieved because it is optimized");
	   }
	   return result;
   }
   public final List getEntityPropertyMappers() {
	   // The live list, so changes made by callers affect the registry.
	   return entityPropertyMappersList;
   }
   public List getEntityPropertyMappersList() {
	   return getEntityPropertyMappers();
   }

   /**
    * Rebuilt only when null or when its length differs from the map size; addEntityPropertyMapper
    * nulls it on every add.
    */
   public EntityPropertyMapper[] getEntityPropertyMapperArray() {

	   // The array is cached, but the map can grow dynamically, so it is
	   // recalculated when its length no longer matches the map size.
	   if ((entityPropertyMapperArray == null) || (entityPropertyMapperArray.length 
			   != entityPropertyMappers.size())) {
		   entityPropertyMapperArray = (EntityPropertyMapper[])entityPropertyMappers
		   .values().toArray(new EntityPropertyMapper[entityPropertyMappers.values().size()]);
	   }
	   return entityPropertyMapperArray;
   }

   /**
    * Adds a new property mapper.
    * @param aPropertyMapper the new mapper.
    */
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) 
   throws DataMapperException {

	   // A null mapper throws NullPointerException. Optimized ids are never registered; asking for
	   // them later through findEntityPropertyMapper throws.
	   if (!isOptimizedProperty(aPropertyMapper.getData().getId())) {

		   entityPropertyMappers.put(aPropertyMapper.getData().getId(), aPropertyMapper);
		   try {
		   	entityData.addEntityPropertyData(aPropertyMapper.propertyData); 
		   }
		   catch (DataException e) {
			   throw new DataMapperException("Unable to add an entity property data", e);
		   }
		   // The list keeps every accepted mapper in registration order, including one whose id
		   // was later replaced in the map, so it can hold more entries than the map.
		   entityPropertyMappersList.add(aPropertyMapper);
		   entityPropertyMapperArray = null;
	   }
	   else {
		   if (log.isDebugEnabled()) {
			   log.debug("Skipping optimized property: "+aPropertyMapper.getData().getId()+
					   " in entity with URI="+getURI());
		   }
	   }
   }


   /***********************************************************************************
    * optimized properties management
    **/

   /**
    * Adds a new optimized property.
    * NB: it will be ignored if the property id identifies a known status
    * in the mapped data, because it is not optimized!
    * @param theProperty the new optimized property.
    */
   public void addOptimizedProperty(com.briberia.monako.sam.Property theProperty) {

	   if (theProperty == null) return;

	   // Ids already known as statuses are refused, so such a status keeps being mapped.
	   if (findStatusMapper(theProperty.getId()) != null) {
		   if (log.isWarnEnabled()) {
			   log.warn("The property id '"+theProperty.getId()+
					   "' identifies a known status that can no be optimized in data with URI="+
					   getURI());
		   }
		   return;
	   }

	   // Everything is OK: add the property to the map.
	   if (optimizedPropertyIdentifiers == null) {
		   // Created on first use; a null map means no property is optimized.
		   optimizedPropertyIdentifiers = new Hashtable();
	   }
	   // A later property with the same id replaces the earlier one.
	   optimizedPropertyIdentifiers.put(theProperty.getId(), theProperty);
   }

   public com.briberia.monako.sam.Property getOptimizedProperty(String thePropertyId) {
	   com.briberia.monako.sam.Property result = null;
	   if ((optimizedPropertyIdentifiers != null) 
			   && (thePropertyId != null)) {
		   result = (com.briberia.monako.sam.Property)optimizedPropertyIdentifiers.get(thePropertyId);
	   }
	   return result;
   }

   public boolean isOptimizedProperty(String thePropertyId) {

	   if ((thePropertyId != null)
			   && (optimizedPropertyIdentifiers != null) 
			   && (optimizedPropertyIdentifiers.containsKey(thePropertyId))) {
		   return true;
	   }
	   return false;
   }


   /**
    * Prints the entity data as a String.
    * 
    * @return the current entity mapper as a <code>String</code>.
    */
   public String toString() {
	   return toString("    ");
   }

   /**
    * Prints the entity data as a String with a given indent.
    * @param indent the amount of indent.
    * @return the current entity mapper as a <code>String</code>.
    */
   public String toString(String indent) {

	   StringBuffer result = new StringBuffer();
	   String newLine = System.getProperty("line.separator");
	   String tab = "    ";
	   String level1 = indent + tab;
	   String level2 = level1 + tab;

	   result.append(indent);
	   result.append(AbstractDataMapper.class.getName());
	   result.append(" {");
	   result.append(newLine);

	   result.append(level1);
	   result.append("uri: '");
	   result.append(uri.toString());
	   result.append("', ");
	   result.append("index: ");
	   result.append(index);
	   result.append(newLine);

	   // Lists every registered mapper, including replaced ones, and shadows the field of the same
	   // name.
	   List entityPropertyMappers = getEntityPropertyMappers();
	   if (entityPropertyMappers != null && entityPropertyMappers.size() > 0) {
		   result.append(level1);
		   result.append("entityPropertyMappers [ ");
		   result.append(newLine);
		   for (Iterator iter = getEntityPropertyMappers().iterator(); iter.hasNext(); ) {
			   PropertyMapper mapper = (PropertyMapper) iter.next();
			   result.append(mapper.toString(level2));
		   }
		   result.append(level1);
		   result.append("] // entityPropertyMappers");
		   result.append(newLine);
	   }

	   List statusMappers = getStatusMappers();
	   if (statusMappers != null && statusMappers.size() > 0) {
		   result.append(level1);
		   result.append("statusMappers [ ");
		   result.append(newLine);
		   for (Iterator iter =  statusMappers.iterator(); iter.hasNext(); ) {
			   StatusMapper mapper = (StatusMapper) iter.next();
			   result.append(mapper.toString(level2));
		   }
		   result.append(level1);
		   result.append("] // statusMappers");
		   result.append(newLine);
	   }

	   result.append(indent);
	   result.append("} // ");
	   result.append(AbstractDataMapper.class.getName());
	   result.append(newLine);

	   return result.toString();
   }

   public void addCalibration(PrimitiveCalibration aCalibration) {
	   
	   // Null calibrations are ignored; a calibration with a null id throws NullPointerException
	   // on put.
	   if (aCalibration != null) {
		   if (calibrations == null) {
			   calibrations = new Hashtable();
		   }
		   // WARNING the calibrations map uses the primitive calibration id
		   // and not the property id 
		   calibrations.put(aCalibration.getId(), aCalibration);
	   }
	   
   }
   
   /**
    * Gets the calibration for a property.
    * @param propertyId the id of the property for which
    * the calibration if asked.
    * @return the calibration for the property
    *          null if does not exist.
    */
   public PrimitiveCalibration getCalibration(String propertyId) {
	   PrimitiveCalibration result = null;
	   // A null propertyId throws NullPointerException once a calibration exists; with none added,
	   // null is always returned.
	   if(calibrations != null) {
		   // WARNING the calibrations map uses the primitive calibration id
	       // and not the property id 
		   result = (PrimitiveCalibration) calibrations.get(propertyId);
	   }
	   return result;
   }
}
