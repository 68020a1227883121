/*
 * Returns a new random (version 4) UUID string on each call.
 */
package com.briberia.icontrol.routers.common;

import java.util.UUID;

public final class UUIDGenerator
{
  private UUIDGenerator()
  {
  }

  public static String getUUID()
  {
    return UUID.randomUUID().toString();
  }
}
