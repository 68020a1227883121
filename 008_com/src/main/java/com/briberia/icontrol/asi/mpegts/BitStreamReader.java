package com.briberia.icontrol.asi.mpegts;

/**
 * Reads big-endian bit fields from bytes, most significant bit first.
 */
public class BitStreamReader
{
  private final byte[] data;
  private int bit;

  public BitStreamReader(byte[] data)
  {
    this.data = data;
  }

  /** The next n bits (n up to 32) as an unsigned value. */
  public long readBits(int n)
  {
    if (bit + n > data.length * 8)
      throw new IndexOutOfBoundsException("Reading " + n + " bits at bit " + bit + " of " + data.length + " bytes");
    long v = 0;
    for (int i = 0; i < n; i++, bit++)
      v = (v << 1) | ((data[bit >> 3] >> (7 - (bit & 7))) & 1);
    return v;
  }

  public int readInt(int n)
  {
    return (int) readBits(n);
  }

  /** The next n bytes; the reader must be on a byte boundary. */
  public byte[] readBytes(int n)
  {
    byte[] r = new byte[n];
    for (int i = 0; i < n; i++)
      r[i] = (byte) readBits(8);
    return r;
  }

  /** Bits left to read. */
  public int available()
  {
    return data.length * 8 - bit;
  }
}
