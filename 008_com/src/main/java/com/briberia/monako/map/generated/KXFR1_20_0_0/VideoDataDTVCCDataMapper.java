/*
 * Decodes two copies of a DTVCC record from a raw byte buffer into one DTVCCData. Each copy has an
 * 8-byte service descriptor, one byte split into a packet number and a valid-packet count, and a
 * 129-byte data block. The constructor registers these eight properties as optimized, so
 * addEntityPropertyMapper refuses per-property mappers for them and map sets them. While the
 * record's recalibrated flag is false, map also loads three timing values from calibrations before
 * calling parse. reset empties the arrays and restores the packet fields from property initial
 * values.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDTVCCMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper
{
    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);

    /**
     * Array lengths set the size of each bulk read; the arrays are refilled and handed to the
     * setters on every map call.
     */
    private byte[] serviceDescriptorDataField0 = new byte[8];
    private byte[] serviceDescriptorDataField1 = new byte[8];
    private byte[] dtvccDataField0 = new byte[129];
    private byte[] dtvccDataField1 = new byte[129];

    public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {

        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
        }
        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0"));
        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1"));
        addOptimizedProperty(aEntity.getProperty("packetNumberField0"));
        addOptimizedProperty(aEntity.getProperty("packetNumberField1"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField0"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField1"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField1"));
    }

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        DTVCCData newdata = (DTVCCData) this.data;

        newdata.setTimestamp(timestamp);

        // Bulk reads are relative, so each one sets the position first and sets it back to 0
        // afterwards, because the read advances it by the array length.
        aReadBuffer.position(index + 1);

        aReadBuffer.get(serviceDescriptorDataField0);

        aReadBuffer.position(0);

        newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);

        aReadBuffer.position(index + 7651);

        aReadBuffer.get(serviceDescriptorDataField1);

        aReadBuffer.position(0);

        newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);

        // The byte is sign-extended to int before the unsigned shift, so the mask keeps only bits
        // 3 to 7; for 0xA5 (1010 0101) the packet number is 20 (10100).
        newdata.setPacketNumberField0((byte) (((aReadBuffer.get(index + 12)) >>> (3)) & 0x1F));

        newdata.setPacketNumberField1((byte) (((aReadBuffer.get(index + 7663)) >>> (3)) & 0x1F));

        // Low three bits of the same byte; for 0xA5 the valid-packet count is 5.
        newdata.setNbValidPacketField0((byte) ((aReadBuffer.get(index + 12)) & 0x7));

        newdata.setNbValidPacketField1((byte) ((aReadBuffer.get(index + 7663)) & 0x7));

        // The data block starts right after the packet byte at index + 12; if fewer than 129 bytes
        // remain, BufferUnderflowException is thrown.
        aReadBuffer.position(index + 13);

        aReadBuffer.get(dtvccDataField0);

        aReadBuffer.position(0);

        newdata.setDtvccDataField0(dtvccDataField0);

        aReadBuffer.position(index + 7664);

        aReadBuffer.get(dtvccDataField1);

        aReadBuffer.position(0);

        newdata.setDtvccDataField1(dtvccDataField1);

        // The flag is set before the calibrations are read, so this block runs only while
        // isRecalibrated is false, not on every call.
        if (! newdata.isRecalibrated()){
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("dtvccHold");
            newdata.setDtvccHold( calibration.getValue().intValue() );
            calibration = getCalibration("serviceTimeout");
            newdata.setServiceTimeout( calibration.getValue().intValue() );
            calibration = getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout( calibration.getValue().intValue() );
        }
        
        // Runs after both the raw fields and the calibrated timing values are set.
        parse(newdata);
    }

    @Override
	public void reset(long timestamp) throws DataException 
    {
		super.reset(timestamp);
		
		DTVCCData newdata = (DTVCCData) this.data;
		
		// Arrays are cleared to zero-length, not null; this method itself does not touch the
		// recalibrated flag or the timing values.
		newdata.setServiceDescriptorDataField0(new byte[0]);
		
		newdata.setServiceDescriptorDataField1(new byte[0]);

		// A missing property is skipped and its field keeps its current value; the byte cast keeps
		// only the low eight bits of the initial value.
		ProbingProperty packetNumberField0Property  = (ProbingProperty) getEntity().getProperty("packetNumberField0");
		if (packetNumberField0Property != null) {
			newdata.setPacketNumberField0((byte) packetNumberField0Property.getInitial());
		}
		
		ProbingProperty packetNumberField1Property  = (ProbingProperty) getEntity().getProperty("packetNumberField1");
		if (packetNumberField1Property != null) {
			newdata.setPacketNumberField1((byte) packetNumberField1Property.getInitial());
		}
		
		ProbingProperty nbValidPacketField0Property  = (ProbingProperty) getEntity().getProperty("nbValidPacketField0");
		if (nbValidPacketField0Property != null) {
			newdata.setNbValidPacketField0((byte) nbValidPacketField0Property.getInitial());
		}
		
		ProbingProperty nbValidPacketField1Property  = (ProbingProperty) getEntity().getProperty("nbValidPacketField1");
		if (nbValidPacketField1Property != null) {
			newdata.setNbValidPacketField1((byte) nbValidPacketField1Property.getInitial());
		}
		
		newdata.setDtvccDataField0(new byte[0]);
		
		newdata.setDtvccDataField1(new byte[0]);
	}

	/**
	 * Refuses a mapper for any of the eight properties registered in the constructor and passes
	 * the rest to the base class.
	 */
	@Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
