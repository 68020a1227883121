/*
 * Decodes power-supply status flags for two outputs, B and A, from a read buffer into a
 * PsuStatusData entity, each flag being a single bit of a 32-bit word. Output B's flags come from
 * the words at index+72 and index+76, and output A's from index+4168 and index+4172, which is the
 * same layout 4096 bytes further on. The constructor registers all 22 flag properties as
 * optimized, and addEntityPropertyMapper then drops property mappers for those ids because map
 * sets the fields itself. reset restores the base state and reloads each flag from its model
 * property's initial value.
 */
package com.briberia.monako.map.generated.KXFR4_14_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PsuStatusData;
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
 * Extends AbstractEntityMapper directly, so all decoding lives in map and no parsing step is
 * called after the flags are set.
 */
public final class PsuStatusDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(PsuStatusDataMapper.class);
	
	/**
	 * Reads nothing from a buffer; it only hands the OID, entity, index and data object to the
	 * base class and registers the optimized properties.
	 */
	public PsuStatusDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException 
	{
		super(theOID, aEntity, aIndex, aValue);
		
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + PsuStatusDataMapper.class.getName() + " with OID=" + theOID);
			
		}
		// Each id registered here is later refused by addEntityPropertyMapper; the names match the
		// 22 fields that map fills in directly.
		addOptimizedProperty(((Entity)aEntity).getProperty("outBFanPsuDataValid"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outBPsuAAbsent"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outBPsuAVendorIdUnknown"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outBPsuADCStatusOK"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outBPsuAACStatusOK"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outBPsuATempOK"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outBPsuBAbsent"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outBPsuBVendorIdUnknown"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outBPsuBDCStatusOK"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outBPsuBACStatusOK"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outBPsuBTempOK"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outAFanPsuDataValid"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outAPsuAAbsent"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outAPsuAVendorIdUnknown"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outAPsuADCStatusOK"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outAPsuAACStatusOK"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outAPsuATempOK"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outAPsuBAbsent"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outAPsuBVendorIdUnknown"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outAPsuBDCStatusOK"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outAPsuBACStatusOK"));
		addOptimizedProperty(((Entity)aEntity).getProperty("outAPsuBTempOK"));
	}

	/**
	 * Reads with absolute getInt, so the buffer position is unchanged and the byte order is the
	 * buffer's own setting. Each flag is (word >>> bit) & 1, giving 0 or 1. The buffer limit must
	 * be at least index+4176, since the last word read starts at index+4172. A shorter buffer
	 * makes getInt throw IndexOutOfBoundsException, and the fields set before the failing read
	 * stay updated.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException 
	{
		PsuStatusData newdata = (PsuStatusData) data;
		// The timestamp is set before any flag, so it is written even if a later read throws.
		newdata.setTimestamp(timestamp);

		// Word at index+72 for output B: bit 0 is data valid, bit 1 PSU A vendor id unknown, bit 2
		// PSU B vendor id unknown, bit 3 PSU A absent and bit 4 PSU B absent. For a word value of
		// 0x19, binary 11001, data valid, PSU A absent and PSU B absent are 1, and both vendor
		// flags are 0.
		newdata.setOutBFanPsuDataValid((aReadBuffer.getInt(index +72)) & 0x1 );
		newdata.setOutBPsuAAbsent((aReadBuffer.getInt(index +72)>>> 3) & 0x1 );
		newdata.setOutBPsuAVendorIdUnknown((aReadBuffer.getInt(index +72)>>> 1) & 0x1 );
		// Word at index+76 for output B: bits 9 to 11 are PSU A's DC, AC and temperature flags,
		// and bits 12 to 14 are PSU B's. For 0x5200, bits 9, 12 and 14 are set, so PSU A DC OK,
		// PSU B DC OK and PSU B temp OK are 1 and the other three are 0.
		newdata.setOutBPsuADCStatusOK((aReadBuffer.getInt(index +76)>>> 9) & 0x1 );
		newdata.setOutBPsuAACStatusOK((aReadBuffer.getInt(index +76)>>> 10) & 0x1 );
		newdata.setOutBPsuATempOK((aReadBuffer.getInt(index +76)>>> 11) & 0x1 );
		newdata.setOutBPsuBAbsent((aReadBuffer.getInt(index +72)>>> 4) & 0x1 );
		newdata.setOutBPsuBVendorIdUnknown((aReadBuffer.getInt(index +72)>>> 2) & 0x1 );
		newdata.setOutBPsuBDCStatusOK((aReadBuffer.getInt(index +76)>>> 12) & 0x1 );
		newdata.setOutBPsuBACStatusOK((aReadBuffer.getInt(index +76)>>> 13) & 0x1 );
		newdata.setOutBPsuBTempOK((aReadBuffer.getInt(index +76)>>> 14) & 0x1 );
		// Output A repeats the output-B layout at offsets 4096 bytes higher: 4168 is 72 + 4096 and
		// 4172 is 76 + 4096.
		newdata.setOutAFanPsuDataValid((aReadBuffer.getInt(index +4168)) & 0x1 );
		newdata.setOutAPsuAAbsent((aReadBuffer.getInt(index +4168)>>> 3) & 0x1 );
		newdata.setOutAPsuAVendorIdUnknown((aReadBuffer.getInt(index +4168)>>> 1) & 0x1 );
		newdata.setOutAPsuADCStatusOK((aReadBuffer.getInt(index +4172)>>> 9) & 0x1 );
		newdata.setOutAPsuAACStatusOK((aReadBuffer.getInt(index +4172)>>> 10) & 0x1 );
		newdata.setOutAPsuATempOK((aReadBuffer.getInt(index +4172)>>> 11) & 0x1 );
		newdata.setOutAPsuBAbsent((aReadBuffer.getInt(index +4168)>>> 4) & 0x1 );
		newdata.setOutAPsuBVendorIdUnknown((aReadBuffer.getInt(index +4168)>>> 2) & 0x1 );
		newdata.setOutAPsuBDCStatusOK((aReadBuffer.getInt(index +4172)>>> 12) & 0x1 );
		newdata.setOutAPsuBACStatusOK((aReadBuffer.getInt(index +4172)>>> 13) & 0x1 );
		newdata.setOutAPsuBTempOK((aReadBuffer.getInt(index +4172)>>> 14) & 0x1 );
	}
	
	@Override
	public void reset(long timestamp) throws DataException 
	{
		// The base reset runs first so the initial values below override it; a property absent
		// from the entity model leaves its field as the base reset left it.
		super.reset(timestamp);

		PsuStatusData newdata = (PsuStatusData) data;
	
		ProbingProperty outBFanPsuDataValidProperty = (ProbingProperty)getEntity().getProperty("outBFanPsuDataValid");
		if (outBFanPsuDataValidProperty != null) {
			newdata.setOutBFanPsuDataValid(outBFanPsuDataValidProperty.getInitial());
		}
	
		ProbingProperty outBPsuAAbsentProperty = (ProbingProperty)getEntity().getProperty("outBPsuAAbsent");
		if (outBPsuAAbsentProperty != null) {
			newdata.setOutBPsuAAbsent(outBPsuAAbsentProperty.getInitial());
		}
	
		ProbingProperty outBPsuAVendorIdUnknownProperty = (ProbingProperty)getEntity().getProperty("outBPsuAVendorIdUnknown");
		if (outBPsuAVendorIdUnknownProperty != null) {
			newdata.setOutBPsuAVendorIdUnknown(outBPsuAVendorIdUnknownProperty.getInitial());
		}
	
		ProbingProperty outBPsuADCStatusOKProperty = (ProbingProperty)getEntity().getProperty("outBPsuADCStatusOK");
		if (outBPsuADCStatusOKProperty != null) {
			newdata.setOutBPsuADCStatusOK(outBPsuADCStatusOKProperty.getInitial());
		}
	
		ProbingProperty outBPsuAACStatusOKProperty = (ProbingProperty)getEntity().getProperty("outBPsuAACStatusOK");
		if (outBPsuAACStatusOKProperty != null) {
			newdata.setOutBPsuAACStatusOK(outBPsuAACStatusOKProperty.getInitial());
		}
	
		ProbingProperty outBPsuATempOKProperty = (ProbingProperty)getEntity().getProperty("outBPsuATempOK");
		if (outBPsuATempOKProperty != null) {
			newdata.setOutBPsuATempOK(outBPsuATempOKProperty.getInitial());
		}
	
		ProbingProperty outBPsuBAbsentProperty = (ProbingProperty)getEntity().getProperty("outBPsuBAbsent");
		if (outBPsuBAbsentProperty != null) {
			newdata.setOutBPsuBAbsent(outBPsuBAbsentProperty.getInitial());
		}
	
		ProbingProperty outBPsuBVendorIdUnknownProperty = (ProbingProperty)getEntity().getProperty("outBPsuBVendorIdUnknown");
		if (outBPsuBVendorIdUnknownProperty != null) {
			newdata.setOutBPsuBVendorIdUnknown(outBPsuBVendorIdUnknownProperty.getInitial());
		}
	
		ProbingProperty outBPsuBDCStatusOKProperty = (ProbingProperty)getEntity().getProperty("outBPsuBDCStatusOK");
		if (outBPsuBDCStatusOKProperty != null) {
			newdata.setOutBPsuBDCStatusOK(outBPsuBDCStatusOKProperty.getInitial());
		}
	
		ProbingProperty outBPsuBACStatusOKProperty = (ProbingProperty)getEntity().getProperty("outBPsuBACStatusOK");
		if (outBPsuBACStatusOKProperty != null) {
			newdata.setOutBPsuBACStatusOK(outBPsuBACStatusOKProperty.getInitial());
		}
	
		ProbingProperty outBPsuBTempOKProperty = (ProbingProperty)getEntity().getProperty("outBPsuBTempOK");
		if (outBPsuBTempOKProperty != null) {
			newdata.setOutBPsuBTempOK(outBPsuBTempOKProperty.getInitial());
		}
	
		ProbingProperty outAFanPsuDataValidProperty = (ProbingProperty)getEntity().getProperty("outAFanPsuDataValid");
		if (outAFanPsuDataValidProperty != null) {
			newdata.setOutAFanPsuDataValid(outAFanPsuDataValidProperty.getInitial());
		}
	
		ProbingProperty outAPsuAAbsentProperty = (ProbingProperty)getEntity().getProperty("outAPsuAAbsent");
		if (outAPsuAAbsentProperty != null) {
			newdata.setOutAPsuAAbsent(outAPsuAAbsentProperty.getInitial());
		}
	
		ProbingProperty outAPsuAVendorIdUnknownProperty = (ProbingProperty)getEntity().getProperty("outAPsuAVendorIdUnknown");
		if (outAPsuAVendorIdUnknownProperty != null) {
			newdata.setOutAPsuAVendorIdUnknown(outAPsuAVendorIdUnknownProperty.getInitial());
		}
	
		ProbingProperty outAPsuADCStatusOKProperty = (ProbingProperty)getEntity().getProperty("outAPsuADCStatusOK");
		if (outAPsuADCStatusOKProperty != null) {
			newdata.setOutAPsuADCStatusOK(outAPsuADCStatusOKProperty.getInitial());
		}
	
		ProbingProperty outAPsuAACStatusOKProperty = (ProbingProperty)getEntity().getProperty("outAPsuAACStatusOK");
		if (outAPsuAACStatusOKProperty != null) {
			newdata.setOutAPsuAACStatusOK(outAPsuAACStatusOKProperty.getInitial());
		}
	
		ProbingProperty outAPsuATempOKProperty = (ProbingProperty)getEntity().getProperty("outAPsuATempOK");
		if (outAPsuATempOKProperty != null) {
			newdata.setOutAPsuATempOK(outAPsuATempOKProperty.getInitial());
		}
	
		ProbingProperty outAPsuBAbsentProperty = (ProbingProperty)getEntity().getProperty("outAPsuBAbsent");
		if (outAPsuBAbsentProperty != null) {
			newdata.setOutAPsuBAbsent(outAPsuBAbsentProperty.getInitial());
		}
	
		ProbingProperty outAPsuBVendorIdUnknownProperty = (ProbingProperty)getEntity().getProperty("outAPsuBVendorIdUnknown");
		if (outAPsuBVendorIdUnknownProperty != null) {
			newdata.setOutAPsuBVendorIdUnknown(outAPsuBVendorIdUnknownProperty.getInitial());
		}
	
		ProbingProperty outAPsuBDCStatusOKProperty = (ProbingProperty)getEntity().getProperty("outAPsuBDCStatusOK");
		if (outAPsuBDCStatusOKProperty != null) {
			newdata.setOutAPsuBDCStatusOK(outAPsuBDCStatusOKProperty.getInitial());
		}
	
		ProbingProperty outAPsuBACStatusOKProperty = (ProbingProperty)getEntity().getProperty("outAPsuBACStatusOK");
		if (outAPsuBACStatusOKProperty != null) {
			newdata.setOutAPsuBACStatusOK(outAPsuBACStatusOKProperty.getInitial());
		}
	
		// This is the last of the 22 reloads. The order of these blocks does not matter, since
		// each one touches a different field.
		ProbingProperty outAPsuBTempOKProperty = (ProbingProperty)getEntity().getProperty("outAPsuBTempOK");
		if (outAPsuBTempOKProperty != null) {
			newdata.setOutAPsuBTempOK(outAPsuBTempOKProperty.getInitial());
		}
	}
	/**
	 * Mappers whose ids are in the optimized set are dropped without notice, because map already
	 * writes those fields; any other property mapper goes to the base class.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
