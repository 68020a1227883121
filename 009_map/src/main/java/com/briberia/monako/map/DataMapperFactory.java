/*
 * Declares creation methods for each kind of mapper: entities, status properties, clusters, slots,
 * cards, devices, frames, update-state mappers and entity properties. Each takes an OID string,
 * usually a model URI node and an index, and, where the result maps data, the corresponding
 * probing or entity data. The remaining methods give access to the mappers already created, looked
 * up by OID or returned by type, and to the registry, data factory and descriptor factory that the
 * created mappers rely on.
 */
package com.briberia.monako.map;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.CardUpdateStateMapper;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.DeviceMapper;
import com.briberia.monako.map.basic.FrameMapper;
import com.briberia.monako.map.basic.FrameUpdateStateMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.map.basic.StatusPropertyMapper;
import com.briberia.monako.map.basic.TextStatusMapper;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.DetectedStatusProperty;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;

public interface DataMapperFactory {

    /**
     * Returns the configuration of the equipment whose mappers this factory builds.
     */
    public ActiveEquipmentConfiguration getEquipmentConfiguration();
    
    public Equipment getEquipment();
    
    /**
     * Create a new EntityMapper instance.
     * @param theOID
     * @param model
     * @param modelURIIndex
     * @param entityData
     * @param deviceModel
     * @return the new EntityMapper
     * @throws DataFactoryException
     */    
	public EntityMapper newEntityMapper(String theOID, Entity model, int modelURIIndex, EntityData entityData, DeviceModel deviceModel) 
    throws DataFactoryException;

    
    /**
     * Builds a mapper for a plain status property from its model, buffer index and probing data.
     */
    public StatusPropertyMapper newStatusPropertyMapper(String theOID, URINode modelNodeURI, StatusProperty model, int index, 
        ProbingData data, DeviceModel deviceModel) throws DataFactoryException ;
    	
    /**
     * Takes the same inputs as the status property creator but returns a StatusMapper.
     */
    public StatusMapper newStatusMapper(String theOID, URINode modelNodeURI, StatusProperty model, int index, ProbingData data, DeviceModel deviceModel) 
    throws DataFactoryException ;
    	
    /**
     * Textual statuses get their own mapper type from the same kind of inputs.
     */
    public TextStatusMapper newTextStatusMapper(String theOID, URINode modelNodeURI, StatusProperty model, int index, 
        ProbingData data, DeviceModel deviceModel) throws DataFactoryException ;

    /**
     * Requires the threshold subtype of status property as its model.
     */
    public ThresholdStatusMapper newThresholdStatusMapper(String theOID, URINode modelNodeURI, ThresholdStatusProperty model, int index, 
            ProbingData data, DeviceModel deviceModel) throws DataFactoryException ;
    
    /**
     * Detected-status properties produce a StatusPropertyMapper, the type EntityMapper stores as
     * its detected mappers.
     */
    public StatusPropertyMapper newDetectedStatusPropertyMapper(String theOID, URINode modelNodeURI, DetectedStatusProperty model, 
        int index, ProbingData data, DeviceModel deviceModel) throws DataFactoryException ;

    /**
     * Structural mappers such as clusters, slots and frames take no probing data, only a model and
     * an index.
     */
    public ClusterMapper newClusterMapper(String theOID, URINode modelNodeURI, Cluster model, int index) 
    throws DataFactoryException ;

    public SlotMapper newSlotMapper(String theOID, URINode modelNodeURI, int index, Slot model) 
    throws DataFactoryException ;
    	
    /**
     * Besides the index and model, a card takes an orientation string and a boxed slot id.
     */
    public CardMapper newCardMapper(String theOID, URINode modelNodeURI, int index, Card model, String orientation, Integer slotId) 
    	throws DataFactoryException;
    
    /**
     * Devices, unlike slots and frames, also receive the device model.
     */
    public DeviceMapper newDeviceMapper(String theOID, URINode modelNodeURI, int i, Device modelDevice, DeviceModel deviceModel) throws DataFactoryException;
    
    public FrameMapper newFrameMapper(String theOID, URINode modelNodeURI, Frame model, int index) 
    	throws DataFactoryException;
    
    /**
     * Update-state mappers exist for cards, built from an Entity model, and for frames.
     */
    public CardUpdateStateMapper newCardUpdateStateMapper(String theOID, URINode modelNodeURI, Entity model, int index, DeviceModel deviceModel) 
    	throws DataFactoryException;
    	
    public FrameUpdateStateMapper newFrameUpdateStateMapper(String theOID, URINode modelNodeURI, Frame model, int index) 
    	throws DataFactoryException;
    	
    /**
     * Builds the per-property mapper for a probing property of the given entity data.
     */
    public EntityPropertyMapper newEntityPropertyMapper(String theOID, URINode modelfiberModuleChannelURI, 
	    ProbingProperty modelProbingProperty, int i, EntityData subData) 
	throws DataFactoryException;
	
	public Mapper[] getMappers();
	
	/**
	 * @param type selects which registered mappers are returned.
	 * @return An array of mappers as indicated by the type value.
	 */
	public Mapper[] getMappers(int type);

	/**
	 * Returns a registered reader by OID as a BufferReader, whereas findMapper returns the full
	 * Mapper type.
	 */
	public BufferReader get(String oid);
	
    public Mapper findMapper(String oid);
	
	public MapperRegistry getMapperRegistry();

	public DataFactory getDataFactory();

    public DataDescriptorFactory getDescriptorFactory();
}
