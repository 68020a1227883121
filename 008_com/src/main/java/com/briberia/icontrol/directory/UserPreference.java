package com.briberia.icontrol.directory;

/**
 * A named value a user keeps for a resource (e.g. a room) of a type. remove() then commit()
 * deletes it from the directory.
 */
public class UserPreference
{
  private final String preferenceName;
  private final String userUid;
  private final String type;
  private final String resourceName;
  private String value;
  private Domain domain;
  private boolean removed;

  public UserPreference(String preferenceName, String userUid, String type, String resourceName, String value)
  {
    this.preferenceName = preferenceName;
    this.userUid = userUid;
    this.type = type;
    this.resourceName = resourceName;
    this.value = value;
  }

  public String getPreferenceName()
  {
    return preferenceName;
  }

  public String getUserUid()
  {
    return userUid;
  }

  public String getType()
  {
    return type;
  }

  public String getResourceName()
  {
    return resourceName;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  void setDomain(Domain domain)
  {
    this.domain = domain;
  }

  public void remove()
  {
    removed = true;
  }

  boolean isRemoved()
  {
    return removed;
  }

  /** Writes the preference, or deletes it after remove(); a preference never committed is only dropped. */
  public void commit() throws DirectoryException
  {
    if (domain != null)
      domain.commitUserPreference(this);
  }
}
