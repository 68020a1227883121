/*
 * Decodes one WST packet from the read buffer into WSTData. Four properties are registered as
 * optimized, so their mappers are dropped and map sets them directly: packet number, page number
 * and valid-packet count from bit fields, and a 129-byte payload copied into a reused array. map
 * then stores the wstHold calibration and calls parse last. reset clears the payload and applies
 * initial values to the other three fields.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataWSTDataMapper extends AbstractWSTMapper {
	private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);
	/**
	 * A fixed 129-byte array allocated once per mapper and refilled by every map call. The same
	 * array instance is passed to setWstData each time.
	 */
	private byte[] wstData = new byte[129];

	public VideoDataWSTDataMapper(String theOID, Entity aEntity, int aIndex,
			EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if ( log.isDebugEnabled() ) 
			log.debug( "At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName() + " with OID=" + theOID ) ;
		
                    addOptimizedProperty(aEntity.getProperty( "packetNumber" ));
                                    addOptimizedProperty(aEntity.getProperty( "wstData" ));
                                    addOptimizedProperty(aEntity.getProperty( "pageNumber" ));
                                    addOptimizedProperty(aEntity.getProperty( "nbValidPacket" ));
                }
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		WSTData newdata = (WSTData)data;
		
							        newdata.setTimestamp(timestamp);
            			        // Bits 3 to 7 of the byte at index+3, giving 0 to 31. A byte of
            			        // 0xAB yields 21 here, and the & 7 below gives 3 for nbValidPacket
            			        // from bits 0 to 2 of the same byte.
            			        newdata.setPacketNumber((byte)(aReadBuffer.get(index+3) >>> 3 & 0x1f));
            			            // The bulk get is relative, so the position must first be set
            			            // to the payload start. It copies exactly 129 bytes and throws
            			            // BufferUnderflowException if fewer remain after index+4.
            			            aReadBuffer.position(index + 4);
            			            aReadBuffer.get(wstData);
            			            // The position is set back to 0, not to its earlier value. The
            			            // absolute reads that follow do not depend on it.
            			            aReadBuffer.position(0);
            			        newdata.setWstData(wstData);
            			        // The low three bits of the byte at index+2, so 0 to 7.
            			        newdata.setPageNumber(((int)aReadBuffer.get(index+2)) & 7);
            			        newdata.setNbValidPacket((byte)(aReadBuffer.get(index+3) & 7));
            			
						PrimitiveCalibration calibration = getCalibration( "wstHold" );
			    		newdata.setWstHold((int)((Number)calibration.getValue()).intValue());
                	// parse runs only after every field and the wstHold calibration have been set.
                	parse(newdata);
    }
	
	public void reset( long timestamp ) throws DataException {
	super.reset(  timestamp  );
	
		WSTData newdata = (WSTData)data;
		
				ProbingProperty packetNumberProperty=(ProbingProperty)getEntity().getProperty("packetNumber");
				if(packetNumberProperty!=null)
				newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
                    			// The payload takes no initial value from the entity, so reset
                    			// always clears it to an empty array.
                    			newdata.setWstData(new byte[0]);
                    					ProbingProperty pageNumberProperty=(ProbingProperty)getEntity().getProperty("pageNumber");
                    					if(pageNumberProperty!=null)
                    					newdata.setPageNumber((int)pageNumberProperty.getInitial());
                    					ProbingProperty nbValidPacketProperty=(ProbingProperty)getEntity().getProperty("nbValidPacket");
				if(nbValidPacketProperty!=null)
				newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
                    }
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
