/*
 * Reads eight timecode bytes for one entity from a shared buffer into TimecodeData, then calls the
 * inherited parseDateAndTimecode; it can also reset those bytes to their modelled initial values.
 * The constructor registers the eight byte fields as optimized properties, map fills them directly
 * from the buffer, and addEntityPropertyMapper keeps separate mappers for them out of the
 * superclass. The class shares its simple name with its superclass, so the superclass is written
 * fully qualified.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
*
* Generated class implementing a data mapper for data modelled by
* the TimecodeDataMapper property.
*
**/
public final class TimecodeDataMapper
   extends com.briberia.monako.map.basic.TimecodeDataMapper
{
   private static Log log = LogFactory.getLog( TimecodeDataMapper.class );

   public TimecodeDataMapper( String theOID, Entity aEntity,
      int aIndex, EntityData aValue )
      throws DataException
   {
      super( theOID, aEntity,
         aIndex, aValue );
      if (log.isDebugEnabled())
      {
         log.debug( "At index " + aIndex + "; created mapper " +
            TimecodeDataMapper.class.getName() + " with OID=" + theOID );
      }
      // Registers the same eight fields that map writes, so addEntityPropertyMapper can refuse
      // separate mappers for them.
      addOptimizedProperty( aEntity.getProperty( "LTC0" ) );
      addOptimizedProperty( aEntity.getProperty( "LTC1" ) );
      addOptimizedProperty( aEntity.getProperty( "LTC2" ) );
      addOptimizedProperty( aEntity.getProperty( "LTC3" ) );
      addOptimizedProperty( aEntity.getProperty( "LTC4" ) );
      addOptimizedProperty( aEntity.getProperty( "LTC5" ) );
      addOptimizedProperty( aEntity.getProperty( "LTC6" ) );
      addOptimizedProperty( aEntity.getProperty( "LTC7" ) );
   }

   /**
    * Reads the bytes at index through index + 7 with absolute gets, leaving the buffer position
    * alone; the limit must be at least index + 8.
    */
   protected void map( ByteBuffer aReadBuffer, long timestamp )
      throws DataException
   {
      TimecodeData newdata =
         (TimecodeData)data;
      // Set specific timestamp on data which is being mapped
      newdata.setTimestamp( timestamp );
      // Bytes are taken swapped within each pair: LTC0 from offset 1, LTC1 from 0, LTC2 from 3,
      // and so on. A buffer holding 0x12 0x34 at index therefore gives LTC0 = 0x34 and LTC1 =
      // 0x12.
      newdata.setLTC0( (byte)( aReadBuffer.get(
         index + 1 ) & 0xFF ) );
      // The mask followed by the cast back to byte keeps the same 8 bits, so a byte 0xC3 is stored
      // as -61.
      newdata.setLTC1( (byte)( aReadBuffer.get(
         index + 0 ) & 0xFF ) );
      newdata.setLTC2( (byte)( aReadBuffer.get(
         index + 3 ) & 0xFF ) );
      newdata.setLTC3( (byte)( aReadBuffer.get(
         index + 2 ) & 0xFF ) );
      newdata.setLTC4( (byte)( aReadBuffer.get(
         index + 5 ) & 0xFF ) );
      newdata.setLTC5( (byte)( aReadBuffer.get(
         index + 4 ) & 0xFF ) );
      newdata.setLTC6( (byte)( aReadBuffer.get(
         index + 7 ) & 0xFF ) );
      newdata.setLTC7( (byte)( aReadBuffer.get(
         index + 6 ) & 0xFF ) );
      // Called only after the timestamp and all eight fields are set, so it sees this read's
      // bytes.
      parseDateAndTimecode();
   }

   /**
   * Reset this mapper's properties to their initial conditions.
   * @param timestamp - time at which values are reset.
   **/
   public void reset( long timestamp )
      throws DataException
   {
      // The superclass reset comes first, and a field whose property is missing keeps the value it
      // holds after that.
      super.reset( timestamp );
      TimecodeData newdata =
         (TimecodeData)data;
      // Null is checked because getProperty may return null for an undefined name; a property that
      // is not a ProbingProperty makes the cast throw.
      ProbingProperty LTC0Property =
         (ProbingProperty)getEntity().getProperty( "LTC0" );
      if (LTC0Property != null)
      {
         newdata.setLTC0( (byte)LTC0Property.getInitial() );
      }
      ProbingProperty LTC1Property =
         (ProbingProperty)getEntity().getProperty( "LTC1" );
      if (LTC1Property != null)
      {
         newdata.setLTC1( (byte)LTC1Property.getInitial() );
      }
      ProbingProperty LTC2Property =
         (ProbingProperty)getEntity().getProperty( "LTC2" );
      if (LTC2Property != null)
      {
         newdata.setLTC2( (byte)LTC2Property.getInitial() );
      }
      ProbingProperty LTC3Property =
         (ProbingProperty)getEntity().getProperty( "LTC3" );
      if (LTC3Property != null)
      {
         newdata.setLTC3( (byte)LTC3Property.getInitial() );
      }
      ProbingProperty LTC4Property =
         (ProbingProperty)getEntity().getProperty( "LTC4" );
      if (LTC4Property != null)
      {
         newdata.setLTC4( (byte)LTC4Property.getInitial() );
      }
      ProbingProperty LTC5Property =
         (ProbingProperty)getEntity().getProperty( "LTC5" );
      if (LTC5Property != null)
      {
         newdata.setLTC5( (byte)LTC5Property.getInitial() );
      }
      ProbingProperty LTC6Property =
         (ProbingProperty)getEntity().getProperty( "LTC6" );
      if (LTC6Property != null)
      {
         newdata.setLTC6( (byte)LTC6Property.getInitial() );
      }
      ProbingProperty LTC7Property =
         (ProbingProperty)getEntity().getProperty( "LTC7" );
      if (LTC7Property != null)
      {
         newdata.setLTC7( (byte)LTC7Property.getInitial() );
      }
   }

   /**
    * Mappers for the eight optimized LTC fields are dropped silently, since map writes those
    * fields itself.
    */
   public void addEntityPropertyMapper( EntityPropertyMapper aPropertyMapper )
      throws DataMapperException
   {
      if (!isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ))
      {
         super.addEntityPropertyMapper( aPropertyMapper );
      }
   }
}
