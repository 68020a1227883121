package com.briberia.monako.map.generated.KXIP2_11_0_0;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

/**
 * Mapping code for probing access to key in entity in the model.
 * Instances of this class are generated, so that the key prop
 * of the data found for this property can be mapped
 * differently to provide an enumeration code/value.
 */
public final class SwOptionDataMapper_4KUHDH265Decode
  extends DataDriveEntityPropertyMapper
{

  // ============================================================================
  // constructors
  // ============================================================================

  /**
   * Create a mapper instance to check the value
   * of the key property data corresponding to the model bit-encoded
   * in the image.
   *
   * @param theOID The object instance id, to locate this mapper
   * in the mapper configuration for a calisth
   * @param aModelProperty The description of the property being probed.
   * @param index The index into the start of the profiled data
   * @param aDataProperty a handle on the result buffer
   * @exception DataException (or subclass) if the mapping is not right
   * for the data.
   */
  public SwOptionDataMapper_4KUHDH265Decode(String theOID,
                                                          ProbingProperty aModelProperty,
                                                          int index,
                                                          EntityPropertyData aDataProperty)
    throws DataException
  {
    // Adds nothing to the superclass setup. The index is passed on even though map never reads the
    // buffer.
    super(theOID, aModelProperty, index, aDataProperty);
  }

  // ============================================================================
  // interface EntityPropertyMapper
  // ============================================================================

  public void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException
  {
  	// The parent of this property's data must be a SwOptionData, or the cast throws
  	// ClassCastException. The state is looked up in that parent using this property's data, and
  	// aReadBuffer is not read.
  	SwOptionData swod = (SwOptionData) data.getParent();
  	key = swod.getOptionState(data);
  	setData(key, timestamp);
  }
  
  /**
   * Holds the state from the latest map call. It is overwritten each time and not read elsewhere
   * in this class.
   */
  private byte key;
}
