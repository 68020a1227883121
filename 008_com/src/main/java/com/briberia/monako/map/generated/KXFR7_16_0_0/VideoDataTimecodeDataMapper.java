package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class VideoDataTimecodeDataMapper.
 *
 */
public final class VideoDataTimecodeDataMapper
      extends TimecodeDataMapper
{

	/**
	 * The Constant log.
	 */
	static private Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);



	/**
	 * Constructor: VideoDataTimecodeDataMapper.
	 * @param theOID the the oid
	 * @param aEntity the a entity
	 * @param aIndex the a index
	 * @param aValue the a value
	 * @throws DataException
	 */
	public VideoDataTimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException {

		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " +
							aIndex +
							"; created mapper " +
							VideoDataTimecodeDataMapper.class.getName() +
							" with OID=" +
							theOID);
		}

		//add the optimized properties to the local cache
		addOptimizedProperty(aEntity.getProperty("LTC0"));
		addOptimizedProperty(aEntity.getProperty("LTC1"));
		addOptimizedProperty(aEntity.getProperty("LTC2"));
		addOptimizedProperty(aEntity.getProperty("LTC3"));
		addOptimizedProperty(aEntity.getProperty("LTC4"));
		addOptimizedProperty(aEntity.getProperty("LTC5"));
		addOptimizedProperty(aEntity.getProperty("LTC6"));
		addOptimizedProperty(aEntity.getProperty("LTC7"));
		// videoFormat must be registered as optimized too, because map and reset look up its
		// states through getOptimizedProperty.
		addOptimizedProperty(aEntity.getProperty("videoFormat"));

	}



	/**
	 * Link data to receive the latest data updates, descend.
	 *
	 * @param aReadBuffer the a read buffer
	 * @param timestamp the timestamp
	 * @throws DataException
	 */

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

	// The cast requires this mapper to be built with TimecodeData. Any other type throws
	// ClassCastException.
	TimecodeData newdata = (TimecodeData) this.data;

		//set the timestamp in each calling method, from here at highest level, down to variable level map.
		newdata.setTimestamp(timestamp);

		//callee
		//<editor-fold defaultstate="collapsed" desc="children editor">

		//optimized properties
		newdata.setLTC0((byte) aReadBuffer.get(index+18));
		// LTC0 to LTC7 are eight consecutive bytes at offsets 18 to 25 from index. They are read
		// with absolute get, so the buffer position does not move. An offset past the limit throws
		// IndexOutOfBoundsException.
		newdata.setLTC1((byte) aReadBuffer.get(index+19));
		newdata.setLTC2((byte) aReadBuffer.get(index+20));
		newdata.setLTC3((byte) aReadBuffer.get(index+21));
		newdata.setLTC4((byte) aReadBuffer.get(index+22));
		newdata.setLTC5((byte) aReadBuffer.get(index+23));
		newdata.setLTC6((byte) aReadBuffer.get(index+24));
		newdata.setLTC7((byte) aReadBuffer.get(index+25));

		// Only the low six bits of the short at offset 16 select the format state, giving 0 to 63;
		// for example 0x1234 & 0x3F = 0x34 = 52. The state's name is then looked up in
		// VideoFormats, and that enum's value, not the raw code, is stored.
		newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").
																				getStateProperty((short) (aReadBuffer.getShort(index+16)&0x3F)).
																				getName()
																				).
																				getValue()
		);

		//</editor-fold>

		//date/time mapping
          parseDateAndTimecode();
	}

	/**
	 * Reset.
	 *
	 * @param timestamp the timestamp
	 * @throws DataException
	 */
	@Override
	public void reset(long timestamp) throws DataException {
	super.reset(timestamp);

		TimecodeData newdata = (TimecodeData) this.data;

		//caller
		//<editor-fold defaultstate="collapsed" desc="children editor">

		ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");
		//default value
		if (LTC0Property != null) {
			// A property absent from the entity is skipped, which leaves that field as super.reset
			// left it. A present property sets its initial value, cut to a byte.
			newdata.setLTC0((byte) LTC0Property.getInitial());
		}

		ProbingProperty LTC1Property = (ProbingProperty) getEntity().getProperty("LTC1");
		//default value
		if (LTC1Property != null) {
			newdata.setLTC1((byte) LTC1Property.getInitial());
		}

		ProbingProperty LTC2Property = (ProbingProperty) getEntity().getProperty("LTC2");
		//default value
		if (LTC2Property != null) {
			newdata.setLTC2((byte) LTC2Property.getInitial());
		}

		ProbingProperty LTC3Property = (ProbingProperty) getEntity().getProperty("LTC3");
		//default value
		if (LTC3Property != null) {
			newdata.setLTC3((byte) LTC3Property.getInitial());
		}

		ProbingProperty LTC4Property = (ProbingProperty) getEntity().getProperty("LTC4");
		//default value
		if (LTC4Property != null) {
			newdata.setLTC4((byte) LTC4Property.getInitial());
		}

		ProbingProperty LTC5Property = (ProbingProperty) getEntity().getProperty("LTC5");
		//default value
		if (LTC5Property != null) {
			newdata.setLTC5((byte) LTC5Property.getInitial());
		}

		ProbingProperty LTC6Property = (ProbingProperty) getEntity().getProperty("LTC6");
		//default value
		if (LTC6Property != null) {
			newdata.setLTC6((byte) LTC6Property.getInitial());
		}

		ProbingProperty LTC7Property = (ProbingProperty) getEntity().getProperty("LTC7");
		//default value
		if (LTC7Property != null) {
			newdata.setLTC7((byte) LTC7Property.getInitial());
		}

		ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");
		//set default value
		if (videoFormatProperty != null) {
			// The initial value is used as a state index of the videoFormat property and converted
			// through VideoFormats, the same path map uses for the raw code.
			newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").
																				getStateProperty((short) videoFormatProperty.getInitial()).
																				getName()
																				).
																				getValue()
			);
		}

		//</editor-fold>

	}

	/**
	 * Override the parents method to prevent a optimized properties from being added in this early stage.
	 *
	 * @param aPropertyMapper the a property mapper
	 * @throws DataMapperException
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
	throws DataMapperException {

		// Optimized properties are written directly from the buffer in map, so no separate mapper
		// is registered for them; all others go to the parent.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}

	}


}
