/*
 * Decodes a 14-byte record that starts at index into a CCWSTPageData, then passes the entity to
 * the inherited parse step. The constructor registers eighteen fields as optimized, and
 * addEntityPropertyMapper refuses per-property mappers for them, so map is where those fields are
 * filled from the buffer. reset sets each of the same eighteen fields back to the initial value of
 * its ProbingProperty. map uses absolute gets and so leaves the buffer position unchanged.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractCCWSTPageMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p><b>GENERATED FILE</b></p>
 * <p>Mapper to map the content of the buffer to the model
 * defined by the corresponding {@link CCWSTPageData} object.</p>
 **/
public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {

     private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

     public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
          super(theOID, aEntity, aIndex, aValue);
          if(log.isDebugEnabled()) {
               log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
          }
          //Optimized properties are handled outside of this object.
          addOptimizedProperty(aEntity.getProperty("packetNumber"));
          // The eighteen ids registered here match the fields written by map and restored by
          // reset. A field added to map without being registered here would also receive a
          // separate property mapper through addEntityPropertyMapper.
          addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
          addOptimizedProperty(aEntity.getProperty("p1f1b1"));
          addOptimizedProperty(aEntity.getProperty("p1f1b2"));
          addOptimizedProperty(aEntity.getProperty("p1f2b1"));
          addOptimizedProperty(aEntity.getProperty("p1f2b2"));
          addOptimizedProperty(aEntity.getProperty("p2f1b1"));
          addOptimizedProperty(aEntity.getProperty("p2f1b2"));
          addOptimizedProperty(aEntity.getProperty("p2f2b1"));
          addOptimizedProperty(aEntity.getProperty("p2f2b2"));
          addOptimizedProperty(aEntity.getProperty("p3f1b1"));
          addOptimizedProperty(aEntity.getProperty("p3f1b2"));
          addOptimizedProperty(aEntity.getProperty("p3f2b1"));
          addOptimizedProperty(aEntity.getProperty("p3f2b2"));
          addOptimizedProperty(aEntity.getProperty("metadataPresencef1"));
          addOptimizedProperty(aEntity.getProperty("metadataPresencef2"));
          addOptimizedProperty(aEntity.getProperty("metadataInvalidf1"));
          addOptimizedProperty(aEntity.getProperty("metadataInvalidf2"));
     }

     /**
      * Reads the fixed offsets index+0 to index+13, so the buffer limit must exceed index+13 or
      * get throws IndexOutOfBoundsException.
      */
     @Override
     protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
          CCWSTPageData newdata = (CCWSTPageData)data;
          // Byte 0 holds packetNumber in its top five bits and nbValidPacket in its low three:
          // 0xAB (1010 1011) gives packetNumber 21 and nbValidPacket 3. The sign extension from
          // get does not leak in, because each mask keeps only bits that came from the byte. Bytes
          // 1 to 12 are copied whole into the twelve p fields, since a shift of 0 and a mask of
          // 0xFF leave each byte unchanged. Byte 13 carries four flags in bits 0 to 3: 0x05 sets
          // metadataPresencef1 and metadataInvalidf1 to 1 and the other two to 0, and bits 4 to 7
          // are ignored.
          newdata.setTimestamp(timestamp);

          //Handling packetNumber parameter
          newdata.setPacketNumber((byte)((( aReadBuffer.get(index + 0)  >>> 3)) & 0x1F));
          //Handling nbValidPacket parameter
          newdata.setNbValidPacket((byte)((( aReadBuffer.get(index + 0) )) & 0x7));
          //Handling p1f1b1 parameter
          newdata.setP1f1b1((byte)((( aReadBuffer.get(index + 1)  >>> 0)) & 0xFF));
          //Handling p1f1b2 parameter
          newdata.setP1f1b2((byte)((( aReadBuffer.get(index + 2)  >>> 0)) & 0xFF));
          //Handling p1f2b1 parameter
          newdata.setP1f2b1((byte)((( aReadBuffer.get(index + 3)  >>> 0)) & 0xFF));
          //Handling p1f2b2 parameter
          newdata.setP1f2b2((byte)((( aReadBuffer.get(index + 4)  >>> 0)) & 0xFF));
          //Handling p2f1b1 parameter
          newdata.setP2f1b1((byte)((( aReadBuffer.get(index + 5)  >>> 0)) & 0xFF));
          //Handling p2f1b2 parameter
          newdata.setP2f1b2((byte)((( aReadBuffer.get(index + 6)  >>> 0)) & 0xFF));
          //Handling p2f2b1 parameter
          newdata.setP2f2b1((byte)((( aReadBuffer.get(index + 7)  >>> 0)) & 0xFF));
          //Handling p2f2b2 parameter
          newdata.setP2f2b2((byte)((( aReadBuffer.get(index + 8)  >>> 0)) & 0xFF));
          //Handling p3f1b1 parameter
          newdata.setP3f1b1((byte)((( aReadBuffer.get(index + 9)  >>> 0)) & 0xFF));
          //Handling p3f1b2 parameter
          newdata.setP3f1b2((byte)((( aReadBuffer.get(index + 10)  >>> 0)) & 0xFF));
          //Handling p3f2b1 parameter
          newdata.setP3f2b1((byte)((( aReadBuffer.get(index + 11)  >>> 0)) & 0xFF));
          //Handling p3f2b2 parameter
          newdata.setP3f2b2((byte)((( aReadBuffer.get(index + 12)  >>> 0)) & 0xFF));
          //Handling metadataPresencef1 parameter
          newdata.setMetadataPresencef1((byte)((( aReadBuffer.get(index + 13)  >>> 0)) & 0x1));
          //Handling metadataPresencef2 parameter
          newdata.setMetadataPresencef2((byte)((( aReadBuffer.get(index + 13)  >>> 1)) & 0x1));
          //Handling metadataInvalidf1 parameter
          newdata.setMetadataInvalidf1((byte)((( aReadBuffer.get(index + 13)  >>> 2)) & 0x1));
          //Handling metadataInvalidf2 parameter
          newdata.setMetadataInvalidf2((byte)((( aReadBuffer.get(index + 13)  >>> 3)) & 0x1));
          // Called last, so parse receives every field decoded in this call together with the new
          // timestamp.
          parse(newdata);
     }
     
     /**
      * Each restored value is narrowed with a byte cast, so an integer initial value outside -128
      * to 127 keeps only its low eight bits; for example, 200 becomes -56.
      */
     @Override
     public void reset(long timestamp) throws DataException{
          // The inherited reset runs first, so the field values set after it are the ones left in
          // place.
          super.reset(timestamp);
          // The same entity instance that map fills, so reset and map act on one object.
          CCWSTPageData newdata = (CCWSTPageData)data;
          //Handling packetNumber parameter
          ProbingProperty packetNumberProperty = (ProbingProperty)getEntity().getProperty("packetNumber");
          // A property missing from the entity model leaves its field at the value it already
          // held; each field below follows the same rule.
          if(packetNumberProperty != null)
               newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
          //Handling nbValidPacket parameter
          ProbingProperty nbValidPacketProperty = (ProbingProperty)getEntity().getProperty("nbValidPacket");
          if(nbValidPacketProperty != null)
               newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
          //Handling p1f1b1 parameter
          ProbingProperty p1f1b1Property = (ProbingProperty)getEntity().getProperty("p1f1b1");
          if(p1f1b1Property != null)
               newdata.setP1f1b1((byte)p1f1b1Property.getInitial());
          //Handling p1f1b2 parameter
          ProbingProperty p1f1b2Property = (ProbingProperty)getEntity().getProperty("p1f1b2");
          if(p1f1b2Property != null)
               newdata.setP1f1b2((byte)p1f1b2Property.getInitial());
          //Handling p1f2b1 parameter
          ProbingProperty p1f2b1Property = (ProbingProperty)getEntity().getProperty("p1f2b1");
          if(p1f2b1Property != null)
               newdata.setP1f2b1((byte)p1f2b1Property.getInitial());
          //Handling p1f2b2 parameter
          ProbingProperty p1f2b2Property = (ProbingProperty)getEntity().getProperty("p1f2b2");
          if(p1f2b2Property != null)
               newdata.setP1f2b2((byte)p1f2b2Property.getInitial());
          //Handling p2f1b1 parameter
          ProbingProperty p2f1b1Property = (ProbingProperty)getEntity().getProperty("p2f1b1");
          if(p2f1b1Property != null)
               newdata.setP2f1b1((byte)p2f1b1Property.getInitial());
          //Handling p2f1b2 parameter
          ProbingProperty p2f1b2Property = (ProbingProperty)getEntity().getProperty("p2f1b2");
          if(p2f1b2Property != null)
               newdata.setP2f1b2((byte)p2f1b2Property.getInitial());
          //Handling p2f2b1 parameter
          ProbingProperty p2f2b1Property = (ProbingProperty)getEntity().getProperty("p2f2b1");
          if(p2f2b1Property != null)
               newdata.setP2f2b1((byte)p2f2b1Property.getInitial());
          //Handling p2f2b2 parameter
          ProbingProperty p2f2b2Property = (ProbingProperty)getEntity().getProperty("p2f2b2");
          if(p2f2b2Property != null)
               newdata.setP2f2b2((byte)p2f2b2Property.getInitial());
          //Handling p3f1b1 parameter
          ProbingProperty p3f1b1Property = (ProbingProperty)getEntity().getProperty("p3f1b1");
          if(p3f1b1Property != null)
               newdata.setP3f1b1((byte)p3f1b1Property.getInitial());
          //Handling p3f1b2 parameter
          ProbingProperty p3f1b2Property = (ProbingProperty)getEntity().getProperty("p3f1b2");
          if(p3f1b2Property != null)
               newdata.setP3f1b2((byte)p3f1b2Property.getInitial());
          //Handling p3f2b1 parameter
          ProbingProperty p3f2b1Property = (ProbingProperty)getEntity().getProperty("p3f2b1");
          if(p3f2b1Property != null)
               newdata.setP3f2b1((byte)p3f2b1Property.getInitial());
          //Handling p3f2b2 parameter
          ProbingProperty p3f2b2Property = (ProbingProperty)getEntity().getProperty("p3f2b2");
          if(p3f2b2Property != null)
               newdata.setP3f2b2((byte)p3f2b2Property.getInitial());
          //Handling metadataPresencef1 parameter
          ProbingProperty metadataPresencef1Property = (ProbingProperty)getEntity().getProperty("metadataPresencef1");
          // The four flag fields take their initial values as given, with no masking to a single
          // bit as map applies.
          if(metadataPresencef1Property != null)
               newdata.setMetadataPresencef1((byte)metadataPresencef1Property.getInitial());
          //Handling metadataPresencef2 parameter
          ProbingProperty metadataPresencef2Property = (ProbingProperty)getEntity().getProperty("metadataPresencef2");
          if(metadataPresencef2Property != null)
               newdata.setMetadataPresencef2((byte)metadataPresencef2Property.getInitial());
          //Handling metadataInvalidf1 parameter
          ProbingProperty metadataInvalidf1Property = (ProbingProperty)getEntity().getProperty("metadataInvalidf1");
          if(metadataInvalidf1Property != null)
               newdata.setMetadataInvalidf1((byte)metadataInvalidf1Property.getInitial());
          //Handling metadataInvalidf2 parameter
          ProbingProperty metadataInvalidf2Property = (ProbingProperty)getEntity().getProperty("metadataInvalidf2");
          if(metadataInvalidf2Property != null)
               newdata.setMetadataInvalidf2((byte)metadataInvalidf2Property.getInitial());
     }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers whose model property id is one of the eighteen optimized ids are dropped without
        // error, so no separate property mapper is attached for them and their values come from
        // map.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
