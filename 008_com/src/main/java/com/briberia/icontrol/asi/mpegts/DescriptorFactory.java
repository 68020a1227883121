package com.briberia.icontrol.asi.mpegts;

/**
 * Parses a descriptor's payload into the class for its tag; tags without one give a plain
 * Descriptor.
 */
public class DescriptorFactory
{
  public Descriptor getDescriptor(int tag, int length, BitStreamReader in)
  {
    byte[] data = in.readBytes(length);
    if (tag == DescriptorTag.SUBTITLING)
      return new SubtitlingDescriptor(data);
    return new Descriptor(tag, data);
  }
}
