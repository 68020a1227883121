package com.briberia.monako.map.generated.KXFR4_1_0_0;

import com.briberia.monako.data.entity.EDIDData;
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

public final class EDIDDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(EDIDDataMapper.class);
	
	/**
	* Create a new EDIDDataMapper.
	*/
	public EDIDDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+EDIDDataMapper.class.getName()+" with OID="+theOID);
		}
	addOptimizedProperty(aEntity.getProperty("pixelClock"));
	addOptimizedProperty(aEntity.getProperty("hActive"));
	addOptimizedProperty(aEntity.getProperty("hBlanking"));
	addOptimizedProperty(aEntity.getProperty("vActive"));
	addOptimizedProperty(aEntity.getProperty("vBlanking"));
	addOptimizedProperty(aEntity.getProperty("hSyncOffset"));
	addOptimizedProperty(aEntity.getProperty("hSyncWidth"));
	addOptimizedProperty(aEntity.getProperty("vSyncOffset"));
	addOptimizedProperty(aEntity.getProperty("vSyncWidth"));
	addOptimizedProperty(aEntity.getProperty("syncPolarity"));
	addOptimizedProperty(aEntity.getProperty("interlaced"));
	}
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		EDIDData newdata = (EDIDData)data;
		newdata.setTimestamp(timestamp);
		// byte-swapped 16-bit value, scaled by 10000
		newdata.setPixelClock((10000*((0xff00&aReadBuffer.getShort(index + 4))>>>8 | (0xff&aReadBuffer.getShort(index + 4)) << 8)));
		newdata.setHActive((0xff000000&aReadBuffer.getInt(index + 6))>>>24 | (0xf000&aReadBuffer.getInt(index + 6))>>>4);
		newdata.setHBlanking((0xff000000&aReadBuffer.getInt(index + 7))>>>24 | (0xf0000&aReadBuffer.getInt(index + 7))>>>8);
		newdata.setVActive((0xff000000&aReadBuffer.getInt(index + 9))>>>24 | (0xf000&aReadBuffer.getInt(index + 9))>>>4);
		newdata.setVBlanking((0xff000000&aReadBuffer.getInt(index + 10))>>>24 | (0xf0000&aReadBuffer.getInt(index + 10))>>>8);
		newdata.setHSyncOffset((0xff000000&aReadBuffer.getInt(index + 12))>>>24 | (0xc0&aReadBuffer.getInt(index + 12))<<2);
		newdata.setHSyncWidth((0xff000000&aReadBuffer.getInt(index + 13))>>>24 | (0x3000&aReadBuffer.getInt(index + 13))>>>4);
		newdata.setVSyncOffset((0xf0000000&aReadBuffer.getInt(index + 14))>>>28 | (0xc0000&aReadBuffer.getInt(index + 14))>>>14);
		newdata.setVSyncWidth((0xf000000&aReadBuffer.getInt(index + 14))>>>24 | (0x30000&aReadBuffer.getInt(index + 14))>>>12);
		newdata.setSyncPolarity((0x6&aReadBuffer.get(index + 21))>>>1);
		newdata.setInterlaced((0x80&aReadBuffer.get(index + 21))==0x80);
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		EDIDData newdata = (EDIDData)data;
	ProbingProperty pixelClockProperty = (ProbingProperty)getEntity().getProperty("pixelClock");
	if (pixelClockProperty != null) {
		newdata.setPixelClock(10000*((0xff00&pixelClockProperty.getInitial())>>>8 | (0xff&pixelClockProperty.getInitial()) << 8));
	}
	ProbingProperty hActiveProperty = (ProbingProperty)getEntity().getProperty("hActive");
	if (hActiveProperty != null) {
		newdata.setHActive((0xff000000&hActiveProperty.getInitial())>>>24 | (0xf000&hActiveProperty.getInitial())>>>4);
	}
	ProbingProperty hBlankingProperty = (ProbingProperty)getEntity().getProperty("hBlanking");
	if (hBlankingProperty != null) {
		newdata.setHBlanking((0xff000000&hBlankingProperty.getInitial())>>>24 | (0xf0000&hBlankingProperty.getInitial())>>>8);
	}
	ProbingProperty vActiveProperty = (ProbingProperty)getEntity().getProperty("vActive");
	if (vActiveProperty != null) {
		newdata.setVActive((0xff000000&vActiveProperty.getInitial())>>>24 | (0xf000&vActiveProperty.getInitial())>>>4);
	}
	ProbingProperty vBlankingProperty = (ProbingProperty)getEntity().getProperty("vBlanking");
	if (vBlankingProperty != null) {
		newdata.setVBlanking((0xff000000&vBlankingProperty.getInitial())>>>24 | (0xf0000&vBlankingProperty.getInitial())>>>8);
	}
	ProbingProperty hSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("hSyncOffset");
	if (hSyncOffsetProperty != null) {
		newdata.setHSyncOffset((0xff000000&hSyncOffsetProperty.getInitial())>>>24 | (0xc0&hSyncOffsetProperty.getInitial())<<2);
	}
	ProbingProperty hSyncWidthProperty = (ProbingProperty)getEntity().getProperty("hSyncWidth");
	if (hSyncWidthProperty != null) {
		newdata.setHSyncWidth((0xff000000&hSyncWidthProperty.getInitial())>>>24 | (0x3000&hSyncWidthProperty.getInitial())>>>4);
	}
	ProbingProperty vSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("vSyncOffset");
	if (vSyncOffsetProperty != null) {
		newdata.setVSyncOffset((0xf0000000&vSyncOffsetProperty.getInitial())>>>28 | (0xc0000&vSyncOffsetProperty.getInitial())>>>14);
	}
	ProbingProperty vSyncWidthProperty = (ProbingProperty)getEntity().getProperty("vSyncWidth");
	if (vSyncWidthProperty != null) {
		newdata.setVSyncWidth((0xf000000&vSyncWidthProperty.getInitial())>>>24 | (0x30000&vSyncWidthProperty.getInitial())>>>12);
	}
	ProbingProperty syncPolarityProperty = (ProbingProperty)getEntity().getProperty("syncPolarity");
	if (syncPolarityProperty != null) {
		newdata.setSyncPolarity((0x6&syncPolarityProperty.getInitial())>>>1);
	}
	ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");
	if (interlacedProperty != null) {
		newdata.setInterlaced((0x80&interlacedProperty.getInitial())==0x80);
	}
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
