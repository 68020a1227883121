/*
 * Decodes one fixed-layout block of a video data buffer into a CCWSTPageData record. The
 * constructor marks fourteen entity properties as optimized. map() fills exactly those fields
 * itself from the bytes at the mapper's index, copies seventeen hold values from named
 * calibrations, and then hands the record to parse(). reset() puts the same fourteen fields back
 * to their model initial values. addEntityPropertyMapper() keeps generic property mappers away
 * from these fields.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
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
 * All the state it works on is inherited: the data record, the index base offset and the set of
 * optimized property ids.
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {
	private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

	public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The guard skips building the concatenated message when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
		}
		// The ids registered here are the ones map() writes itself and addEntityPropertyMapper()
		// declines to delegate.
		addOptimizedProperty(aEntity.getProperty("p2f1b1"));
		addOptimizedProperty(aEntity.getProperty("p1f1b2"));
		addOptimizedProperty(aEntity.getProperty("p3f1b1"));
		addOptimizedProperty(aEntity.getProperty("p3f2b2"));
		addOptimizedProperty(aEntity.getProperty("p1f2b2"));
		addOptimizedProperty(aEntity.getProperty("p3f2b1"));
		addOptimizedProperty(aEntity.getProperty("p2f2b1"));
		addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
		addOptimizedProperty(aEntity.getProperty("p2f1b2"));
		addOptimizedProperty(aEntity.getProperty("p3f1b2"));
		addOptimizedProperty(aEntity.getProperty("p1f1b1"));
		addOptimizedProperty(aEntity.getProperty("packetNumber"));
		addOptimizedProperty(aEntity.getProperty("p1f2b1"));
		addOptimizedProperty(aEntity.getProperty("p2f2b2"));
	}
	/**
	 * Every read uses absolute ByteBuffer.get(int), so the buffer position is neither used nor
	 * changed. The block spans thirteen bytes, index+0 to index+12, and a buffer too short for
	 * that throws IndexOutOfBoundsException.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CCWSTPageData newdata = (CCWSTPageData) data;
		newdata.setTimestamp(timestamp);
		// Each full byte is masked with 0xFF and then cast back to byte, so the stored value keeps
		// Java's signed form: a raw 0xC8 is held as -56.
		newdata.setP2f1b1((byte) (aReadBuffer.get(index + 6) & 0xFF));
		newdata.setP1f1b2((byte) (aReadBuffer.get(index + 1) & 0xFF));
		newdata.setP3f1b1((byte) (aReadBuffer.get(index + 10) & 0xFF));
		newdata.setP3f2b2((byte) (aReadBuffer.get(index + 11) & 0xFF));
		newdata.setP1f2b2((byte) (aReadBuffer.get(index + 3) & 0xFF));
		newdata.setP3f2b1((byte) (aReadBuffer.get(index + 12) & 0xFF));
		newdata.setP2f2b1((byte) (aReadBuffer.get(index + 8) & 0xFF));
		// Byte 0 packs two fields. Its low 3 bits give nbValidPacket (0 to 7), and its upper 5
		// bits give packetNumber (0 to 31), set below. For example, 0x2B is 00101 011, which gives
		// nbValidPacket 3 and packetNumber 5.
		newdata.setNbValidPacket((byte) (aReadBuffer.get(index + 0) & 0x07));
		newdata.setP2f1b2((byte) (aReadBuffer.get(index + 5) & 0xFF));
		newdata.setP3f1b2((byte) (aReadBuffer.get(index + 9) & 0xFF));
		newdata.setP1f1b1((byte) (aReadBuffer.get(index + 2) & 0xFF));
		// The byte is sign-extended to int before >>>, so 0xF8 becomes 0xFFFFFFF8. Shifting gives
		// 0x1FFFFFFF, and the 0x1F mask still yields 31, so bytes above 0x7F decode as intended.
		newdata.setPacketNumber((byte) ((aReadBuffer.get(index + 0) >>> 3) & 0x1F));
		newdata.setP1f2b1((byte) (aReadBuffer.get(index + 4) & 0xFF));
		newdata.setP2f2b2((byte) (aReadBuffer.get(index + 7) & 0xFF));
		// Hold values come from calibrations looked up by name on every call, not from the buffer,
		// so each map() uses the calibration values current at that moment. Each value is narrowed
		// to int.
		PrimitiveCalibration calibration = getCalibration("ccHold");
		newdata.setCcHold(calibration.getValue().intValue());
		calibration = getCalibration("networkNameHold");
		newdata.setNetworkNameHold(calibration.getValue().intValue());
		calibration = getCalibration("channelNumberHold");
		newdata.setChannelNumberHold(calibration.getValue().intValue());
		calibration = getCalibration("programNameHold");
		newdata.setProgramNameHold(calibration.getValue().intValue());
		calibration = getCalibration("vchipHold");
		newdata.setVchipHold(calibration.getValue().intValue());
		calibration = getCalibration("programLengthHold");
		newdata.setProgramLengthHold(calibration.getValue().intValue());
		calibration = getCalibration("programIdHold");
		newdata.setProgramIdHold(calibration.getValue().intValue());
		calibration = getCalibration("timeZoneHold");
		newdata.setTimeZoneHold(calibration.getValue().intValue());
		calibration = getCalibration("stationIdHold");
		newdata.setStationIdHold(calibration.getValue().intValue());
		calibration = getCalibration("tsidHold");
		newdata.setTsidHold(calibration.getValue().intValue());
		calibration = getCalibration("programTypeHold");
		newdata.setProgramTypeHold(calibration.getValue().intValue());
		calibration = getCalibration("programDescHold");
		newdata.setProgramDescHold(calibration.getValue().intValue());
		calibration = getCalibration("elapsedTimeHold");
		newdata.setElapsedTimeHold(calibration.getValue().intValue());
		calibration = getCalibration("timeDayHold");
		newdata.setTimeDayHold(calibration.getValue().intValue());
		calibration = getCalibration("cgmsAHold");
		newdata.setCgmsAHold(calibration.getValue().intValue());
		calibration = getCalibration("apsHold");
		newdata.setApsHold(calibration.getValue().intValue());
		calibration = getCalibration("analogSourceHold");
		newdata.setAnalogSourceHold(calibration.getValue().intValue());
		// parse() runs last, so it sees the record with every byte field and hold value of this
		// frame already set.
		parse(newdata);
	}
	/**
	 * The inherited reset runs first and the fourteen optimized fields are overwritten after it,
	 * so for these fields the model initial values take effect over anything the superclass set.
	 * Hold values are not touched here; the next map() sets them again.
	 */
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		CCWSTPageData newdata = (CCWSTPageData) data;
		// If the entity has no such property, the field keeps its current value. getInitial() is
		// narrowed to byte, so an initial value of 300 would be stored as 44.
		ProbingProperty p2f1b1Property = (ProbingProperty) getEntity().getProperty("p2f1b1");
		if (p2f1b1Property != null) {
			newdata.setP2f1b1((byte) p2f1b1Property.getInitial());
		}
		ProbingProperty p1f1b2Property = (ProbingProperty) getEntity().getProperty("p1f1b2");
		if (p1f1b2Property != null) {
			newdata.setP1f1b2((byte) p1f1b2Property.getInitial());
		}
		ProbingProperty p3f1b1Property = (ProbingProperty) getEntity().getProperty("p3f1b1");
		if (p3f1b1Property != null) {
			newdata.setP3f1b1((byte) p3f1b1Property.getInitial());
		}
		ProbingProperty p3f2b2Property = (ProbingProperty) getEntity().getProperty("p3f2b2");
		if (p3f2b2Property != null) {
			newdata.setP3f2b2((byte) p3f2b2Property.getInitial());
		}
		ProbingProperty p1f2b2Property = (ProbingProperty) getEntity().getProperty("p1f2b2");
		if (p1f2b2Property != null) {
			newdata.setP1f2b2((byte) p1f2b2Property.getInitial());
		}
		ProbingProperty p3f2b1Property = (ProbingProperty) getEntity().getProperty("p3f2b1");
		if (p3f2b1Property != null) {
			newdata.setP3f2b1((byte) p3f2b1Property.getInitial());
		}
		ProbingProperty p2f2b1Property = (ProbingProperty) getEntity().getProperty("p2f2b1");
		if (p2f2b1Property != null) {
			newdata.setP2f2b1((byte) p2f2b1Property.getInitial());
		}
		ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
		if (nbValidPacketProperty != null) {
			newdata.setNbValidPacket((byte) nbValidPacketProperty.getInitial());
		}
		ProbingProperty p2f1b2Property = (ProbingProperty) getEntity().getProperty("p2f1b2");
		if (p2f1b2Property != null) {
			newdata.setP2f1b2((byte) p2f1b2Property.getInitial());
		}
		ProbingProperty p3f1b2Property = (ProbingProperty) getEntity().getProperty("p3f1b2");
		if (p3f1b2Property != null) {
			newdata.setP3f1b2((byte) p3f1b2Property.getInitial());
		}
		ProbingProperty p1f1b1Property = (ProbingProperty) getEntity().getProperty("p1f1b1");
		if (p1f1b1Property != null) {
			newdata.setP1f1b1((byte) p1f1b1Property.getInitial());
		}
		ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
		if (packetNumberProperty != null) {
			newdata.setPacketNumber((byte) packetNumberProperty.getInitial());
		}
		ProbingProperty p1f2b1Property = (ProbingProperty) getEntity().getProperty("p1f2b1");
		if (p1f2b1Property != null) {
			newdata.setP1f2b1((byte) p1f2b1Property.getInitial());
		}
		ProbingProperty p2f2b2Property = (ProbingProperty) getEntity().getProperty("p2f2b2");
		if (p2f2b2Property != null) {
			newdata.setP2f2b2((byte) p2f2b2Property.getInitial());
		}
	}
	/**
	 * Optimized properties are read directly in map(), so only the other ones are delegated.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// A mapper whose model property id is registered as optimized is dropped with no error or
		// log. Every other mapper goes to the superclass.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) { 
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
