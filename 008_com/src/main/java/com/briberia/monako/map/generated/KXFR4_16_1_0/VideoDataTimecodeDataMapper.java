/*
 * Decodes a timecode record from the read buffer: eight LTC bytes at consecutive offsets and a
 * video format code, all relative to index, then calls the superclass parsing step. The
 * constructor marks those nine properties as optimized, so addEntityPropertyMapper turns away
 * separate property mappers for them and map stays their only writer. Reset first runs the
 * superclass reset, then restores each of the nine fields to its entity initial value.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper {

	private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);

	public VideoDataTimecodeDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue) throws DataException {
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataTimecodeDataMapper.class.getName()+" with OID="+theOID);
		}

		// fix the optimized properties
		addOptimizedProperty(aEntity.getProperty("LTC0"));
		addOptimizedProperty(aEntity.getProperty("LTC1"));
		addOptimizedProperty(aEntity.getProperty("LTC2"));
		addOptimizedProperty(aEntity.getProperty("LTC3"));
		addOptimizedProperty(aEntity.getProperty("LTC4"));
		addOptimizedProperty(aEntity.getProperty("LTC5"));
		addOptimizedProperty(aEntity.getProperty("LTC6"));
		addOptimizedProperty(aEntity.getProperty("LTC7"));
		// videoFormat has to be registered here because both map and reset fetch it with
		// getOptimizedProperty to turn a raw code into a state name.
		addOptimizedProperty(aEntity.getProperty("videoFormat"));
	}

	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
		TimecodeData newdata = (TimecodeData)data;
		newdata.setTimestamp(timestamp);
		// Absolute get calls leave the buffer position unchanged; LTC0 to LTC7 are the bytes at
		// index+18 through index+25, so the buffer must hold at least index+26 bytes or an
		// IndexOutOfBoundsException is thrown.
		newdata.setLTC0((byte)aReadBuffer.get(index+18));
		newdata.setLTC1((byte)aReadBuffer.get(index+19));
		newdata.setLTC2((byte)aReadBuffer.get(index+20));
		newdata.setLTC3((byte)aReadBuffer.get(index+21));
		newdata.setLTC4((byte)aReadBuffer.get(index+22));
		newdata.setLTC5((byte)aReadBuffer.get(index+23));
		newdata.setLTC6((byte)aReadBuffer.get(index+24));
		newdata.setLTC7((byte)aReadBuffer.get(index+25));
		// The short at index+16 is read in the buffer's byte order and only its low six bits are
		// kept, giving 0 to 63; for example 0x01C5 & 0x3f is 0x05. That code picks a state
		// property of videoFormat, whose name is then mapped through VideoFormats to the stored
		// value.
		newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)(aReadBuffer.getShort(index+16)&0x3f)).getName()).getValue());
		// Called last, once every field of this record has been written for the current timestamp.
		parseDateAndTimecode();
	}



	public void reset(long timestamp) throws DataException {
		// The superclass reset runs first; each field below is then overwritten with its
		// property's initial value, and a property missing from the entity leaves its field as the
		// superclass reset left it.
		super.reset(timestamp);
		TimecodeData newdata = (TimecodeData)data;
		ProbingProperty LTC0Property = (ProbingProperty)getEntity().getProperty("LTC0");
		if (LTC0Property != null)
			newdata.setLTC0((byte)(LTC0Property.getInitial()));
		ProbingProperty LTC1Property = (ProbingProperty)getEntity().getProperty("LTC1");
		if (LTC1Property != null)
			newdata.setLTC1((byte)(LTC1Property.getInitial()));
		ProbingProperty LTC2Property = (ProbingProperty)getEntity().getProperty("LTC2");
		if (LTC2Property != null)
			newdata.setLTC2((byte)(LTC2Property.getInitial()));
		ProbingProperty LTC3Property = (ProbingProperty)getEntity().getProperty("LTC3");
		if (LTC3Property != null)
			newdata.setLTC3((byte)(LTC3Property.getInitial()));
		ProbingProperty LTC4Property = (ProbingProperty)getEntity().getProperty("LTC4");
		if (LTC4Property != null)
			newdata.setLTC4((byte)(LTC4Property.getInitial()));
		ProbingProperty LTC5Property = (ProbingProperty)getEntity().getProperty("LTC5");
		if (LTC5Property != null)
			newdata.setLTC5((byte)(LTC5Property.getInitial()));
		ProbingProperty LTC6Property = (ProbingProperty)getEntity().getProperty("LTC6");
		if (LTC6Property != null)
			newdata.setLTC6((byte)(LTC6Property.getInitial()));
		ProbingProperty LTC7Property = (ProbingProperty)getEntity().getProperty("LTC7");
		if (LTC7Property != null)
			newdata.setLTC7((byte)(LTC7Property.getInitial()));
		ProbingProperty videoFormatProperty = (ProbingProperty)getEntity().getProperty("videoFormat");
		if (videoFormatProperty != null)
			newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)(videoFormatProperty.getInitial())).getName()).getValue());
	}

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	// Turning away mappers for the nine optimized ids keeps map and reset the only writers of
    	// those fields.
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    		super.addEntityPropertyMapper(aPropertyMapper);
    }
}
