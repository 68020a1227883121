/*
 * Decodes one loudness-measurement record from a byte buffer into a LoudnessMeasurementData
 * object. The constructor looks up each field's byte offset once from the entity's probing
 * properties, plus a mask and shift for two bitfields. On every call, map reads those offsets
 * relative to the mapper's index. While the data is not yet flagged recalibrated, map also copies
 * six calibration values into it. reset restores the fields from each property's initial value,
 * and addEntityPropertyMapper keeps generic property mappers away from the seven fields that map
 * decodes itself.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper
{

  private static Log log = LogFactory.getLog( VideoDataLoudnessMeasurementDataMapper.class );
  
	/**
	 * Each field's byte offset relative to index, fixed at construction; each Mask and Shift pair
	 * selects a bitfield inside the value read at the matching offset.
	 */
	private final int loudnessProbeValid;
	private final long loudnessProbeValidMask;
	private final int loudnessProbeValidShift;
	private final int loudnessValidFlag;
	private final int status;
	private final int momentary;
	private final int shortTerm;
	private final int audioFormat;
	private final long audioFormatMask;
	private final int audioFormatShift;
	private final int currentDialnorm;
	private final int currentDialnormValid;
	
	
	public VideoDataLoudnessMeasurementDataMapper( final String theOID, final Entity aEntity,
			final int aIndex, final EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		
		
		if(log.isDebugEnabled())
		{
			log.debug("At index " + aIndex +"; created mapper " + VideoDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
		}
		
		
		ProbingProperty prop = (ProbingProperty) getEntity().getProbingProperty("loudnessProbeValid");
		if(prop != null)
		{
			this.loudnessProbeValid = prop.getOffset();
			this.loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
			this.loudnessProbeValidShift = prop.getMaskObject().getFirstBitIndex();
		
		}
		else
		{
			// Without the property, a fixed fallback offset is used with mask 1 and shift 0, so
			// map tests bit 0 of that byte; the error log is the only sign that the layout was not
			// found.
			this.loudnessProbeValid = -13241;
			this.loudnessProbeValidMask = 1;
			this.loudnessProbeValidShift = 0;
			log.error("Property for loudnessProbeValid is null for mapper " + this.getURI());
		}			
		
		prop = (ProbingProperty) getEntity().getProbingProperty("loudnessValidFlag");
		if(prop != null)
		{
			this.loudnessValidFlag = prop.getOffset();
		
		}
		else
		{
			this.loudnessValidFlag = 0;
			log.error("Property for loudnessValidFlag is null for mapper " + this.getURI());
		}			
		
		prop = (ProbingProperty) getEntity().getProbingProperty("status");
		if(prop != null)
		{
			this.status = prop.getOffset();
		
		}
		else
		{
			this.status = 2;
			log.error("Property for status is null for mapper " + this.getURI());
		}			
		
		prop = (ProbingProperty) getEntity().getProbingProperty("momentary");
		if(prop != null)
		{
			this.momentary = prop.getOffset();
		
		}
		else
		{
			this.momentary = 4;
			log.error("Property for momentary is null for mapper " + this.getURI());
		}			
		
		prop = (ProbingProperty) getEntity().getProbingProperty("shortTerm");
		if(prop != null)
		{
			this.shortTerm = prop.getOffset();
		
		}
		else
		{
			this.shortTerm = 8;
			log.error("Property for shortTerm is null for mapper " + this.getURI());
		}			
		
		prop = (ProbingProperty) getEntity().getProbingProperty("audioFormat");
		if(prop != null)
		{
			this.audioFormat = prop.getOffset();
			this.audioFormatMask = prop.getMaskObject().getShiftedMask();
			this.audioFormatShift = prop.getMaskObject().getFirstBitIndex();
		
		}
		else
		{
			// With mask 0 the decoded audio format is always 0 whatever the buffer holds, so a
			// missing property gives a constant value rather than a failure.
			this.audioFormat = 0;
			this.audioFormatMask = 0;
			this.audioFormatShift = -1;	
			log.error("Property for audioFormat is null for mapper " + this.getURI());
		}			
		
		prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnorm");
		if(prop != null)
		{
			this.currentDialnorm = prop.getOffset();
		
		}
		else
		{
			this.currentDialnorm = -13244;
			log.error("Property for currentDialnorm is null for mapper " + this.getURI());
		}			
		
		prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnormValid");
		if(prop != null)
		{
			this.currentDialnormValid = prop.getOffset();
		
		}
		else
		{
			this.currentDialnormValid = -13244;
			log.error("Property for currentDialnormValid is null for mapper " + this.getURI());
		}			
		
		// Marking these seven properties as optimized makes addEntityPropertyMapper drop any
		// separate mapper for them, since map already writes them.
		this.addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
		this.addOptimizedProperty(aEntity.getProperty("status"));
		this.addOptimizedProperty(aEntity.getProperty("momentary"));
		this.addOptimizedProperty(aEntity.getProperty("shortTerm"));
		this.addOptimizedProperty(aEntity.getProperty("audioFormat"));
		this.addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
		this.addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
		
	}
	
	
	
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		LoudnessMeasurementData newdata  = (LoudnessMeasurementData) data;		
				
		newdata.setTimestamp(timestamp);		
		// The byte is sign-extended to int before the shift, but the mask keeps only the selected
		// bits, and the result is true only when they equal exactly 1; with mask 1 and shift 0,
		// byte 0x05 gives true and 0x04 gives false.
		newdata.setLoudnessProbeValid( ( ( aReadBuffer.get(index + this.loudnessProbeValid) >>> this.loudnessProbeValidShift )& this.loudnessProbeValidMask) == ( 1 ) );
		// Only bit 7 counts: byte 0x80 widens to -128, the unsigned shift by 7 leaves a value
		// whose low bit is 1, so status is 1, and any byte below 0x80 gives 0.
		newdata.setStatus((byte)(((aReadBuffer.get(index + this.status) >>> 7) & 1)));
		// The 16-bit value, in the buffer's byte order, is read unsigned through the 0xFFFF mask
		// and divided by -10, so raw 230 becomes -23.0 and the range runs from 0 down to -6553.5;
		// shortTerm below uses the same scaling.
		newdata.setMomentary(((aReadBuffer.getShort(index + this.momentary) & 0xFFFF)/-10.0f));
		newdata.setShortTerm(((aReadBuffer.getShort(index + this.shortTerm) & 0xFFFF)/-10.0f));
		// The short is sign-extended before the unsigned shift, so audioFormatMask alone decides
		// which bits reach the result.
		newdata.setAudioFormat((int)((aReadBuffer.getShort(index + this.audioFormat) >>> this.audioFormatShift )& this.audioFormatMask));
		// Bits 1 to 5 of the byte give a value from 0 to 31: 0x3E shifts to 31 and stays 31 after
		// the mask, while 0x40 yields 0.
		newdata.setCurrentDialnorm((short)(((aReadBuffer.get(index + this.currentDialnorm) >>> 1) & 31)));
		newdata.setCurrentDialnormValid((byte)((aReadBuffer.get(index + this.currentDialnormValid) & 1)));		
		
			// The flag is set before any calibration is read, so the six values are copied on the
			// first map call and skipped on later calls while the data stays flagged; each value
			// is cut to an int with intValue.
			if(!newdata.isRecalibrated()) {
				newdata.setRecalibrated(true);
				
				PrimitiveCalibration calibration = (PrimitiveCalibration)this.getCalibration("ChannelLineupFront");
				newdata.setChannelLineupFront(calibration.getValue().intValue());
				
				calibration = (PrimitiveCalibration)this.getCalibration("ChannelLineupRear");
				newdata.setChannelLineupRear(calibration.getValue().intValue());
				
				calibration = (PrimitiveCalibration)this.getCalibration("target");
				newdata.setTarget(calibration.getValue().intValue());
				
				calibration = (PrimitiveCalibration)this.getCalibration("targetLowThreshold");
				newdata.setTargetLowThreshold(calibration.getValue().intValue());
				
				calibration = (PrimitiveCalibration)this.getCalibration("targetUpThreshold");
				newdata.setTargetUpThreshold(calibration.getValue().intValue());
				
				calibration = (PrimitiveCalibration)this.getCalibration("modeCal");
				newdata.setModeCal(calibration.getValue().intValue());
			}
	}

	/**
	 * Runs the superclass reset first, then overwrites each decoded field from its property's
	 * initial value. A property the entity lacks is skipped, so that field keeps what super.reset
	 * left. Momentary and shortTerm initials get the same divide-by-minus-ten scaling as map, so
	 * 230 gives -23.0. loudnessProbeValid is true only for initial 1, and the other initials are
	 * cast without bit extraction. Calibration fields and the recalibrated flag are left as they
	 * are.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		LoudnessMeasurementData newdata  = (LoudnessMeasurementData) data;
		ProbingProperty loudnessProbeValidProperty = (ProbingProperty)getEntity().getProperty("loudnessProbeValid");
		if (loudnessProbeValidProperty != null) {
			newdata.setLoudnessProbeValid( loudnessProbeValidProperty.getInitial() == 1 );
		}
		
		ProbingProperty statusProperty = (ProbingProperty)getEntity().getProperty("status");
		if (statusProperty != null) {
			newdata.setStatus((byte) (statusProperty.getInitial()));
		}
		
		ProbingProperty momentaryProperty = (ProbingProperty)getEntity().getProperty("momentary");
		if (momentaryProperty != null) {
			newdata.setMomentary(((momentaryProperty.getInitial())/-10.0f));
		}
		
		ProbingProperty shortTermProperty = (ProbingProperty)getEntity().getProperty("shortTerm");
		if (shortTermProperty != null) {
			newdata.setShortTerm(((shortTermProperty.getInitial())/-10.0f));
		}
		
		ProbingProperty audioFormatProperty = (ProbingProperty)getEntity().getProperty("audioFormat");
		if (audioFormatProperty != null) {
			newdata.setAudioFormat((int)(audioFormatProperty.getInitial()));
		}
		
		ProbingProperty currentDialnormProperty = (ProbingProperty)getEntity().getProperty("currentDialnorm");
		if (currentDialnormProperty != null) {
			newdata.setCurrentDialnorm((short) (currentDialnormProperty.getInitial()));
		}
		
		ProbingProperty currentDialnormValidProperty = (ProbingProperty)getEntity().getProperty("currentDialnormValid");
		if (currentDialnormValidProperty != null) {
			newdata.setCurrentDialnormValid((byte) (currentDialnormValidProperty.getInitial()));
		}
		
	}
	
	
	/**
	 * Mappers whose property id was registered through addOptimizedProperty are dropped, since map
	 * writes those fields directly; every other mapper goes to the superclass.
	 */
	@Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
                if(!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
                        super.addEntityPropertyMapper(aPropertyMapper);
                }
    }
                	
}
