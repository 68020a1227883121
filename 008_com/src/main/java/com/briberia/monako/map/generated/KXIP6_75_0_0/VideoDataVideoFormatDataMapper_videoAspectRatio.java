package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text status mapper whose text is the displayable aspect ratio computed by the parent
 * VideoFormatData. Nothing is read from the buffer.
 */
public final class VideoDataVideoFormatDataMapper_videoAspectRatio extends DataDrivenTextStatusMapper {
  
  /** 
   * Creates an instance of this class 
   *
   * @param theOID OID for this mapper.
   * @param aModelProperty Underlying model property
   * @param index Index of this property and the other EntityPropertyMapper into
   * the raw data 
   * @throws DataException
   */
  public VideoDataVideoFormatDataMapper_videoAspectRatio(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
  	super(theOID, aModelProperty, index, aDataProperty);
  }
  
  /**
   * Always readable; the value is derived from the parent data.
   */
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    // Reports readable for any buffer, since the text does not depend on it.
    return true;        
  }

  /**
   * Map the data from the parent's thingy
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {		
    TextStatusPrimitiveImpl textStatus = (TextStatusPrimitiveImpl)data;
    
    // Uses the parent's current values, so the parent must be mapped first in the same update.
    textStatus.setText(((VideoFormatData)data.getParent()).getDisplayableAspectRatioValue(),timestamp);
    
  }	
}
