package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractVideoAspectRatioMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Probing plan point that will handle raw conversion of data stored in the probing plan.
 * This class have optimized properties with complex types.
 * 
 */
public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper{
	/**
	 * Commons logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

	/**
	 * Constructor.
	 *
	 * @param theOID		OID of probing plane point model.
	 * @param aEntity		Model entity.
	 * @param aIndex		Index address to parse buffer.
	 * @param aValue		Data of this entity.
	 * @throws DataException Data object cannot be cast to entity type.
	 */
	public VideoDataVideoAspectRatioDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException{
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()){
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Optimization addOptimizedPrimitiveProperties:
		this.addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
		this.addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
		this.addOptimizedProperty(aEntity.getProperty("WSSValue"));
		this.addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
		this.addOptimizedProperty(aEntity.getProperty("WSSPresence"));
		this.addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
		// map() and reset() fetch this entry by name through getOptimizedProperty. Every property
		// listed here is skipped by addEntityPropertyMapper.
		this.addOptimizedProperty(aEntity.getProperty("videoFormat"));

	}

	/**
	 * Map given buffer at reader index data.
	 * 
	 * @param aReadBuffer the IO Buffer to convert into data.
	 * @param timestamp date of the buffer
	 * @throws DataException  Problem occurs during map.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		final VideoAspectRatioData newdata = (VideoAspectRatioData)this.data;
		newdata.setTimestamp(timestamp);
		// The shift binds tighter than the mask, so bits 2 to 6 of the int at index+72 give a
		// value from 0 to 31; 0x4C gives 19.
		newdata.setAFDVIValue((int)(aReadBuffer.getInt(index + 72) >>> 2 & 0x1F)); 
		// The byte is sign-extended before the shift, but the mask drops the extended bits, so
		// 0xFC gives 31.
		newdata.setAFD2016Value((byte)(aReadBuffer.get(index + 80) >>> 2 & 0x1F)); 
		// The low 4 bits of the short at index+70 give a value from 0 to 15.
		newdata.setWSSValue((short)(aReadBuffer.getShort(index + 70) & 0x000F)); 
		// Each presence flag is a single bit and is always 0 or 1; here it is bit 12 of the short
		// at index+4.
		newdata.setAFDVIPresence((short)(aReadBuffer.getShort(index + 4) >>> 12 & 0x0001)); 
		// Bits 11 and 10 of the short at index+0 hold the WSS and AFD2016 presence flags; 0x0C00
		// sets both to 1.
		newdata.setWSSPresence((short)(aReadBuffer.getShort(index + 0) >>> 11 & 0x0001)); 
		newdata.setAFD2016Presence((short)(aReadBuffer.getShort(index + 0) >>> 10 & 0x0001)); 
		// This is the same 6-bit format code as elsewhere, here taken from the short at index+20
		// and translated through the model state name.
		newdata.setVideoFormat(VideoFormats.getEnum(this.getOptimizedProperty("videoFormat").getStateProperty((short)(aReadBuffer.getShort(index + 20) & 0x3F)).getName()).getValue());
		// Load calibration values once.
		if(!newdata.isRecalibrated()){
			// The flag is set before the lookups. Calibration is therefore read only on the first
			// map after the flag is cleared, and a lookup that throws is not retried on later
			// calls.
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			calibration = this.getCalibration("nbFrames");
			newdata.setNbFrames(calibration.getValue().intValue());
			calibration = this.getCalibration("afd3Bits");
			newdata.setAfd3Bits(calibration.getValue().intValue());
			calibration = this.getCalibration("afdSDSource");
			newdata.setAfdSDSource(calibration.getValue().intValue());
		}

		//debounce data
		this.debounce();

	}


	/**
	 * Reset data according to initial values.
	 *
	 * @param timestamp timestamp of reset.
	 * @throws DataException problem occurs during reset.
	 */
	@Override
	public void reset(final long timestamp) throws DataException {
		// The parent reset runs first. A field whose property is missing from the model keeps what
		// the parent reset left.
		super.reset(timestamp);
		final VideoAspectRatioData newdata = (VideoAspectRatioData)this.data;

		// Reset AFDVIValue in data.
		final ProbingProperty AFDVIValueProperty = (ProbingProperty)this.getEntity().getProperty("AFDVIValue");
		if(AFDVIValueProperty != null){
			newdata.setAFDVIValue((int)AFDVIValueProperty.getInitial());
		} 

		// Reset AFD2016Value in data.
		final ProbingProperty AFD2016ValueProperty = (ProbingProperty)this.getEntity().getProperty("AFD2016Value");
		if(AFD2016ValueProperty != null){
			// Narrowing to a byte wraps initials above 127, so 200 becomes -56.
			newdata.setAFD2016Value((byte)AFD2016ValueProperty.getInitial());
		} 

		// Reset WSSValue in data.
		final ProbingProperty WSSValueProperty = (ProbingProperty)this.getEntity().getProperty("WSSValue");
		if(WSSValueProperty != null){
			newdata.setWSSValue((short)WSSValueProperty.getInitial());
		} 

		// Reset AFDVIPresence in data.
		final ProbingProperty AFDVIPresenceProperty = (ProbingProperty)this.getEntity().getProperty("AFDVIPresence");
		if(AFDVIPresenceProperty != null){
			newdata.setAFDVIPresence((short)AFDVIPresenceProperty.getInitial());
		} 

		// Reset WSSPresence in data.
		final ProbingProperty WSSPresenceProperty = (ProbingProperty)this.getEntity().getProperty("WSSPresence");
		if(WSSPresenceProperty != null){
			newdata.setWSSPresence((short)WSSPresenceProperty.getInitial());
		} 

		// Reset AFD2016Presence in data.
		final ProbingProperty AFD2016PresenceProperty = (ProbingProperty)this.getEntity().getProperty("AFD2016Presence");
		if(AFD2016PresenceProperty != null){
			newdata.setAFD2016Presence((short)AFD2016PresenceProperty.getInitial());
		} 

		// Reset videoFormat in data.
		final ProbingProperty videoFormatProperty = (ProbingProperty)this.getEntity().getProperty("videoFormat");
		if(videoFormatProperty != null){
			newdata.setVideoFormat(VideoFormats.getEnum(this.getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()).getValue());
		}
	}

	/**
	 * Add a new property mapper to this one, unless its property is already
	 * optimized at this level.
	 * 
	 * @param aPropertyMapper  Property mapper to add.
	 * @throws DataMapperException cannot add property mapper.
	 */
	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized properties are filled directly by map(), so a mapper for one of them is
		// silently dropped.
		if(!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}	

}
