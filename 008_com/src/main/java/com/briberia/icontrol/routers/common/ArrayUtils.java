package com.briberia.icontrol.routers.common;

/**
 * Formats protocol messages for logs.
 */
public final class ArrayUtils
{
  private ArrayUtils()
  {
  }

  /** The bytes as two-digit hex numbers separated by spaces, e.g. "10 02 01". */
  public static String getStringMessage(byte[] message)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < message.length; i++)
    {
      if (i > 0)
        b.append(' ');
      b.append(String.format("%02X", message[i] & 0xFF));
    }
    return b.toString();
  }
}
