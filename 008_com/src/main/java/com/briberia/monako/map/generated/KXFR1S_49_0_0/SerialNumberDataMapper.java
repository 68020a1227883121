package com.briberia.monako.map.generated.KXFR1S_49_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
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
 * Mapper for SerialNumberData, laid out as four consecutive 16-bit words starting at index, 8
 * bytes in all.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {
    
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
	
	/**
	 * Creates a new {@link SerialNumberDataMapper} instance for the
	 * given OID; the base offset is given by aIndex.
	 * 
	 * @param theOID       the OID of the mapped entity
	 * 
	 * @param aEntity      the self addressable entity to be mapped
	 *                     at this source entity's context
	 * 
	 * @param aIndex       the global context byte offset
	 * 
	 * @param aValue       the data object to be updated and filled
	 */
	public SerialNumberDataMapper(String theOID, final Entity aEntity, final int aIndex,
			                final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled() == true) {
			log.debug("At index " + aIndex + "; created mapper " 
					+ SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
		}
		

      /*
       * Start for all optimized lazy probes to add mappings
       */
      addOptimizedProperty(aEntity.getProperty("part1"));
      addOptimizedProperty(aEntity.getProperty("part2"));
      addOptimizedProperty(aEntity.getProperty("part3"));
      addOptimizedProperty(aEntity.getProperty("part4"));
      
      /*
       * End for all optimized lazy probes to add mappings
       */
	}

	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
      final SerialNumberData newdata = (SerialNumberData)data;

      /*
       * Start for all properties and lazy probes to add mappings
       */
      newdata.setTimestamp(timestamp);

      // These are absolute reads, so the buffer position does not move, and byte order is whatever
      // the buffer is set to. The words sit at index, index+2, index+4 and index+6, so the buffer
      // must hold at least index+8 bytes or getShort throws IndexOutOfBoundsException.
      newdata.setPart1((short)aReadBuffer.getShort(index));
      newdata.setPart2((short)aReadBuffer.getShort(index + 2));
      newdata.setPart3((short)aReadBuffer.getShort(index + 4));
      newdata.setPart4((short)aReadBuffer.getShort(index + 6));
      
      /*
       * End for all properties and lazy probes to add mappings
       */
      
	}


	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
	 */
	@Override
	public void reset(long timestamp) throws DataException  {
		super.reset(timestamp);
		
      final SerialNumberData newdata = (SerialNumberData)data;

      /*
       * Start for all primitive properties to reset
       */
      ProbingProperty part1Property = (ProbingProperty)getEntity().getProperty("part1");
      // A part missing from the entity model keeps its previous value. The initial value is
      // narrowed to 16 bits, so for example 70000 becomes 4464.
      if (part1Property != null) {
      newdata.setPart1((short)part1Property.getInitial());}
      ProbingProperty part2Property = (ProbingProperty)getEntity().getProperty("part2");
      if (part2Property != null) {
      newdata.setPart2((short)part2Property.getInitial());}
      ProbingProperty part3Property = (ProbingProperty)getEntity().getProperty("part3");
      if (part3Property != null) {
      newdata.setPart3((short)part3Property.getInitial());}
      ProbingProperty part4Property = (ProbingProperty)getEntity().getProperty("part4");
      if (part4Property != null) {
      newdata.setPart4((short)part4Property.getInitial());}

      
      /*
       * End for all primitive properties to reset
       */

	}
    
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// The four parts are filled directly by map(), so a generic property mapper for any of
		// them is not added.
		if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
