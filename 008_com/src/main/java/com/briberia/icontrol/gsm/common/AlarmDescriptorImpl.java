/*
 * Holds final descriptor fields plus a mutable sort key and sort path used for ordering. Identity
 * rests on the URI alone: equals accepts any AlarmDescriptor with an equal URI and hashCode
 * matches it, so names, path and sort fields never affect map lookups.
 */
package com.briberia.icontrol.gsm.common;

import java.net.URI;
import java.util.Arrays;
import java.util.Locale;

/**
 * Descriptors are equal when their URIs are, so they can key maps of alarms.
 */
public class AlarmDescriptorImpl implements AlarmDescriptor
{
  private static final long serialVersionUID = 1L;

  private final URI uri;
  private final String friendlyName;
  private final String[] path;
  private final String deviceClass;
  private final URI deviceURI;
  private final int type;
  /**
   * Not final and not part of equals, so setting it never changes which map entry the descriptor
   * finds.
   */
  private String sortKey;
  private String[] sortPath;

  public AlarmDescriptorImpl(URI uri, String friendlyName, String[] path, String deviceClass, URI deviceURI, int type)
  {
    this.uri = uri;
    this.friendlyName = friendlyName;
    this.path = path;
    this.deviceClass = deviceClass;
    this.deviceURI = deviceURI;
    this.type = type;
  }

  /** A descriptor that only names the alarm URI (state type 1). */
  public AlarmDescriptorImpl(String uri)
  {
    // URI.create throws IllegalArgumentException for text that is not a valid URI; the same text
    // doubles as the friendly name.
    this(URI.create(uri), uri, null, null, null, 1);
  }

  public URI getURI()
  {
    return uri;
  }

  public String getFriendlyName(Locale locale)
  {
    // The locale is ignored, so every locale gets the same name.
    return friendlyName;
  }

  public String[] getPath()
  {
    return path;
  }

  public String getDeviceClass()
  {
    return deviceClass;
  }

  public URI getDeviceURI()
  {
    return deviceURI;
  }

  public int getType()
  {
    return type;
  }

  public String getSortKey()
  {
    return sortKey;
  }

  public void setSortKey(String sortKey)
  {
    this.sortKey = sortKey;
  }

  public String[] getSortPath()
  {
    return sortPath;
  }

  public void setSortPath(String[] sortPath)
  {
    this.sortPath = sortPath;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof AlarmDescriptor && uri.equals(((AlarmDescriptor) o).getURI());
  }

  @Override
  public int hashCode()
  {
    return uri.hashCode();
  }

  @Override
  public String toString()
  {
    // A null path prints only the URI.
    return uri + (path == null ? "" : " " + Arrays.toString(path));
  }
}
