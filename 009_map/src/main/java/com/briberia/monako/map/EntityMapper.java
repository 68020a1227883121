package com.briberia.monako.map;

import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.StatusPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Mapper for an entity node. Property mappers whose parent is an entity mapper are read only when
 * this mapper's isReadable is true.
 */
public interface EntityMapper extends DataMapper {
  public Integer getHardSlotId();
  
  public void setDetectedMapper(StatusPropertyMapper aDetectedMapper);
  public StatusPropertyMapper[] getDetectedMappers();
  public boolean hasDetectedMappers();
  /**
   * Both checks take the same buffer and timestamp as a read pass and may throw DataException.
   */
  public boolean isDataReady(ByteBuffer aReadBuffer, long timestamp) throws DataException;
  public boolean isDetected(ByteBuffer aReadBuffer, long timestamp) throws DataException;

  public StatusPropertyMapper getDataReadyMapper();
  public void setDataReadyMapper(StatusPropertyMapper aDataReadyMapper);
  public boolean hasDataReadyMapper();
  
  // Sub entity management methods/accessors :
  public void addSubEntityMapper(EntityMapper aSubEntityMapper);
  public List getSubEntityMappers();
  
    /**
     * @return the instance of Entity associated with this mapper
     */
    public Entity getEntity();
    
    /**
     * @return the parent mapper of this mapper
     */
    public Mapper getParentMapper();
    
    /**
     * @return this mapper's sub-entity mappers as a List
     */
    public List getSubMappersList();
    
    /**
     * @return this mapper's sub-entity mappers as a array
     */
    public EntityMapper[] getSubMapperArray();
    
    /**
     * @return the measurement mappers as an array
     */
    public EntityPropertyMapper[] retrieveMeasurementArray();
    
    public List retrieveMeasurements();
 

}
