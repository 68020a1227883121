package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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
 * 
 * The Class CardDiscoveryDataMapper is responsible for moving data from the
 * received S-Block into the domain CardDiscoveryData that represents a loose
 * analogy to the card's S-Block structure.
 * 
 * Note: This is an auto-generated class!
 * 
 */
public final class CardDiscoveryDataMapper extends AbstractEntityMapper {

  // the logging instance to be used
  private static Log log = LogFactory
      .getLog(CardDiscoveryDataMapper.class);


  // refers to offset of property dataValid in density frame card
  private final int dataValid;

  // refers to offset of property configuredSdiIndex in density frame card
  private final int configuredSdiIndex;

  // refers to offset of property buildNumber in density frame card
  private final int buildNumber;

  // refers to offset of property densiteFrameIpAddress in density frame card
  private final int densiteFrameIpAddress;

  // refers to offset of property densiteFrameSlotNumber in density frame card
  private final int densiteFrameSlotNumber;

  // refers to offset of property headId in density frame card
  private final int headId;

  // refers to offset of property frameFan1 in density frame card
  private final int frameFan1;

  // refers to offset of property frameFan2 in density frame card
  private final int frameFan2;

  // refers to offset of property ps2Fan in density frame card
  private final int ps2Fan;

  // refers to offset of property ps1Fan in density frame card
  private final int ps1Fan;

  // refers to offset of property ps1Status in density frame card
  private final int ps1Status;

  // refers to offset of property ps2Status in density frame card
  private final int ps2Status;

  // refers to offset of property ps1Voltage in density frame card
  private final int ps1Voltage;

  // refers to offset of property ps2Voltage in density frame card
  private final int ps2Voltage;

  // refers to offset of property densiteLedStatus in density frame card
  private final int densiteLedStatus;

  // refers to offset of property densiteFrameType in density frame card
  private final int densiteFrameType;

  // refers to offset of property cardIpAddress in density frame card
  private final int cardIpAddress;


	/**
	 * creates a new mapper instance for the given arguments.
	 *
	 * @param theOID   The OID of this mapper
	 * @param aEntity  Reference to the entity
	 * @param aIndex   The index in the data record to start reading from
	 * @param aValue   The mapped Entity data the data should be written to.
	 * @throws DataException if a mapping exception is occuring.
	 */
	public CardDiscoveryDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
		// Java requires the base constructor to run first. The base constructor receives the index
		// and data that map() later reads as this.index and this.data.
		super(theOID, aEntity, aIndex, aValue);
        if(log.isDebugEnabled()) {
          log.debug("At index "+aIndex+"; created mapper "+CardDiscoveryDataMapper.class.getName()+" with OID=" + theOID);
        }


		// Probing "dataValid"
		ProbingProperty prop = getEntity().getProbingProperty("dataValid");
		// Each offset is taken from the entity's probing property when there is one. Otherwise a
		// built-in default is used and an error is logged, and construction still succeeds. Every
		// branch must assign a value because the fields are final.
		if(prop!=null) {
			dataValid = prop.getOffset();
		} else {
			// The default layout, relative to index, is as follows: dataValid at 0,
			// configuredSdiIndex at 2, buildNumber as an int at 4..7, densiteFrameIpAddress as an
			// int at 8..11, densiteFrameSlotNumber at 12, headId at 14, a shared status word at
			// 16, densiteFrameType as a byte at 20, and cardIpAddress as an int at 22..25. With
			// these defaults a record needs 26 bytes from index.
			dataValid = 0;
			log.error("Property for "+"dataValid"+" is null for mapper "+getURI());
		}


		// Probing "configuredSdiIndex"
		prop = getEntity().getProbingProperty("configuredSdiIndex");
		if(prop!=null) {
			configuredSdiIndex = prop.getOffset();
		} else {
			configuredSdiIndex = 2;
			log.error("Property for "+"configuredSdiIndex"+" is null for mapper "+getURI());
		}


		// Probing "buildNumber"
		prop = getEntity().getProbingProperty("buildNumber");
		if(prop!=null) {
			buildNumber = prop.getOffset();
		} else {
			buildNumber = 4;
			log.error("Property for "+"buildNumber"+" is null for mapper "+getURI());
		}


		// Probing "densiteFrameIpAddress"
		prop = getEntity().getProbingProperty("densiteFrameIpAddress");
		if(prop!=null) {
			densiteFrameIpAddress = prop.getOffset();
		} else {
			densiteFrameIpAddress = 8;
			log.error("Property for "+"densiteFrameIpAddress"+" is null for mapper "+getURI());
		}


		// Probing "densiteFrameSlotNumber"
		prop = getEntity().getProbingProperty("densiteFrameSlotNumber");
		if(prop!=null) {
			densiteFrameSlotNumber = prop.getOffset();
		} else {
			densiteFrameSlotNumber = 12;
			log.error("Property for "+"densiteFrameSlotNumber"+" is null for mapper "+getURI());
		}


		// Probing "headId"
		prop = getEntity().getProbingProperty("headId");
		if(prop!=null) {
			headId = prop.getOffset();
		} else {
			headId = 14;
			log.error("Property for "+"headId"+" is null for mapper "+getURI());
		}


		// Probing "frameFan1"
		prop = getEntity().getProbingProperty("frameFan1");
		if(prop!=null) {
			frameFan1 = prop.getOffset();
		} else {
			// Every property from frameFan1 through densiteLedStatus defaults to offset 16. They
			// are bit fields of one 16-bit word, told apart only by the shift and mask in map().
			// Changing one of these defaults moves that field out of the shared word.
			frameFan1 = 16;
			log.error("Property for "+"frameFan1"+" is null for mapper "+getURI());
		}


		// Probing "frameFan2"
		prop = getEntity().getProbingProperty("frameFan2");
		if(prop!=null) {
			frameFan2 = prop.getOffset();
		} else {
			frameFan2 = 16;
			log.error("Property for "+"frameFan2"+" is null for mapper "+getURI());
		}


		// Probing "ps2Fan"
		prop = getEntity().getProbingProperty("ps2Fan");
		if(prop!=null) {
			ps2Fan = prop.getOffset();
		} else {
			ps2Fan = 16;
			log.error("Property for "+"ps2Fan"+" is null for mapper "+getURI());
		}


		// Probing "ps1Fan"
		prop = getEntity().getProbingProperty("ps1Fan");
		if(prop!=null) {
			ps1Fan = prop.getOffset();
		} else {
			ps1Fan = 16;
			log.error("Property for "+"ps1Fan"+" is null for mapper "+getURI());
		}


		// Probing "ps1Status"
		prop = getEntity().getProbingProperty("ps1Status");
		if(prop!=null) {
			ps1Status = prop.getOffset();
		} else {
			ps1Status = 16;
			log.error("Property for "+"ps1Status"+" is null for mapper "+getURI());
		}


		// Probing "ps2Status"
		prop = getEntity().getProbingProperty("ps2Status");
		if(prop!=null) {
			ps2Status = prop.getOffset();
		} else {
			ps2Status = 16;
			log.error("Property for "+"ps2Status"+" is null for mapper "+getURI());
		}


		// Probing "ps1Voltage"
		prop = getEntity().getProbingProperty("ps1Voltage");
		if(prop!=null) {
			ps1Voltage = prop.getOffset();
		} else {
			ps1Voltage = 16;
			log.error("Property for "+"ps1Voltage"+" is null for mapper "+getURI());
		}


		// Probing "ps2Voltage"
		prop = getEntity().getProbingProperty("ps2Voltage");
		if(prop!=null) {
			ps2Voltage = prop.getOffset();
		} else {
			ps2Voltage = 16;
			log.error("Property for "+"ps2Voltage"+" is null for mapper "+getURI());
		}


		// Probing "densiteLedStatus"
		prop = getEntity().getProbingProperty("densiteLedStatus");
		if(prop!=null) {
			densiteLedStatus = prop.getOffset();
		} else {
			densiteLedStatus = 16;
			log.error("Property for "+"densiteLedStatus"+" is null for mapper "+getURI());
		}


		// Probing "densiteFrameType"
		prop = getEntity().getProbingProperty("densiteFrameType");
		if(prop!=null) {
			densiteFrameType = prop.getOffset();
		} else {
			densiteFrameType = 20;
			log.error("Property for "+"densiteFrameType"+" is null for mapper "+getURI());
		}


		// Probing "cardIpAddress"
		prop = getEntity().getProbingProperty("cardIpAddress");
		if(prop!=null) {
			cardIpAddress = prop.getOffset();
		} else {
			cardIpAddress = 22;
			log.error("Property for "+"cardIpAddress"+" is null for mapper "+getURI());
		}


		// check properties that are read by PropertyMappers 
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
   * Do the mapping for the given ByteBuffer aReadBuffer.
   *
   * @param aReadBuffer The ByteBuffer that contains the new data.
   * @throws DataException if a mapping exception is occuring.
   **/
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// The cast requires the constructor's data to be a CardDiscoveryData, or a
		// ClassCastException follows. All reads are absolute, so the buffer position never moves
		// and the buffer's own byte order applies. An offset past the limit throws
		// IndexOutOfBoundsException. Full-short fields are signed, so 0xFFFF reads as -1. Masked
		// fields are always 0..1 or 0..3, even when sign extension fills the high bits. For
		// example, a status word of 0x26B5 gives frameFan1 1, frameFan2 0, ps2Fan 1, ps1Fan 0,
		// ps1Status 3, ps2Status 2, ps1Voltage 1, ps2Voltage 1 and densiteLedStatus 2. Bits 8, 11,
		// 14 and 15 are never read. For dataValid only bit 0 of the word at its offset is kept.
		CardDiscoveryData newdata = (CardDiscoveryData)(this.data);

		// set timestamp of new data record
		newdata.setTimestamp(timestamp);

		// set value for property "dataValid" in density frame card
		newdata.setDataValid((short) (aReadBuffer.getShort(this.index+this.dataValid) & 0x0001));

		// set value for property "configuredSdiIndex" in density frame card
		newdata.setConfiguredSdiIndex((short) (aReadBuffer.getShort(this.index+this.configuredSdiIndex)));

		// set value for property "buildNumber" in density frame card
		newdata.setBuildNumber(aReadBuffer.getInt(this.index+this.buildNumber));

		// set value for property "densiteFrameIpAddress" in density frame card
		newdata.setDensiteFrameIpAddress(aReadBuffer.getInt(this.index+this.densiteFrameIpAddress));

		// set value for property "densiteFrameSlotNumber" in density frame card
		newdata.setDensiteFrameSlotNumber((short) (aReadBuffer.getShort(this.index+this.densiteFrameSlotNumber)));

		// set value for property "headId" in density frame card
		newdata.setHeadId((short) (aReadBuffer.getShort(this.index+this.headId)));

		// set value for property "frameFan1" in density frame card
		newdata.setFrameFan1((short) (aReadBuffer.getShort(this.index+this.frameFan1) & 0x0001));

		// set value for property "frameFan2" in density frame card
		newdata.setFrameFan2((short) (aReadBuffer.getShort(this.index+this.frameFan2) >>> 1 & 0x0001));

		// set value for property "ps2Fan" in density frame card
		newdata.setPs2Fan((short) (aReadBuffer.getShort(this.index+this.ps2Fan) >>> 2 & 0x0001));

		// set value for property "ps1Fan" in density frame card
		newdata.setPs1Fan((short) (aReadBuffer.getShort(this.index+this.ps1Fan) >>> 3 & 0x0001));

		// set value for property "ps1Status" in density frame card
		newdata.setPs1Status((short) (aReadBuffer.getShort(this.index+this.ps1Status) >>> 4 & 0x0003));

		// set value for property "ps2Status" in density frame card
		newdata.setPs2Status((short) (aReadBuffer.getShort(this.index+this.ps2Status) >>> 6 & 0x0003));

		// set value for property "ps1Voltage" in density frame card
		newdata.setPs1Voltage((short) (aReadBuffer.getShort(this.index+this.ps1Voltage) >>> 9 & 0x0001));

		// set value for property "ps2Voltage" in density frame card
		newdata.setPs2Voltage((short) (aReadBuffer.getShort(this.index+this.ps2Voltage) >>> 10 & 0x0001));

		// set value for property "densiteLedStatus" in density frame card
		newdata.setDensiteLedStatus((short) (aReadBuffer.getShort(this.index+this.densiteLedStatus) >>> 12 & 0x0003));

		// set value for property "densiteFrameType" in density frame card
		newdata.setDensiteFrameType((byte) (aReadBuffer.get(this.index+this.densiteFrameType)));

		// set value for property "cardIpAddress" in density frame card
		newdata.setCardIpAddress(aReadBuffer.getInt(this.index+this.cardIpAddress));
	}

  /**
   * Resets all properties of this mapper
   * @param time
   *          current time while we call reset()
   * @throws DataException if a reset exception is happening
   */
	@Override
	public void reset(final long time) throws DataException {
		// The base reset runs first, so the initial values written below override anything it sets
		// on the same fields.
		super.reset(time);

		final CardDiscoveryData newdata = (CardDiscoveryData)(this.data);

		// reset data valid
		ProbingProperty dataValidProperty = (ProbingProperty)getEntity().getProperty("dataValid");
		// A property that the entity lacks is skipped, and its field keeps its current value. The
		// cast on the preceding line throws ClassCastException if the property exists but is not a
		// ProbingProperty.
		if(dataValidProperty!=null) {
			// The (short) cast narrows the initial value to the field's width. The
			// densiteFrameType reset narrows to byte in the same way.
			newdata.setDataValid((short)dataValidProperty.getInitial());
		}

		// reset configured sdi index
		ProbingProperty configuredSdiIndexProperty = (ProbingProperty)getEntity().getProperty("configuredSdiIndex");
		if(configuredSdiIndexProperty!=null) {
			newdata.setConfiguredSdiIndex((short)configuredSdiIndexProperty.getInitial());
		}

		// reset build number
		ProbingProperty buildNumberProperty = (ProbingProperty)getEntity().getProperty("buildNumber");
		if(buildNumberProperty!=null) {
			// There is no narrowing cast here, matching map(), which reads buildNumber as a full
			// int.
			newdata.setBuildNumber(buildNumberProperty.getInitial());
		}

		// reset densite frame ip address
		ProbingProperty densiteFrameIpAddressProperty = (ProbingProperty)getEntity().getProperty("densiteFrameIpAddress");
		if(densiteFrameIpAddressProperty!=null) {
			newdata.setDensiteFrameIpAddress(densiteFrameIpAddressProperty.getInitial());
		}

		// reset densite frame slot number
		ProbingProperty densiteFrameSlotNumberProperty = (ProbingProperty)getEntity().getProperty("densiteFrameSlotNumber");
		if(densiteFrameSlotNumberProperty!=null) {
			newdata.setDensiteFrameSlotNumber((short)densiteFrameSlotNumberProperty.getInitial());
		}

		// reset head id
		ProbingProperty headIdProperty = (ProbingProperty)getEntity().getProperty("headId");
		if(headIdProperty!=null) {
			newdata.setHeadId((short)headIdProperty.getInitial());
		}

		// reset frame fan 1 status
		ProbingProperty frameFan1Property = (ProbingProperty)getEntity().getProperty("frameFan1");
		if(frameFan1Property!=null) {
			newdata.setFrameFan1((short)frameFan1Property.getInitial());
		}

		// reset frame fan 2 status
		ProbingProperty frameFan2Property = (ProbingProperty)getEntity().getProperty("frameFan2");
		if(frameFan2Property!=null) {
			newdata.setFrameFan2((short)frameFan2Property.getInitial());
		}

		// reset ps2 fan status
		ProbingProperty ps2FanProperty = (ProbingProperty)getEntity().getProperty("ps2Fan");
		if(ps2FanProperty!=null) {
			newdata.setPs2Fan((short)ps2FanProperty.getInitial());
		}

		// reset ps1 fan status
		ProbingProperty ps1FanProperty = (ProbingProperty)getEntity().getProperty("ps1Fan");
		if(ps1FanProperty!=null) {
			newdata.setPs1Fan((short)ps1FanProperty.getInitial());
		}

		// reset ps1 status
		ProbingProperty ps1StatusProperty = (ProbingProperty)getEntity().getProperty("ps1Status");
		if(ps1StatusProperty!=null) {
			newdata.setPs1Status((short)ps1StatusProperty.getInitial());
		}

		// reset ps2 status
		ProbingProperty ps2StatusProperty = (ProbingProperty)getEntity().getProperty("ps2Status");
		if(ps2StatusProperty!=null) {
			newdata.setPs2Status((short)ps2StatusProperty.getInitial());
		}

		// reset ps1 voltage
		ProbingProperty ps1VoltageProperty = (ProbingProperty)getEntity().getProperty("ps1Voltage");
		if(ps1VoltageProperty!=null) {
			newdata.setPs1Voltage((short)ps1VoltageProperty.getInitial());
		}

		// reset ps2 voltage
		ProbingProperty ps2VoltageProperty = (ProbingProperty)getEntity().getProperty("ps2Voltage");
		if(ps2VoltageProperty!=null) {
			newdata.setPs2Voltage((short)ps2VoltageProperty.getInitial());
		}

		// reset densite led status
		ProbingProperty densiteLedStatusProperty = (ProbingProperty)getEntity().getProperty("densiteLedStatus");
		if(densiteLedStatusProperty!=null) {
			newdata.setDensiteLedStatus((short)densiteLedStatusProperty.getInitial());
		}

		// reset densite frame type
		ProbingProperty densiteFrameTypeProperty = (ProbingProperty)getEntity().getProperty("densiteFrameType");
		if(densiteFrameTypeProperty!=null) {
			newdata.setDensiteFrameType((byte)densiteFrameTypeProperty.getInitial());
		}

		// reset card ip address
		ProbingProperty cardIpAddressProperty = (ProbingProperty)getEntity().getProperty("cardIpAddress");
		if(cardIpAddressProperty!=null) {
			newdata.setCardIpAddress(cardIpAddressProperty.getInitial());
		}
	}

	/**
	 * Adds the given property mapper unless its property is already mapped
	 * directly by this mapper.
	 *
	 * @param aPropertyMapper the property mapper to add
	 * @throws DataMapperException if the mapper cannot be added
	 */
	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	// Property mappers for properties registered in the constructor are dropped without error,
    	// so map() is the only writer of those fields. All other property mappers go to the base
    	// class.
    	if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
        	super.addEntityPropertyMapper(aPropertyMapper);
    	}
	}
}
