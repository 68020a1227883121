package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * * ****************************************** <BR>
 * * DO NOT EDIT THIS CLASS<BR>
 * * THIS CLASS WOULD BE REGENERATED AUTOMATICALLY<BR>
 * * ****************************************** <BR>
 * * This mapping system will always generate the same object.<BR>
 * * The name will be of the form : &lt;entity.name&gt;&lt;entityValue.name&gt;DataMapper [&lt;specifiedVersion&gt;][&lt;SPI.name&gt;]
 *
 */

/* ***************************
 * !!!!!!!!!!!!!!!!!!!!!!!!!!!
 * DO NOT EDIT THIS CLASS
 * !!!!!!!!!!!!!!!!!!!!!!!!!!!
 * ***************************/

public final class VideoDataWSTDataMapper extends AbstractWSTMapper {
	private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);
	
	private byte[] wstData = new byte[129];
	
	/**
	* Create a new VideoDataWSTDataMapper.
	*/
	public VideoDataWSTDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataWSTDataMapper.class.getName()+" with OID="+theOID);
		}
	addOptimizedProperty(aEntity.getProperty("packetNumber"));
	addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
	addOptimizedProperty(aEntity.getProperty("pageNumber"));
	addOptimizedProperty(aEntity.getProperty("wstData"));
	}
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		WSTData newdata = (WSTData)data;
		newdata.setTimestamp(timestamp);
			newdata.setPacketNumber((byte)(0x1f&(aReadBuffer.get(index+3)>>>3)));
			newdata.setNbValidPacket((byte)(0x7&aReadBuffer.get(index + 3)));
			newdata.setPageNumber(0x7&aReadBuffer.get(index + 2));
			aReadBuffer.position(index+4);
			aReadBuffer.get(wstData);
			aReadBuffer.position(0);
			newdata.setWstData(wstData);
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration = getCalibration("wstHold");
			newdata.setWstHold(calibration.getValue().intValue());
			calibration = getCalibration("textPresenceTimeout");
			newdata.setTextPresenceTimeout(calibration.getValue().intValue());
		}
		parse(newdata);
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		WSTData newdata = (WSTData)data;
	ProbingProperty packetNumberProperty = (ProbingProperty)getEntity().getProperty("packetNumber");
	if (packetNumberProperty != null) {
		newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
	}
	ProbingProperty nbValidPacketProperty = (ProbingProperty)getEntity().getProperty("nbValidPacket");
	if (nbValidPacketProperty != null) {
		newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
	}
	ProbingProperty pageNumberProperty = (ProbingProperty)getEntity().getProperty("pageNumber");
	if (pageNumberProperty != null) {
		newdata.setPageNumber(pageNumberProperty.getInitial());
	}
	newdata.setWstData(new byte[0]);
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
