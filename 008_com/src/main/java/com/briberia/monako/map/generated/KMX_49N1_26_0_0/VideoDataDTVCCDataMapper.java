/*
 * Maps DTVCC caption entities. A FIFO path copies a length-prefixed payload out of the read buffer
 * into the entity's data. The regular map path only timestamps the data, loads its hold and
 * timeout calibrations once, and clears old data. The length byte and the payload field are
 * registered as optimized in the constructor, so addEntityPropertyMapper drops generic mappers for
 * them and mapFifo fills them directly. reset restores the length from the model's initial value
 * and empties the payload.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDTVCCFifoMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataDTVCCDataMapper extends
    AbstractDTVCCFifoMapper
{
    /**
     * Log object for this class.
     */
    private static Log log = LogFactory.getLog( VideoDataDTVCCDataMapper.class );

    /**
     * Reusable 42-byte scratch array; mapFifo refills this same instance on every call and passes
     * it to setDtvccDataField0.
     */
    private byte[] dtvccDataField0;

    public VideoDataDTVCCDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue )
        throws DataException
    {
        super( theOID, aEntity, aIndex, aValue );
        
        this.dtvccDataField0 = new byte[42];
        

        if ( log.isDebugEnabled() ) {
            log.debug( "At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" +theOID );
        }
        // Registering these two properties as optimized makes addEntityPropertyMapper skip their
        // generic mappers, since mapFifo writes both fields itself.
        addOptimizedProperty(aEntity.getProperty("dataLength"));
                addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
    }

    @SuppressWarnings("deprecation")
    protected void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        DTVCCData newdata = (DTVCCData) data;
        newdata.setTimestamp( timestamp );
        
        
        // Calibration values are fetched only while the recalibrated flag is unset. The flag is
        // set first, so later frames skip these lookups until something clears it.
        if(!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration=getCalibration("dtvccHold");
        newdata.setDtvccHold(calibration.getValue().intValue());
        calibration=getCalibration("serviceTimeout");
        newdata.setServiceTimeout(calibration.getValue().intValue());
        calibration=getCalibration("textPresenceTimeout");
        newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }
            
        
      clearOldData(newdata);
        
        

    }

    
    /**
     * The buffer holds one length byte at absolute position 0, followed by that many payload
     * bytes.
     */
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp)
    		throws DataException
    {
    	DTVCCData newdata = (DTVCCData) data;
    		
    	
    	newdata.setDataLength((byte)(aReadBuffer.get( 0 )&0xff));
//dtvccDataField0
		aReadBuffer.position(1);
		// Copies dataLength bytes starting at position 1, and the length must lie in 0..42 or the
		// bulk get throws IndexOutOfBoundsException. For example, a first byte of 5 copies bytes
		// 1..5 into slots 0..4 and leaves the rest of the array as earlier frames left it.
		aReadBuffer.get(dtvccDataField0,0,newdata.getDataLength());
		// The relative bulk get advanced the position to 1 + length, so it is put back to 0 to
		// leave the buffer positioned as it was found.
		aReadBuffer.position(0);
		newdata.setDtvccDataField0(dtvccDataField0);
        
    	parse(newdata);
    }

    
    @Override
    public void reset( long timestamp )
        throws DataException
    {
        super.reset( timestamp );
        DTVCCData newdata = (DTVCCData) data;
        ProbingProperty dataLengthProperty = (ProbingProperty)getEntity().getProperty("dataLength");
        if(dataLengthProperty!=null)
        	newdata.setDataLength(((byte) dataLengthProperty.getInitial()));
        
        // After a reset the payload is an empty array rather than the shared scratch array.
        newdata.setDtvccDataField0(new byte[0]);
        
    }

   
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        // Optimized properties are decoded directly by this mapper; only the remaining ones are
        // handed to the base class.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
        super.addEntityPropertyMapper( aPropertyMapper );
        }
    }





}
