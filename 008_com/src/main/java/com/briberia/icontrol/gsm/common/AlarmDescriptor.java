package com.briberia.icontrol.gsm.common;

import java.io.Serializable;
import java.net.URI;
import java.util.Locale;

/**
 * Names one alarm: its URI, display name, tree path, the device that raises it and its type
 * (1 state, 4 text, 17 diagnostic, 20 health; 0x10 set means not logged).
 */
public interface AlarmDescriptor extends Serializable
{
  URI getURI();

  /** The display name; a null locale gives the default name. */
  String getFriendlyName(Locale locale);

  String[] getPath();

  String getDeviceClass();

  URI getDeviceURI();

  int getType();
}
