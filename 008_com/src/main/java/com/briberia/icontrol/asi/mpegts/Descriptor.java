/*
 * Holds one parsed descriptor as its tag number and raw payload; toString names the tag through
 * DescriptorTag and lists the payload bytes as signed values.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.Arrays;

/**
 * An MPEG-TS descriptor: its tag and payload bytes.
 */
public class Descriptor
{
  private final int tag;
  private final byte[] data;

  public Descriptor(int tag, byte[] data)
  {
    this.tag = tag;
    this.data = data;
  }

  public int getTag()
  {
    return tag;
  }

  public int getLength()
  {
    return data.length;
  }

  public byte[] getData()
  {
    return data;
  }

  @Override
  public String toString()
  {
    return DescriptorTag.getTypeName(tag) + Arrays.toString(data);
  }
}
