package com.briberia.icontrol.security.login;

/**
 * What a user proves its identity with.
 */
public interface Credentials
{
  /** Whether these credentials match the password stored in the directory. */
  boolean matches(String storedPassword);
}
