package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.entity.CardRearData;
import com.briberia.monako.data.entity.EntityData;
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
 * AUTO GENERATED CODE - EDIT WITH CAUTION. Each Entity mapper is in charge of coordinating the nitty-gritty details of updating the data model
 * from the contents of the raw byte buffer by parsing it and  assigning the correct values to the corresponding model Data element.
 */
public final class CardRearDataMapper extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(CardRearDataMapper.class);

  public CardRearDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled())
    {
      log.debug("At index " + aIndex + "; created mapper " + CardRearDataMapper.class.getName() + " with OID=" + theOID);
    }

    // The only property, and it is decoded directly in map(), so addEntityPropertyMapper never
    // passes it to the superclass.
    addOptimizedProperty(aEntity.getProperty("rearMismatch"));
  }

  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    final CardRearData newdata = (CardRearData) this.data;
    newdata.setTimestamp(timestamp);
    // The offset is fixed at 0 from this.index, with no probing-property lookup. Only bit 1 of the
    // first 16-bit word is used: a word of 0x0002 or 0x0003 gives 1, and 0x0001 gives 0.
    newdata.setRearMismatch((byte) (aReadBuffer.getShort(this.index+0) >>> 1 & 0x1)); // Bits 1-1
  }

  @Override
  public void reset(final long timestamp) throws DataException
  {
    // Runs before the initial value is applied, so the model's initial value wins. If the property
    // is absent, the superclass value stays.
    super.reset(timestamp);
    final CardRearData newdata = (CardRearData) this.data;
    final ProbingProperty rearMismatchProperty = (ProbingProperty) getEntity().getProperty("rearMismatch");
    if (rearMismatchProperty!=null)
    {
      newdata.setRearMismatch((byte) rearMismatchProperty.getInitial());
    }
  }

  @Override
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException
  {
    // Non optimized property mapper are added by the superclass
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
