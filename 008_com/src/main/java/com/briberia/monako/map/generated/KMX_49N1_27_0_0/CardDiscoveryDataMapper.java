/*
 * Decodes one card discovery record from the read buffer into a CardDiscoveryData. The constructor
 * resolves each field's byte offset from the entity's probing properties, falling back to fixed
 * offsets, and marks those properties as optimized so addEntityPropertyMapper keeps their mappers
 * away from the superclass. map then reads every field at index plus its offset, pulling several
 * bit fields out of one shared status word. reset restores each field to its property's initial
 * value after the superclass reset. Offsets are fixed at construction, so later changes to the
 * entity's properties do not move them.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.entity.CardDiscoveryData;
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
public final class CardDiscoveryDataMapper extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(CardDiscoveryDataMapper.class);

  /**
   * Byte offsets of each field relative to this.index, assigned once in the constructor; several
   * bit fields share one 16-bit word and so the same offset.
   */
  private final int dataValid;
  private final int configuredSdiIndex;
  private final int buildNumber;
  private final int densiteFrameIpAddress;
  private final int densiteFrameSlotNumber;
  private final int headId;
  /**
   * frameFan1 through densiteLedStatus all fall back to offset 16 because map reads them as
   * different bits of the same short.
   */
  private final int frameFan1;
  private final int frameFan2;
  private final int ps2Fan;
  private final int ps1Fan;
  private final int ps1Status;
  private final int ps2Status;
  private final int ps1Voltage;
  private final int ps2Voltage;
  private final int densiteLedStatus;
  private final int densiteFrameType;
  private final int cardIpAddress;

  /**
   * Each final offset must be assigned on both branches of its lookup, which is why every fallback
   * sits in an else branch.
   */
  public CardDiscoveryDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    // Checking isDebugEnabled first skips building the message string when debug output is off.
    if (log.isDebugEnabled())
    {
      log.debug("At index " + aIndex + "; created mapper " + CardDiscoveryDataMapper.class.getName() + " with OID=" + theOID);
    }

    // A missing probing property is logged as an error but does not stop construction; the
    // fallback offset is used instead.
    ProbingProperty prop = getEntity().getProbingProperty("dataValid");
    if (prop != null)
    {
      this.dataValid = prop.getOffset();
    }
    else
    {
      this.dataValid = 0;
      log.error("Property for dataValid is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("configuredSdiIndex");
    if (prop != null)
    {
      this.configuredSdiIndex = prop.getOffset();
    }
    else
    {
      // The fallbacks follow the record layout by field width: dataValid short at 0,
      // configuredSdiIndex short at 2, buildNumber int at 4 to 7, frame address int at 8, slot and
      // head shorts at 12 and 14.
      this.configuredSdiIndex = 2;
      log.error("Property for configuredSdiIndex is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("buildNumber");
    if (prop != null)
    {
      this.buildNumber = prop.getOffset();
    }
    else
    {
      this.buildNumber = 4;
      log.error("Property for buildNumber is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("densiteFrameIpAddress");
    if (prop != null)
    {
      this.densiteFrameIpAddress = prop.getOffset();
    }
    else
    {
      this.densiteFrameIpAddress = 8;
      log.error("Property for densiteFrameIpAddress is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("densiteFrameSlotNumber");
    if (prop != null)
    {
      this.densiteFrameSlotNumber = prop.getOffset();
    }
    else
    {
      this.densiteFrameSlotNumber = 12;
      log.error("Property for densiteFrameSlotNumber is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("headId");
    if (prop != null)
    {
      this.headId = prop.getOffset();
    }
    else
    {
      this.headId = 14;
      log.error("Property for headId is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("frameFan1");
    if (prop != null)
    {
      this.frameFan1 = prop.getOffset();
    }
    else
    {
      this.frameFan1 = 16;
      log.error("Property for frameFan1 is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("frameFan2");
    if (prop != null)
    {
      this.frameFan2 = prop.getOffset();
    }
    else
    {
      this.frameFan2 = 16;
      log.error("Property for frameFan2 is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("ps2Fan");
    if (prop != null)
    {
      this.ps2Fan = prop.getOffset();
    }
    else
    {
      this.ps2Fan = 16;
      log.error("Property for ps2Fan is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("ps1Fan");
    if (prop != null)
    {
      this.ps1Fan = prop.getOffset();
    }
    else
    {
      this.ps1Fan = 16;
      log.error("Property for ps1Fan is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("ps1Status");
    if (prop != null)
    {
      this.ps1Status = prop.getOffset();
    }
    else
    {
      this.ps1Status = 16;
      log.error("Property for ps1Status is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("ps2Status");
    if (prop != null)
    {
      this.ps2Status = prop.getOffset();
    }
    else
    {
      this.ps2Status = 16;
      log.error("Property for ps2Status is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("ps1Voltage");
    if (prop != null)
    {
      this.ps1Voltage = prop.getOffset();
    }
    else
    {
      this.ps1Voltage = 16;
      log.error("Property for ps1Voltage is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("ps2Voltage");
    if (prop != null)
    {
      this.ps2Voltage = prop.getOffset();
    }
    else
    {
      this.ps2Voltage = 16;
      log.error("Property for ps2Voltage is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("densiteLedStatus");
    if (prop != null)
    {
      this.densiteLedStatus = prop.getOffset();
    }
    else
    {
      this.densiteLedStatus = 16;
      log.error("Property for densiteLedStatus is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("densiteFrameType");
    if (prop != null)
    {
      this.densiteFrameType = prop.getOffset();
    }
    else
    {
      // Frame type is a single byte at 20 and the card address an int at 22, so the fallback
      // layout spans bytes 0 to 25.
      this.densiteFrameType = 20;
      log.error("Property for densiteFrameType is null for mapper " + getURI());
    }

    prop = getEntity().getProbingProperty("cardIpAddress");
    if (prop != null)
    {
      this.cardIpAddress = prop.getOffset();
    }
    else
    {
      this.cardIpAddress = 22;
      log.error("Property for cardIpAddress is null for mapper " + getURI());
    }
    // Registering these properties makes isOptimizedProperty true for them, so
    // addEntityPropertyMapper skips their per-property mappers and map sets the values directly.
    addOptimizedProperty(aEntity.getProperty("dataValid"));
    addOptimizedProperty(aEntity.getProperty("configuredSdiIndex"));
    addOptimizedProperty(aEntity.getProperty("buildNumber"));
    addOptimizedProperty(aEntity.getProperty("densiteFrameIpAddress"));
    addOptimizedProperty(aEntity.getProperty("densiteFrameSlotNumber"));
    addOptimizedProperty(aEntity.getProperty("headId"));
    addOptimizedProperty(aEntity.getProperty("frameFan1"));
    addOptimizedProperty(aEntity.getProperty("frameFan2"));
    addOptimizedProperty(aEntity.getProperty("ps2Fan"));
    addOptimizedProperty(aEntity.getProperty("ps1Fan"));
    addOptimizedProperty(aEntity.getProperty("ps1Status"));
    addOptimizedProperty(aEntity.getProperty("ps2Status"));
    addOptimizedProperty(aEntity.getProperty("ps1Voltage"));
    addOptimizedProperty(aEntity.getProperty("ps2Voltage"));
    addOptimizedProperty(aEntity.getProperty("densiteLedStatus"));
    addOptimizedProperty(aEntity.getProperty("densiteFrameType"));
    addOptimizedProperty(aEntity.getProperty("cardIpAddress"));
  }

  /**
   * Uses absolute ByteBuffer getters, so the buffer position does not move and the read order does
   * not matter; multi-byte values follow the buffer's byte order, and an offset past the limit
   * throws IndexOutOfBoundsException.
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    // this.data must be a CardDiscoveryData, or the cast throws ClassCastException.
    final CardDiscoveryData newdata = (CardDiscoveryData) this.data;
    newdata.setTimestamp(timestamp);
    // Only bit 0 is kept: a word of 0x0003 yields 1.
    newdata.setDataValid((short) (aReadBuffer.getShort(this.index+this.dataValid) & 0x1)); // Bits 0-0
    // All 16 bits are stored, so a value above 0x7FFF appears negative in the short.
    newdata.setConfiguredSdiIndex((short) aReadBuffer.getShort(this.index+this.configuredSdiIndex)); // Bits 0-15
    newdata.setBuildNumber(aReadBuffer.getInt(this.index+this.buildNumber)); // Bits 0-31
    newdata.setDensiteFrameIpAddress(aReadBuffer.getInt(this.index+this.densiteFrameIpAddress)); // Bits 0-31
    newdata.setDensiteFrameSlotNumber((short) aReadBuffer.getShort(this.index+this.densiteFrameSlotNumber)); // Bits 0-15
    newdata.setHeadId((short) aReadBuffer.getShort(this.index+this.headId)); // Bits 0-15
    newdata.setFrameFan1((short) (aReadBuffer.getShort(this.index+this.frameFan1) & 0x1)); // Bits 0-0
    // Example: a status word of 0x00F2 shifted right by 1 is 0x79, and masking with 0x1 gives 1.
    newdata.setFrameFan2((short) (aReadBuffer.getShort(this.index+this.frameFan2) >>> 1 & 0x1)); // Bits 1-1
    newdata.setPs2Fan((short) (aReadBuffer.getShort(this.index+this.ps2Fan) >>> 2 & 0x1)); // Bits 2-2
    newdata.setPs1Fan((short) (aReadBuffer.getShort(this.index+this.ps1Fan) >>> 3 & 0x1)); // Bits 3-3
    // Two-bit field: a word of 0x0030 shifted by 4 gives 3; the mask also drops the sign-extension
    // bits getShort brings in for negative words.
    newdata.setPs1Status((short) (aReadBuffer.getShort(this.index+this.ps1Status) >>> 4 & 0x3)); // Bits 4-5
    newdata.setPs2Status((short) (aReadBuffer.getShort(this.index+this.ps2Status) >>> 6 & 0x3)); // Bits 6-7
    newdata.setPs1Voltage((short) (aReadBuffer.getShort(this.index+this.ps1Voltage) >>> 9 & 0x1)); // Bits 9-9
    newdata.setPs2Voltage((short) (aReadBuffer.getShort(this.index+this.ps2Voltage) >>> 10 & 0x1)); // Bits 10-10
    // Example: a word of 0x2000 gives (0x2000 >>> 12) & 0x3 = 2.
    newdata.setDensiteLedStatus((short) (aReadBuffer.getShort(this.index+this.densiteLedStatus) >>> 12 & 0x3)); // Bits 12-13
    // A single byte, stored signed, so 0xFF reads as -1.
    newdata.setDensiteFrameType((byte) aReadBuffer.get(this.index+this.densiteFrameType)); // Bits 0-7
    newdata.setCardIpAddress(aReadBuffer.getInt(this.index+this.cardIpAddress)); // Bits 0-31
  }

  /**
   * super.reset runs first, so the initial values set below are what remain; a field whose
   * property is missing keeps its last mapped value.
   */
  @Override
  public void reset(final long timestamp) throws DataException
  {
    super.reset(timestamp);
    final CardDiscoveryData newdata = (CardDiscoveryData) this.data;
    // The cast assumes a property found under this name is a ProbingProperty; any other type
    // throws ClassCastException, while a missing one is skipped.
    final ProbingProperty dataValidProperty = (ProbingProperty) getEntity().getProperty("dataValid");
    if (dataValidProperty!=null)
    {
      // The initial value is narrowed to the field's type, so one outside the short range wraps:
      // 65536 becomes 0.
      newdata.setDataValid((short) dataValidProperty.getInitial());
    }
    final ProbingProperty configuredSdiIndexProperty = (ProbingProperty) getEntity().getProperty("configuredSdiIndex");
    if (configuredSdiIndexProperty!=null)
    {
      newdata.setConfiguredSdiIndex((short) configuredSdiIndexProperty.getInitial());
    }
    final ProbingProperty buildNumberProperty = (ProbingProperty) getEntity().getProperty("buildNumber");
    if (buildNumberProperty!=null)
    {
      newdata.setBuildNumber(buildNumberProperty.getInitial());
    }
    final ProbingProperty densiteFrameIpAddressProperty = (ProbingProperty) getEntity().getProperty("densiteFrameIpAddress");
    if (densiteFrameIpAddressProperty!=null)
    {
      newdata.setDensiteFrameIpAddress(densiteFrameIpAddressProperty.getInitial());
    }
    final ProbingProperty densiteFrameSlotNumberProperty = (ProbingProperty) getEntity().getProperty("densiteFrameSlotNumber");
    if (densiteFrameSlotNumberProperty!=null)
    {
      newdata.setDensiteFrameSlotNumber((short) densiteFrameSlotNumberProperty.getInitial());
    }
    final ProbingProperty headIdProperty = (ProbingProperty) getEntity().getProperty("headId");
    if (headIdProperty!=null)
    {
      newdata.setHeadId((short) headIdProperty.getInitial());
    }
    final ProbingProperty frameFan1Property = (ProbingProperty) getEntity().getProperty("frameFan1");
    if (frameFan1Property!=null)
    {
      newdata.setFrameFan1((short) frameFan1Property.getInitial());
    }
    final ProbingProperty frameFan2Property = (ProbingProperty) getEntity().getProperty("frameFan2");
    if (frameFan2Property!=null)
    {
      newdata.setFrameFan2((short) frameFan2Property.getInitial());
    }
    final ProbingProperty ps2FanProperty = (ProbingProperty) getEntity().getProperty("ps2Fan");
    if (ps2FanProperty!=null)
    {
      newdata.setPs2Fan((short) ps2FanProperty.getInitial());
    }
    final ProbingProperty ps1FanProperty = (ProbingProperty) getEntity().getProperty("ps1Fan");
    if (ps1FanProperty!=null)
    {
      newdata.setPs1Fan((short) ps1FanProperty.getInitial());
    }
    final ProbingProperty ps1StatusProperty = (ProbingProperty) getEntity().getProperty("ps1Status");
    if (ps1StatusProperty!=null)
    {
      newdata.setPs1Status((short) ps1StatusProperty.getInitial());
    }
    final ProbingProperty ps2StatusProperty = (ProbingProperty) getEntity().getProperty("ps2Status");
    if (ps2StatusProperty!=null)
    {
      newdata.setPs2Status((short) ps2StatusProperty.getInitial());
    }
    final ProbingProperty ps1VoltageProperty = (ProbingProperty) getEntity().getProperty("ps1Voltage");
    if (ps1VoltageProperty!=null)
    {
      newdata.setPs1Voltage((short) ps1VoltageProperty.getInitial());
    }
    final ProbingProperty ps2VoltageProperty = (ProbingProperty) getEntity().getProperty("ps2Voltage");
    if (ps2VoltageProperty!=null)
    {
      newdata.setPs2Voltage((short) ps2VoltageProperty.getInitial());
    }
    final ProbingProperty densiteLedStatusProperty = (ProbingProperty) getEntity().getProperty("densiteLedStatus");
    if (densiteLedStatusProperty!=null)
    {
      newdata.setDensiteLedStatus((short) densiteLedStatusProperty.getInitial());
    }
    final ProbingProperty densiteFrameTypeProperty = (ProbingProperty) getEntity().getProperty("densiteFrameType");
    if (densiteFrameTypeProperty!=null)
    {
      // Narrowed to byte: an initial value of 200 is stored as -56.
      newdata.setDensiteFrameType((byte) densiteFrameTypeProperty.getInitial());
    }
    final ProbingProperty cardIpAddressProperty = (ProbingProperty) getEntity().getProperty("cardIpAddress");
    if (cardIpAddressProperty!=null)
    {
      newdata.setCardIpAddress(cardIpAddressProperty.getInitial());
    }
  }

  /**
   * Mappers for the properties registered in the constructor are ignored because map already
   * writes those fields; every other mapper goes to the superclass.
   */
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
