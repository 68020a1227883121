/*
 * Decodes the system-reference fields of one entity from a shared byte buffer into its
 * SystemReferenceData, and can set them back to their modelled initial values. The constructor
 * registers the twelve card fields as optimized properties. map then reads each field straight
 * from the buffer at fixed offsets from the inherited index and stamps the data with the read
 * time. reset restores the initial values, and addEntityPropertyMapper keeps separate property
 * mappers for those same twelve fields out of the superclass.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SystemReferenceData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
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
* the SystemReferenceDataMapper property.
*
**/
public final class SystemReferenceDataMapper
   extends AbstractEntityMapper
{
   /**
    * Shared by every instance and used only for the creation message in the constructor.
    */
   private static Log log = LogFactory.getLog( SystemReferenceDataMapper.class );

   public SystemReferenceDataMapper( String theOID, Entity aEntity,
      int aIndex, EntityData aValue )
      throws DataException
   {
      super( theOID, aEntity,
         aIndex, aValue );
      // The guard avoids building the message string when debug logging is off.
      if (log.isDebugEnabled())
      {
         log.debug( "At index " + aIndex + "; created mapper " +
            SystemReferenceDataMapper.class.getName() + " with OID=" + theOID );
      }
      // These are the same twelve fields that map writes, and addEntityPropertyMapper checks this
      // set to decline a separate mapper for any of them.
      addOptimizedProperty( aEntity.getProperty( "inputCard_A_Present" ) );
      addOptimizedProperty( aEntity.getProperty( "inputCard_B_Present" ) );
      addOptimizedProperty( aEntity.getProperty( "inputCard_C_Present" ) );
      addOptimizedProperty( aEntity.getProperty( "inputCard_D_Present" ) );
      addOptimizedProperty( aEntity.getProperty( "inputCard_A_RefInfo" ) );
      addOptimizedProperty( aEntity.getProperty( "inputCard_B_RefInfo" ) );
      addOptimizedProperty( aEntity.getProperty( "inputCard_C_RefInfo" ) );
      addOptimizedProperty( aEntity.getProperty( "inputCard_D_RefInfo" ) );
      addOptimizedProperty( aEntity.getProperty( "inputCard_A_RefFormat" ) );
      addOptimizedProperty( aEntity.getProperty( "inputCard_B_RefFormat" ) );
      addOptimizedProperty( aEntity.getProperty( "inputCard_C_RefFormat" ) );
      addOptimizedProperty( aEntity.getProperty( "inputCard_D_RefFormat" ) );
   }

   /**
    * Each field is read with an absolute getShort, so the buffer's position is untouched and the
    * buffer's byte order decides which byte is high. The farthest read, at index + 60510, needs
    * the limit to be at least index + 60512, or getShort throws IndexOutOfBoundsException.
    */
   protected void map( ByteBuffer aReadBuffer, long timestamp )
      throws DataException
   {
      // The cast throws ClassCastException if the inherited data is not a SystemReferenceData.
      SystemReferenceData newdata =
         (SystemReferenceData)data;
      // Set specific timestamp on data which is being mapped
      newdata.setTimestamp( timestamp );
      // Only the lowest bit is kept, so the stored value is 0 or 1; a word of 0x0005 gives 1.
      newdata.setInputCard_A_Present( (short)( aReadBuffer.getShort(
         index + 4280 ) & 0x0001 ) );
      // The four cards use the same layout 18688 bytes apart: 4280, 22968, 41656 and 60344 here,
      // and likewise for the RefInfo and RefFormat offsets below.
      newdata.setInputCard_B_Present( (short)( aReadBuffer.getShort(
         index + 22968 ) & 0x0001 ) );
      newdata.setInputCard_C_Present( (short)( aReadBuffer.getShort(
         index + 41656 ) & 0x0001 ) );
      newdata.setInputCard_D_Present( (short)( aReadBuffer.getShort(
         index + 60344 ) & 0x0001 ) );
      // RefInfo sits 164 bytes after Present in each card block and keeps the two lowest bits,
      // giving 0 to 3; a word of 0x0006 gives 2.
      newdata.setInputCard_A_RefInfo( (short)( aReadBuffer.getShort(
         index + 4444 ) & 0x0003 ) );
      newdata.setInputCard_B_RefInfo( (short)( aReadBuffer.getShort(
         index + 23132 ) & 0x0003 ) );
      newdata.setInputCard_C_RefInfo( (short)( aReadBuffer.getShort(
         index + 41820 ) & 0x0003 ) );
      newdata.setInputCard_D_RefInfo( (short)( aReadBuffer.getShort(
         index + 60508 ) & 0x0003 ) );
      // The shift binds tighter than the mask, so bits 8 to 13 of the word at RefInfo's offset
      // plus 2 are kept, giving a range of 0 to 63; 0x2A00 gives 0x2A, which is 42. A negative
      // short is sign-extended before the shift, but the mask drops those extra bits, so 0xFF00
      // gives 63.
      newdata.setInputCard_A_RefFormat( (short)( aReadBuffer.getShort(
         index + 4446 ) >>> 8 & 0x003F ) );
      newdata.setInputCard_B_RefFormat( (short)( aReadBuffer.getShort(
         index + 23134 ) >>> 8 & 0x003F ) );
      newdata.setInputCard_C_RefFormat( (short)( aReadBuffer.getShort(
         index + 41822 ) >>> 8 & 0x003F ) );
      newdata.setInputCard_D_RefFormat( (short)( aReadBuffer.getShort(
         index + 60510 ) >>> 8 & 0x003F ) );
   }

   /**
   * Reset this mapper's properties to their initial conditions.
   * @param timestamp - time at which values are reset.
   **/
   public void reset( long timestamp )
      throws DataException
   {
      // The superclass reset runs first, and a field whose property is absent keeps whatever value
      // it holds after that.
      super.reset( timestamp );
      SystemReferenceData newdata =
         (SystemReferenceData)data;
      // getProperty may return null for a name the entity does not define, hence the null check. A
      // property of another type makes the cast throw ClassCastException.
      ProbingProperty inputCard_A_PresentProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_A_Present" );
      if (inputCard_A_PresentProperty != null)
      {
         newdata.setInputCard_A_Present( (short)inputCard_A_PresentProperty.getInitial() );
      }
      ProbingProperty inputCard_B_PresentProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_B_Present" );
      if (inputCard_B_PresentProperty != null)
      {
         newdata.setInputCard_B_Present( (short)inputCard_B_PresentProperty.getInitial() );
      }
      ProbingProperty inputCard_C_PresentProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_C_Present" );
      if (inputCard_C_PresentProperty != null)
      {
         newdata.setInputCard_C_Present( (short)inputCard_C_PresentProperty.getInitial() );
      }
      ProbingProperty inputCard_D_PresentProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_D_Present" );
      if (inputCard_D_PresentProperty != null)
      {
         newdata.setInputCard_D_Present( (short)inputCard_D_PresentProperty.getInitial() );
      }
      ProbingProperty inputCard_A_RefInfoProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_A_RefInfo" );
      if (inputCard_A_RefInfoProperty != null)
      {
         newdata.setInputCard_A_RefInfo( (short)inputCard_A_RefInfoProperty.getInitial() );
      }
      ProbingProperty inputCard_B_RefInfoProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_B_RefInfo" );
      if (inputCard_B_RefInfoProperty != null)
      {
         newdata.setInputCard_B_RefInfo( (short)inputCard_B_RefInfoProperty.getInitial() );
      }
      ProbingProperty inputCard_C_RefInfoProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_C_RefInfo" );
      if (inputCard_C_RefInfoProperty != null)
      {
         newdata.setInputCard_C_RefInfo( (short)inputCard_C_RefInfoProperty.getInitial() );
      }
      ProbingProperty inputCard_D_RefInfoProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_D_RefInfo" );
      if (inputCard_D_RefInfoProperty != null)
      {
         newdata.setInputCard_D_RefInfo( (short)inputCard_D_RefInfoProperty.getInitial() );
      }
      ProbingProperty inputCard_A_RefFormatProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_A_RefFormat" );
      if (inputCard_A_RefFormatProperty != null)
      {
         newdata.setInputCard_A_RefFormat( (short)inputCard_A_RefFormatProperty.getInitial() );
      }
      ProbingProperty inputCard_B_RefFormatProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_B_RefFormat" );
      if (inputCard_B_RefFormatProperty != null)
      {
         newdata.setInputCard_B_RefFormat( (short)inputCard_B_RefFormatProperty.getInitial() );
      }
      ProbingProperty inputCard_C_RefFormatProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_C_RefFormat" );
      if (inputCard_C_RefFormatProperty != null)
      {
         newdata.setInputCard_C_RefFormat( (short)inputCard_C_RefFormatProperty.getInitial() );
      }
      ProbingProperty inputCard_D_RefFormatProperty =
         (ProbingProperty)getEntity().getProperty( "inputCard_D_RefFormat" );
      if (inputCard_D_RefFormatProperty != null)
      {
         newdata.setInputCard_D_RefFormat( (short)inputCard_D_RefFormatProperty.getInitial() );
      }
   }

   /**
    * Mappers for the twelve optimized fields are dropped without error because map already writes
    * those fields; any other mapper goes to the superclass.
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
