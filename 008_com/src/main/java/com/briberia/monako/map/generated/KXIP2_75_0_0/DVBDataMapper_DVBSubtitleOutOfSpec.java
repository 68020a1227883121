package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper implementation for the DVBSubtitleOutOfSpec text of DVBData.
 */
public final class DVBDataMapper_DVBSubtitleOutOfSpec extends DataDrivenTextStatusMapper {

  /**
   * Constructor
   * @param theOID the OID
   * @param aModelProperty the property for which data must be mapped.
   * @param index the index within the byte buffer.
   * @param aDataProperty the object to manipulate.
   * @throws DataException if this mapper could not be instanciated.
   */
  public DVBDataMapper_DVBSubtitleOutOfSpec(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Always readable, as the text is derived from the parent data.
   * @param aBuffer the buffer with data.
   * @param timestamp the timestamp.
   * @return always <code>true</code>.
   * @throws DataException never thrown here.
   */
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {

    // The buffer is never read. map copies the parent DVBData's out-of-spec error text, so this
    // mapper runs whatever the buffer holds, and the text only changes when the parent's error
    // does.
    return true;
  }

  /**
   * Map received data into controller object.
   * @param aReadBuffer the buffer containing the data.
   * @param timestamp the timestamp.
   * @throws DataException if not readable.
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl)data).setText(((DVBData)data.getParent()).getDVBOutOfSpecError(), timestamp);
  }
}
