/*
 * Decodes a stereo audio measurement block into AudioData using absolute gets at offsets 0 to 6
 * after the mapper's index. The block holds peak and VU levels, phase, the right and left zero
 * references and a digital flag. map() also copies the zeroVuDBU and zeroVuDBFS calibrations into
 * the data once, guarded by the recalibrated flag. reset() runs each property's initial value
 * through the level, phase and zero-reference formulas that map() uses. The ten ids registered in
 * the constructor are kept out of generic property mapping because map() writes those fields
 * directly. The overload status mappers in this package read these AudioData fields when adjusting
 * their thresholds.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {
	private static Log log = LogFactory.getLog(AudioDataMapper.class);
    public AudioDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue) throws DataException {
        super(theOID,aEntity,aIndex,aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper "+AudioDataMapper.class.getName()+" with OID="+theOID);
        }
        // These ten ids form the optimized set that addEntityPropertyMapper checks before
        // accepting a property mapper.
        addOptimizedProperty(aEntity.getProperty("leftFormat"));
        addOptimizedProperty(aEntity.getProperty("rightFormat"));
        addOptimizedProperty(aEntity.getProperty("peakRight"));
        addOptimizedProperty(aEntity.getProperty("peakLeft"));
        addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
        addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
        addOptimizedProperty(aEntity.getProperty("phase"));
        addOptimizedProperty(aEntity.getProperty("zeroRefRight"));
        addOptimizedProperty(aEntity.getProperty("zeroRefLeft"));
        addOptimizedProperty(aEntity.getProperty("digital"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        AudioData newdata = (AudioData)data;
        newdata.setTimestamp(timestamp);
;
      newdata.setLeftFormat((aReadBuffer.getInt(index + 0x0) & 0x0) << 0x00);;
      newdata.setRightFormat((aReadBuffer.getInt(index + 0x0) & 0x0) << 0x00);;
// Each level byte is read unsigned, capped at 126 and then halved with rounding up, as (v >>> 1) +
// (v & 1). For example, raw 7 gives 3 + 1 = 4, and any raw value of 126 or more gives 63. Stored
// peak and VU levels therefore stay between 0 and 63.
;	  newdata.setPeakRight((byte) ((Math.min(126, (aReadBuffer.get(index + 0x0) & 0xff)) >>> 0x1) + (Math.min(126, (aReadBuffer.get(index + 0x0) & 0xff)) & 0x1)));;
;	  newdata.setPeakLeft((byte) ((Math.min(126, (aReadBuffer.get(index + 0x1) & 0xff)) >>> 0x1) + (Math.min(126, (aReadBuffer.get(index + 0x1) & 0xff)) & 0x1)));;
;	  newdata.setVuRightLevel((byte) ((Math.min(126, (aReadBuffer.get(index + 0x2) & 0xff)) >>> 0x1) + (Math.min(126, (aReadBuffer.get(index + 0x2) & 0xff)) & 0x1)));;
;	  newdata.setVuLeftLevel((byte) ((Math.min(126, (aReadBuffer.get(index + 0x3) & 0xff)) >>> 0x1) + (Math.min(126, (aReadBuffer.get(index + 0x3) & 0xff)) & 0x1)));;
// Phase maps the unsigned byte linearly in float arithmetic. Raw 0 gives 1.0, raw 90 gives 0.0,
// raw 180 gives -1.0, and raw 255 goes below that to about -1.83.
;	  newdata.setPhase(((float) (aReadBuffer.get(index + 0x6) & 0xff)) * -2 / 180 + 1);;
// Each zero reference is 24 minus the raw byte, so raw 6 gives 18. The left one masks off bit 7 of
// the byte at offset 5, because the next line reads that bit as the digital flag.
;	  newdata.setZeroRefRight((byte) (24 - (aReadBuffer.get(index + 0x4) & 0xff)));;
;	  newdata.setZeroRefLeft((byte) (24 - (aReadBuffer.get(index + 0x5) & 0x7f)));;
// The byte is sign-extended to int before the shift, but & 0x1 keeps only what was bit 7 of the
// raw byte, so digital is always 0 or 1.
;	  newdata.setDigital((byte) ((aReadBuffer.get(index + 0x5) >>> 0x7) & 0x1));;
      // Calibrations are fetched only while the data is not marked recalibrated. The flag is set
      // before the lookups, so a getCalibration call that throws is not repeated on later reads
      // while the flag stays set.
      if (!newdata.isRecalibrated()) {
          newdata.setRecalibrated(true);
          PrimitiveCalibration calibration = getCalibration("zeroVuDBU");      
          newdata.setZeroVuDBU(calibration.getValue().intValue());
          calibration = getCalibration("zeroVuDBFS");      
          newdata.setZeroVuDBFS(calibration.getValue().intValue());
          
      }
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        // After super.reset, each field whose property exists takes that property's initial value.
        // Peaks and VU levels get the same cap-and-halve as map(), phase gets the same linear
        // formula, and the zero references get 24 minus the value. A missing property leaves its
        // field as super.reset left it.
        super.reset(timestamp);
        AudioData newdata = (AudioData)data;

        ProbingProperty leftFormatProperty = (ProbingProperty)getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null)
            newdata.setLeftFormat((int)leftFormatProperty.getInitial());
        ProbingProperty rightFormatProperty = (ProbingProperty)getEntity().getProperty("rightFormat");
        if (rightFormatProperty != null)
            newdata.setRightFormat((int)rightFormatProperty.getInitial());
        ProbingProperty peakRightProperty = (ProbingProperty)getEntity().getProperty("peakRight");
        if (peakRightProperty != null)
            newdata.setPeakRight((byte)((Math.min(126, (int)peakRightProperty.getInitial()) >>> 0x1) + (Math.min(126, (int)peakRightProperty.getInitial()) & 0x1)));
        ProbingProperty peakLeftProperty = (ProbingProperty)getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null)
            newdata.setPeakLeft((byte)((Math.min(126, (int)peakLeftProperty.getInitial()) >>> 0x1) + (Math.min(126, (int)peakLeftProperty.getInitial()) & 0x1)));
        ProbingProperty vuRightLevelProperty = (ProbingProperty)getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null)
            newdata.setVuRightLevel((byte)((Math.min(126, (int)vuRightLevelProperty.getInitial()) >>> 0x1) + (Math.min(126, (int)vuRightLevelProperty.getInitial()) & 0x1)));
        ProbingProperty vuLeftLevelProperty = (ProbingProperty)getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null)
            newdata.setVuLeftLevel((byte)((Math.min(126, (int)vuLeftLevelProperty.getInitial()) >>> 0x1) + (Math.min(126, (int)vuLeftLevelProperty.getInitial()) & 0x1)));
        ProbingProperty phaseProperty = (ProbingProperty)getEntity().getProperty("phase");
        if (phaseProperty != null)
            newdata.setPhase(((float)phaseProperty.getInitial()) * -2 / 180 + 1);
        ProbingProperty zeroRefRightProperty = (ProbingProperty)getEntity().getProperty("zeroRefRight");
        if (zeroRefRightProperty != null)
            newdata.setZeroRefRight((byte)(24 - (int)zeroRefRightProperty.getInitial()));
        ProbingProperty zeroRefLeftProperty = (ProbingProperty)getEntity().getProperty("zeroRefLeft");
        if (zeroRefLeftProperty != null)
            newdata.setZeroRefLeft((byte)(24 - (int)zeroRefLeftProperty.getInitial()));
        ProbingProperty digitalProperty = (ProbingProperty)getEntity().getProperty("digital");
        if (digitalProperty != null)
            newdata.setDigital((byte)digitalProperty.getInitial());

    }
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for the ten optimized ids are dropped because map() writes those fields itself.
        // Only other ids reach the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
