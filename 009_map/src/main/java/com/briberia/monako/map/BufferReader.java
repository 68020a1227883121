/*
 * Reads a ByteBuffer, with or without an explicit timestamp, and can be activated or deactivated,
 * optionally with a context, and given a mapper registry.
 */
package com.briberia.monako.map;

import com.briberia.monako.data.exception.DataException;

import java.nio.ByteBuffer;

public interface BufferReader {
  public void read(ByteBuffer aReadBuffer) throws DataException;
  
  public void read(ByteBuffer aReadBuffer, long timestamp) throws DataException;

  public String getOID();
  
  public boolean activate();
  
  public boolean activate(Object context);
  
  public boolean deactivate();
  
  public boolean deactivate(Object context);
  
  public void setMapperRegistry(MapperRegistry aMapperRegistry);
}
