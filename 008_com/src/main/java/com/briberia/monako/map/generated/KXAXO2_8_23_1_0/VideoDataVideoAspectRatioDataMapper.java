/*
 * Decodes aspect-ratio signalling from a byte buffer into a VideoAspectRatioData. Presence flags
 * and values are taken from bit fields at fixed offsets from the mapper's index, a six-bit video
 * format code is resolved through the entity's state table, and three calibration values are
 * copied in. debounce is then called last. reset restores the seven buffer-decoded properties from
 * their initial values, and addEntityPropertyMapper keeps mappers for those ids away from the
 * superclass.
 */
package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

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

public final class VideoDataVideoAspectRatioDataMapper
   extends AbstractVideoAspectRatioMapper {

   private static Log log =
      LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

   /**
    * Registers the seven properties that map decodes directly as optimized.
    */
   public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity,
      int aIndex, EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if (log.isDebugEnabled()) {
         log.debug("At index " + aIndex + "; created mapper "
            + VideoDataVideoAspectRatioDataMapper.class.getName()
            + " with OID="
            + theOID);
      }
      addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
      addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
      addOptimizedProperty(aEntity.getProperty("WSSValue"));
      addOptimizedProperty(aEntity.getProperty("videoFormat"));
      addOptimizedProperty(aEntity.getProperty("WSSPresence"));
      addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
      addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
   }

   protected void map(ByteBuffer aReadBuffer, long timestamp)
      throws DataException {
      VideoAspectRatioData newdata = (VideoAspectRatioData)data;
      newdata.setTimestamp(timestamp);
      // Bits 2 to 6 of the int at index+72, range 0 to 31: an int of 0x7C shifted right by two is
      // 0x1F, giving 31.
      newdata.setAFDVIValue((int) ((aReadBuffer.getInt((index + 0x48)) >>> 2) & 0x1f)); // 0x48: 72
      // Presence flags are single bits: bit 10 of the short at index+0 here, bit 11 of the same
      // short for WSSPresence, and bit 12 of the short at index+4 for AFDVIPresence.
      newdata.setAFD2016Presence((short) ((aReadBuffer.getShort((index + 0x0)) >>> 10) & 0x1)); // 0x0: 0
      // Low four bits of the short at index+70, range 0 to 15.
      newdata.setWSSValue((short) (aReadBuffer.getShort((index + 0x46)) & 0xf)); // 0x46: 70
      // Uses the same six-bit state lookup as the timecode mapper, but reads from index+20.
      newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short) (aReadBuffer.getShort((index + 0x14)) & 0x3f)).getName()).getValue()); // 0x14: 20
      newdata.setWSSPresence((short) ((aReadBuffer.getShort((index + 0x0)) >>> 11) & 0x1)); // 0x0: 0
      newdata.setAFDVIPresence((short) ((aReadBuffer.getShort((index + 0x4)) >>> 12) & 0x1)); // 0x4: 4
      // The byte is sign-extended before the unsigned shift, but the 0x1f mask drops the
      // extension: 0xFC becomes 0x3FFFFFFF after the shift and 31 after the mask.
      newdata.setAFD2016Value((byte) ((aReadBuffer.get((index + 0x50)) >>> 2) & 0x1f)); // 0x50: 80
      PrimitiveCalibration calibration;
      // Calibration values are converted with intValue and stored on every read.
      calibration = getCalibration("nbFrames");
      newdata.setNbFrames((int) (calibration.getValue().intValue()));
      calibration = getCalibration("afd3Bits");
      newdata.setAfd3Bits((int) (calibration.getValue().intValue()));
      calibration = getCalibration("afdSDSource");
      newdata.setAfdSDSource((int) (calibration.getValue().intValue()));
      // debounce runs only after every decoded field and calibration value for this read is in
      // place.
      debounce();
   }

   @Override
   public void reset(long timestamp) throws DataException {
      super.reset(timestamp);
      ProbingProperty p;
      VideoAspectRatioData newdata = (VideoAspectRatioData)data;
      p = (ProbingProperty)getEntity().getProperty("AFDVIValue");
      if (p != null) {
         newdata.setAFDVIValue(p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("AFD2016Presence");
      if (p != null) {
         newdata.setAFD2016Presence((short) p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("WSSValue");
      if (p != null) {
         newdata.setWSSValue((short) p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("videoFormat");
      if (p != null) {
         newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short) p.getInitial()).getName()).getValue());
      }
      p = (ProbingProperty)getEntity().getProperty("WSSPresence");
      if (p != null) {
         newdata.setWSSPresence((short) p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("AFDVIPresence");
      if (p != null) {
         newdata.setAFDVIPresence((short) p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("AFD2016Value");
      if (p != null) {
         newdata.setAFD2016Value((byte) p.getInitial());
      }
   }

   @Override
   public void addEntityPropertyMapper(
      EntityPropertyMapper aPropertyMapper) throws DataMapperException {
      String id = aPropertyMapper.getModelProperty().getId();
      if (!isOptimizedProperty(id)) {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
