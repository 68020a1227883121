/*
 * Decodes a three-part assembly number from a read buffer into an AssemblyNumberData entity. The
 * constructor marks part1, part2 and part3 as optimized properties. addEntityPropertyMapper then
 * withholds mappers for those ids from the base class, so map() alone fills the three values from
 * consecutive 16-bit words starting at index. reset() restores each part from its ProbingProperty
 * initial value.
 */
package com.briberia.monako.map.generated.KXAXO2_32_50_0_0;

import com.briberia.monako.data.entity.AssemblyNumberData;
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
 * <p>Title: AssemblyNumberDataMapper</p>
 * <p>Description: Generated mapper implementation for map property name="AssemblyNumber" type="Structure"</p>
 * <p>Application Information: Application will load data from a buffer</p>
 *
**/
@SuppressWarnings("javadoc")
public final class AssemblyNumberDataMapper extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(AssemblyNumberDataMapper.class);
	
  /**
   * aValue must be an AssemblyNumberData, because map() and reset() cast the base class's data
   * field to that type.
   */
  public AssemblyNumberDataMapper(
		  			String theOID,
		            Entity aEntity,
		            int aIndex,
		            EntityData aValue)
  		throws DataException	//$JL-EXC$
  {
    super(theOID, aEntity, aIndex, aValue);
    if(log.isDebugEnabled())
    {
      log.debug
      (
    	"At index " + aIndex + "; created mapper " + AssemblyNumberDataMapper.class.getName() + " with OID=" + theOID
      );
    }
    
// The order of these registrations has no effect on buffer positions, which are fixed by the
// offsets in map().
addOptimizedProperty(aEntity.getProperty("part1"));

addOptimizedProperty(aEntity.getProperty("part3"));

addOptimizedProperty(aEntity.getProperty("part2"));

  }

  @Override
  protected void map(ByteBuffer aReadBuffer, long timestamp)
  		throws DataException		//$JL-EXC$
  {
    // Buffer layout is part1 at index, part2 at index+2 and part3 at index+4, so the buffer must
    // hold at least index+6 bytes or getShort throws IndexOutOfBoundsException.
    AssemblyNumberData newdata = (AssemblyNumberData) data;
    newdata.setTimestamp(timestamp);
    
//Map for property:part1
newdata.setPart1((short)(aReadBuffer.getShort(index )));
//Map for property:part3
newdata.setPart3((short)(aReadBuffer.getShort(index + 4)));
//Map for property:part2
newdata.setPart2((short)(aReadBuffer.getShort(index + 2)));
  }
  
  @Override
  public void reset(long timestamp) throws DataException  //$JL-EXC$
  {
    super.reset(timestamp);
    AssemblyNumberData newdata = (AssemblyNumberData) data;
    
ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
if(part1Property != null)
{
 // The (short) cast keeps only the low 16 bits of the initial value, so 70000 becomes 4464; a
 // property missing from the entity is skipped.
 newdata.setPart1( (short)(part1Property.getInitial()));
}
ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
if(part3Property != null)
{
 newdata.setPart3( (short)(part3Property.getInitial()));
}
ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
if(part2Property != null)
{
 newdata.setPart2( (short)(part2Property.getInitial()));
}

  }
  
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException //$JL-EXC$
  {
  	if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
		super.addEntityPropertyMapper(aPropertyMapper);
	}
  }
}
