/*
 * Decodes a 14-byte record starting at the mapper's index into a CCWSTPageData entity and hands
 * the filled entity to the inherited parse. The constructor marks every decoded property as
 * optimized. addEntityPropertyMapper then refuses separate mappers for those ids, so map is the
 * only writer of these fields. reset restores each field the entity model defines to its initial
 * value. All reads are absolute gets, so the buffer's position is left unchanged.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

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
 * Mapper for CCWSTPageData
 *
 * Added property with Id=packetNumber, index=0, size=5 bits
 * Added property with Id=nbValidPacket, index=0, size=3 bits
 * Added property with Id=p1f1b1, index=1, size=1
 * Added property with Id=p1f1b2, index=2, size=1
 * Added property with Id=p1f2b1, index=3, size=1
 * Added property with Id=p1f2b2, index=4, size=1
 * Added property with Id=p2f1b1, index=5, size=1
 * Added property with Id=p2f1b2, index=6, size=1
 * Added property with Id=p2f2b1, index=7, size=1
 * Added property with Id=p2f2b2, index=8, size=1
 * Added property with Id=p3f1b1, index=9, size=1
 * Added property with Id=p3f1b2, index=10, size=1
 * Added property with Id=p3f2b1, index=11, size=1
 * Added property with Id=p3f2b2, index=12, size=1
 * Added property with Id=metadataPresencef1, index=13, size=1 bits
 * Added property with Id=metadataPresencef2, index=13, size=1 bits
 * Added property with Id=metadataInvalidf1, index=13, size=1 bits
 * Added property with Id=metadataInvalidf2, index=13, size=1 bits
 */

public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {

  /**
   * Static commons-logging logger; the isDebugEnabled guard keeps the debug string from being
   * built when debug output is off.
   */
  private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

  public VideoDataCCWSTPageDataMapper(final String theOID,
                             final Entity aEntity,
                             final int aIndex,
                             final EntityData aValue)
    throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex +
                "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() +
                " with OID=" + theOID);
    }

    // Every id added below joins the optimized set that addEntityPropertyMapper checks. Each one
    // matches a field written directly by map, so a change here must be matched there.
    addOptimizedProperty(aEntity.getProperty("packetNumber"));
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

  @Override
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

    // The inherited data object must be a CCWSTPageData, or this cast throws ClassCastException.
    final CCWSTPageData newdata = (CCWSTPageData) data;
    newdata.setTimestamp(timestamp);

    // Byte 0 holds two fields: packetNumber in its top 5 bits and nbValidPacket in its low 3. The
    // byte is sign-extended to int before >>> 3, and the 0x1f mask removes those extra bits.
    // Example: 0xA5 = 1010 0101 gives packetNumber 10100 = 20.
    newdata.setPacketNumber((byte) ((aReadBuffer.get(index + 0) >>> 3) & 0x1f)); // packetNumber
    // Same byte 0: 0xA5 & 0x7 = 101 = 5, so nbValidPacket holds values 0 to 7.
    newdata.setNbValidPacket((byte) (aReadBuffer.get(index + 0) & 0x7)); // nbValidPacket
    // Bytes 1 to 12 each map to one whole field. The & 0xFF is undone by the byte cast, so the raw
    // bit pattern is stored and values above 127 read back as negative bytes.
    newdata.setP1f1b1((byte) (aReadBuffer.get(index + 1) & 0xFF)); // p1f1b1
    newdata.setP1f1b2((byte) (aReadBuffer.get(index + 2) & 0xFF)); // p1f1b2
    newdata.setP1f2b1((byte) (aReadBuffer.get(index + 3) & 0xFF)); // p1f2b1
    newdata.setP1f2b2((byte) (aReadBuffer.get(index + 4) & 0xFF)); // p1f2b2
    newdata.setP2f1b1((byte) (aReadBuffer.get(index + 5) & 0xFF)); // p2f1b1
    newdata.setP2f1b2((byte) (aReadBuffer.get(index + 6) & 0xFF)); // p2f1b2
    newdata.setP2f2b1((byte) (aReadBuffer.get(index + 7) & 0xFF)); // p2f2b1
    newdata.setP2f2b2((byte) (aReadBuffer.get(index + 8) & 0xFF)); // p2f2b2
    newdata.setP3f1b1((byte) (aReadBuffer.get(index + 9) & 0xFF)); // p3f1b1
    newdata.setP3f1b2((byte) (aReadBuffer.get(index + 10) & 0xFF)); // p3f1b2
    newdata.setP3f2b1((byte) (aReadBuffer.get(index + 11) & 0xFF)); // p3f2b1
    newdata.setP3f2b2((byte) (aReadBuffer.get(index + 12) & 0xFF)); // p3f2b2
    // Byte 13 carries four one-bit flags, from bit 0 to bit 3: presence f1, presence f2, invalid
    // f1, invalid f2. Example: 0x0B = 1011 gives 1, 1, 0, 1. Bits 4 to 7 are not read.
    newdata.setMetadataPresencef1((byte) (aReadBuffer.get(index + 13) & 0x01)); // metadataPresencef1
    // After the shift, the 0x01 mask isolates a single bit, so each flag is always 0 or 1.
    newdata.setMetadataPresencef2((byte) ((aReadBuffer.get(index + 13) >>> 1) & 0x01)); // metadataPresencef2
    newdata.setMetadataInvalidf1((byte) ((aReadBuffer.get(index + 13) >>> 2) & 0x01)); // metadataInvalidf1
    newdata.setMetadataInvalidf2((byte) ((aReadBuffer.get(index + 13) >>> 3) & 0x01)); // metadataInvalidf2

    // Called only after every field has been written, so parse sees a complete page from this
    // record. The buffer must reach index + 13, or an earlier get throws IndexOutOfBoundsException
    // before parse is reached.
    this.parse(newdata);
    
  }

  @Override
  public void reset(final long timestamp) throws DataException {
    // The superclass reset runs first; the field defaults below are applied after it.
    super.reset(timestamp);
    final CCWSTPageData newdata = (CCWSTPageData) data;
    // The same pattern repeats for all 18 properties. A property absent from the entity model
    // leaves its field unchanged.
    final ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
    if (packetNumberProperty != null) {
      // The initial value is narrowed with a byte cast, which keeps only the low 8 bits; an
      // initial of 300 would become 44.
      newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
    }
    final ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
    if (nbValidPacketProperty != null) {
      newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
    }
    final ProbingProperty p1f1b1Property = (ProbingProperty) getEntity().getProperty("p1f1b1");
    if (p1f1b1Property != null) {
      newdata.setP1f1b1((byte)p1f1b1Property.getInitial());
    }
    final ProbingProperty p1f1b2Property = (ProbingProperty) getEntity().getProperty("p1f1b2");
    if (p1f1b2Property != null) {
      newdata.setP1f1b2((byte)p1f1b2Property.getInitial());
    }
    final ProbingProperty p1f2b1Property = (ProbingProperty) getEntity().getProperty("p1f2b1");
    if (p1f2b1Property != null) {
      newdata.setP1f2b1((byte)p1f2b1Property.getInitial());
    }
    final ProbingProperty p1f2b2Property = (ProbingProperty) getEntity().getProperty("p1f2b2");
    if (p1f2b2Property != null) {
      newdata.setP1f2b2((byte)p1f2b2Property.getInitial());
    }
    final ProbingProperty p2f1b1Property = (ProbingProperty) getEntity().getProperty("p2f1b1");
    if (p2f1b1Property != null) {
      newdata.setP2f1b1((byte)p2f1b1Property.getInitial());
    }
    final ProbingProperty p2f1b2Property = (ProbingProperty) getEntity().getProperty("p2f1b2");
    if (p2f1b2Property != null) {
      newdata.setP2f1b2((byte)p2f1b2Property.getInitial());
    }
    final ProbingProperty p2f2b1Property = (ProbingProperty) getEntity().getProperty("p2f2b1");
    if (p2f2b1Property != null) {
      newdata.setP2f2b1((byte)p2f2b1Property.getInitial());
    }
    final ProbingProperty p2f2b2Property = (ProbingProperty) getEntity().getProperty("p2f2b2");
    if (p2f2b2Property != null) {
      newdata.setP2f2b2((byte)p2f2b2Property.getInitial());
    }
    final ProbingProperty p3f1b1Property = (ProbingProperty) getEntity().getProperty("p3f1b1");
    if (p3f1b1Property != null) {
      newdata.setP3f1b1((byte)p3f1b1Property.getInitial());
    }
    final ProbingProperty p3f1b2Property = (ProbingProperty) getEntity().getProperty("p3f1b2");
    if (p3f1b2Property != null) {
      newdata.setP3f1b2((byte)p3f1b2Property.getInitial());
    }
    final ProbingProperty p3f2b1Property = (ProbingProperty) getEntity().getProperty("p3f2b1");
    if (p3f2b1Property != null) {
      newdata.setP3f2b1((byte)p3f2b1Property.getInitial());
    }
    final ProbingProperty p3f2b2Property = (ProbingProperty) getEntity().getProperty("p3f2b2");
    if (p3f2b2Property != null) {
      newdata.setP3f2b2((byte)p3f2b2Property.getInitial());
    }
    final ProbingProperty metadataPresencef1Property = (ProbingProperty) getEntity().getProperty("metadataPresencef1");
    if (metadataPresencef1Property != null) {
      newdata.setMetadataPresencef1((byte)metadataPresencef1Property.getInitial());
    }
    final ProbingProperty metadataPresencef2Property = (ProbingProperty) getEntity().getProperty("metadataPresencef2");
    if (metadataPresencef2Property != null) {
      newdata.setMetadataPresencef2((byte)metadataPresencef2Property.getInitial());
    }
    final ProbingProperty metadataInvalidf1Property = (ProbingProperty) getEntity().getProperty("metadataInvalidf1");
    if (metadataInvalidf1Property != null) {
      newdata.setMetadataInvalidf1((byte)metadataInvalidf1Property.getInitial());
    }
    final ProbingProperty metadataInvalidf2Property = (ProbingProperty) getEntity().getProperty("metadataInvalidf2");
    if (metadataInvalidf2Property != null) {
      // This is the last of the 18 fields; reset has no other side effect beyond the superclass
      // call.
      newdata.setMetadataInvalidf2((byte)metadataInvalidf2Property.getInitial());
    }
  }

  /**
   * Override behaviour so that we do not map any optimized properties.
   *
   * @param aPropertyMapper the property mapper to add
   */
  @Override
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Optimized ids are filtered out, so no property mapper can overwrite the values that map
    // writes straight from the buffer.
    if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }


}
