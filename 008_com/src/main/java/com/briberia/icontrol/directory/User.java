package com.briberia.icontrol.directory;

/**
 * A user entry of the directory.
 */
public class User
{
  private final String uid;
  private final String password;

  public User(String uid, String password)
  {
    this.uid = uid;
    this.password = password;
  }

  public String getUid()
  {
    return uid;
  }

  /** The stored password (userPassword), null when unreadable. */
  public String getPassword()
  {
    return password;
  }
}
