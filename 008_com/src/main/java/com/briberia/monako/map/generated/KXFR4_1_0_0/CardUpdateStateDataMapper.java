package com.briberia.monako.map.generated.KXFR4_1_0_0;

import com.briberia.monako.data.entity.CardUpdateStateData;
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

public final class CardUpdateStateDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);
	
	/**
	* Create a new CardUpdateStateDataMapper.
	*/
	public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+CardUpdateStateDataMapper.class.getName()+" with OID="+theOID);
		}
	addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
	addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
	}
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CardUpdateStateData newdata = (CardUpdateStateData)data;
		newdata.setTimestamp(timestamp);
		newdata.setFirstUpdateStatus((short)aReadBuffer.getShort(index));
		newdata.setSecondUpdateStatus((short)aReadBuffer.getShort(index + 2));
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		CardUpdateStateData newdata = (CardUpdateStateData)data;
	ProbingProperty firstUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("firstUpdateStatus");
	if (firstUpdateStatusProperty != null) {
		newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
	}
	ProbingProperty secondUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("secondUpdateStatus");
	if (secondUpdateStatusProperty != null) {
		newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
	}
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
