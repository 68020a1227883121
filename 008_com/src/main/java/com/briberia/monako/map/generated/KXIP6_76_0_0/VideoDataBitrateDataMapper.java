/*
 * Fills a BitrateData entity from a little-endian binary record. The constructor marks
 * bitratePackets and bitrateTime as optimized. mapFifo then decodes both fields itself, and
 * addEntityPropertyMapper drops per-property mappers for them, so each field has a single writer.
 * map only stamps the time. reset restores both fields to the initial values from the entity
 * model.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for BitrateData
 *
 * Added property with Id=bitratePackets, index=1
 * Added property with Id=bitrateTime, index=5
 */

public final class VideoDataBitrateDataMapper extends AbstractEntityMapper {

  /**
   * Static commons-logging logger; the isDebugEnabled check in the constructor avoids building the
   * message when debug output is off.
   */
  private static Log log = LogFactory.getLog(VideoDataBitrateDataMapper.class);

  public VideoDataBitrateDataMapper(final String theOID,
                             final Entity aEntity,
                             final int aIndex,
                             final EntityData aValue)
    throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex +
                "; created mapper " + VideoDataBitrateDataMapper.class.getName() +
                " with OID=" + theOID);
    }

    // These two ids form the optimized set that addEntityPropertyMapper checks; mappers added
    // after construction for either id are dropped.
    addOptimizedProperty(aEntity.getProperty("bitratePackets"));
    addOptimizedProperty(aEntity.getProperty("bitrateTime"));
  }

  /**
   * Sets only the timestamp; the two field values come from mapFifo alone.
   */
  @Override
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final BitrateData newdata = (BitrateData) data;
    newdata.setTimestamp(timestamp);
  }

  @Override
  protected void mapFifo(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

    final BitrateData newdata = (BitrateData) data;

    // order() changes the buffer's own byte-order setting, and that setting stays in effect after
    // this method returns.
    aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // Absolute read at byte offset 1, not relative to index. Example: bytes 1..4 = 10 27 00 FF
    // give the int 0xFF002710, and the mask keeps 0x002710 = 10000, dropping byte 4.
    newdata.setBitratePackets((int) (aReadBuffer.getInt(1) & 0xFFFFFF )); // bitratePackets 24 bits
    // Eight bytes at offsets 5..12, so the buffer needs at least 13 bytes or getLong throws
    // IndexOutOfBoundsException.
    newdata.setBitrateTime(aReadBuffer.getLong(5)); // bitrateTime

        // Runs only after both fields are stored, so it works on the two values from the same
        // record.
        newdata.adjustBitrate();

  }

  @Override
  public void reset(final long timestamp) throws DataException {
    // The superclass reset runs first; the per-field initial values set below are applied after
    // it.
    super.reset(timestamp);
    final BitrateData newdata = (BitrateData) data;
    final ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity().getProperty("bitratePackets");
    // A property missing from the entity model leaves its field unchanged.
    if (bitratePacketsProperty != null) {
      newdata.setBitratePackets(bitratePacketsProperty.getInitial());
    }
    final ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity().getProperty("bitrateTime");
    if (bitrateTimeProperty != null) {
      newdata.setBitrateTime(bitrateTimeProperty.getInitial());
    }
  }

  /**
   * Override behaviour so that we do not map any optimized properties.
   *
   * @param aPropertyMapper the property mapper to add
   */
  @Override
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Skips any mapper whose property id was registered as optimized, so it cannot overwrite the
    // values written by mapFifo.
    if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }


}
