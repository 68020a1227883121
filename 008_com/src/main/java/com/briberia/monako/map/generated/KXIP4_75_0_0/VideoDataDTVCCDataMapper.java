/*
 * Decodes one fixed-layout DTVCC record from a ByteBuffer into the DTVCCData entity, and restores
 * that entity to model defaults on reset. The constructor registers ten properties as optimized,
 * so addEntityPropertyMapper drops generic mappers for them and map() alone fills them. map()
 * reads from index+1 through index+277, sets the timestamp and each field on the shared data
 * object, and then calls the inherited parse. reset() runs the superclass reset first, then clears
 * the byte arrays and reloads the numeric fields from the model's initial values.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDTVCCMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generated entity mapper for DTVCC data.
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper
{
    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class) ;

    // Local member fields
    private byte[] serviceDescriptorDataField0 = new byte[8];
    /**
     * Reused copy targets: each array's length fixes how many bytes its bulk get takes, and the
     * same array objects are passed to the setters on every map call.
     */
    private byte[] serviceDescriptorDataField1 = new byte[8];
    /**
     * The 129-byte fields are laid end to end: field 0 covers index+19 to index+147 and field 1
     * covers index+148 to index+276, which puts the flag byte at index+277.
     */
    private byte[] dtvccDataField0 = new byte[129];
    private byte[] dtvccDataField1 = new byte[129];

    /**
     * Constructor
     */
    public VideoDataDTVCCDataMapper (String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue) ;

        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID) ;

        // Each name here must match a field set in map() and reset(), because registering it is
        // what makes addEntityPropertyMapper skip generic mappers for that id.
        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0")) ;
        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1")) ;
        addOptimizedProperty(aEntity.getProperty("packetNumberField0")) ;
        addOptimizedProperty(aEntity.getProperty("packetNumberField1")) ;
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField0")) ;
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField1")) ;
        addOptimizedProperty(aEntity.getProperty("dtvccDataField0")) ;
        addOptimizedProperty(aEntity.getProperty("dtvccDataField1")) ;
        addOptimizedProperty(aEntity.getProperty("metadataPresence")) ;
        addOptimizedProperty(aEntity.getProperty("metadataInvalid")) ;
    }

   /*
    * Mapping from binary data to the entity data model.
    */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        DTVCCData newdata = (DTVCCData)data ;
        
        newdata.setTimestamp(timestamp) ;
        
        // set mapped data


    	// get serviceDescriptorDataField0 data
    	aReadBuffer.position(index+1); 	aReadBuffer.get(serviceDescriptorDataField0); 	aReadBuffer.position(0);
    	// The relative bulk get on the line above needs the position moved to index+1, advances
    	// the position by 8, and the position is then put back to 0; with fewer than 8 bytes
    	// remaining it throws BufferUnderflowException.
    	newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0) ;

    	// get serviceDescriptorDataField1 data
    	aReadBuffer.position(index+9); 	aReadBuffer.get(serviceDescriptorDataField1); 	aReadBuffer.position(0);
    	newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1) ;

    	// get packetNumberField0 data
    	newdata.setPacketNumberField0((byte)(((aReadBuffer.get(index+17) >>> 3) & 0x1F))) ;

    	// get packetNumberField1 data
    	newdata.setPacketNumberField1((byte)(((aReadBuffer.get(index+18) >>> 3) & 0x1F))) ;

    	// get nbValidPacketField0 data
    	newdata.setNbValidPacketField0((byte)((aReadBuffer.get(index+17) & 0x7 ))) ;

    	// get nbValidPacketField1 data
    	newdata.setNbValidPacketField1((byte)((aReadBuffer.get(index+18) & 0x7 ))) ;

    	// get dtvccDataField0 data
    	aReadBuffer.position(index+19); 	aReadBuffer.get(dtvccDataField0); 	aReadBuffer.position(0);
    	// Bytes index+17 and index+18 each pack two fields: the top five bits are the packet
    	// number (>>> 3, then & 0x1F, which also removes sign extension) and the low three bits
    	// are the valid-packet count, e.g. 0xAB gives 21 and 3.
    	newdata.setDtvccDataField0(dtvccDataField0) ;

    	// get dtvccDataField1 data
    	aReadBuffer.position(index+148); 	aReadBuffer.get(dtvccDataField1); 	aReadBuffer.position(0);
    	// The buffer limit must reach index+277, or this get or the later flag read throws.
    	newdata.setDtvccDataField1(dtvccDataField1) ;

    	// get metadataPresence data
    	newdata.setMetadataPresence((byte)((aReadBuffer.get(index+277) & 0x1 ))) ;

    	// get metadataInvalid data
    	newdata.setMetadataInvalid((byte)(((aReadBuffer.get(index+277) >>> 1) & 0x1))) ;

        // Runs only after every field, including the flag byte at index+277 (bit 0 presence, bit 1
        // invalid), has been set on the data object.
        parse(newdata) ;
    }

    /*
     * Restores the entity data to the initial values of the model properties.
     */ 
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp) ;
        
        DTVCCData newdata = (DTVCCData)data ;

        // Byte-array fields become zero-length arrays, not the 8 or 129 byte sizes that map()
        // produces.
        newdata.setServiceDescriptorDataField0(new byte[0]);
        newdata.setServiceDescriptorDataField1(new byte[0]);
        // The initial value is cast to byte, so only its low 8 bits survive; if the property is
        // missing, this method leaves the field unchanged.
        ProbingProperty packetNumberField0Property = (ProbingProperty)getEntity().getProperty("packetNumberField0");
        if(packetNumberField0Property!=null) {
        	newdata.setPacketNumberField0((byte)packetNumberField0Property.getInitial());
        }
        ProbingProperty packetNumberField1Property = (ProbingProperty)getEntity().getProperty("packetNumberField1");
        if(packetNumberField1Property!=null) {
        	newdata.setPacketNumberField1((byte)packetNumberField1Property.getInitial());
        }
        ProbingProperty nbValidPacketField0Property = (ProbingProperty)getEntity().getProperty("nbValidPacketField0");
        if(nbValidPacketField0Property!=null) {
        	newdata.setNbValidPacketField0((byte)nbValidPacketField0Property.getInitial());
        }
        ProbingProperty nbValidPacketField1Property = (ProbingProperty)getEntity().getProperty("nbValidPacketField1");
        if(nbValidPacketField1Property!=null) {
        	newdata.setNbValidPacketField1((byte)nbValidPacketField1Property.getInitial());
        }
        newdata.setDtvccDataField0(new byte[0]);
        newdata.setDtvccDataField1(new byte[0]);
        ProbingProperty metadataPresenceProperty = (ProbingProperty)getEntity().getProperty("metadataPresence");
        if(metadataPresenceProperty!=null) {
        	newdata.setMetadataPresence((byte)metadataPresenceProperty.getInitial());
        }
        ProbingProperty metadataInvalidProperty = (ProbingProperty)getEntity().getProperty("metadataInvalid");
        if(metadataInvalidProperty!=null) {
        	newdata.setMetadataInvalid((byte)metadataInvalidProperty.getInitial());
        }
    }

    /**
	* Adds a component mapper, skipping properties that this mapper already handles
	* itself as optimized properties.
	* @param aPropertyMapper the model attribute
	*/ 
    @Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		// Only ids that were not registered as optimized in the constructor reach the superclass;
		// the others are skipped without error.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper) ;
		}
	}
}
