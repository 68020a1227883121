package com.briberia.icontrol.security;

import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.User;
import com.briberia.icontrol.security.login.Credentials;

import java.security.PrivilegedAction;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

/**
 * Runs actions for users that log in against the LDAP directory. With security disabled (the
 * system property PrivilegeManager.securityEnabled=false, or enableSecurity(false)) every action
 * runs without a check. The directory is at the LDAP server set by initProperties (the system
 * properties PrivilegeManager.ldapURL, PrivilegeManager.bindDN and PrivilegeManager.bindPassword).
 */
public class PrivilegeManager
{
  private static PrivilegeManager instance;

  private boolean securityEnabled = Boolean.parseBoolean(System.getProperty("PrivilegeManager.securityEnabled", "true"));
  private DirectoryManager directoryManager;

  /** Points the directory at the LDAP server (host or host:port). */
  public static void initProperties(String ldapServerLocation)
  {
    String host = ldapServerLocation.contains(":") ? ldapServerLocation : ldapServerLocation + ":389";
    System.setProperty("PrivilegeManager.ldapURL", "ldap://" + host);
  }

  public static synchronized PrivilegeManager getInstance()
  {
    if (instance == null)
      instance = new PrivilegeManager();
    return instance;
  }

  public static synchronized void setInstance(PrivilegeManager manager)
  {
    instance = manager;
  }

  public synchronized void enableSecurity(boolean enabled)
  {
    securityEnabled = enabled;
  }

  public synchronized boolean isSecurityEnabled()
  {
    return securityEnabled;
  }

  public synchronized DirectoryManager getDirectoryManager()
  {
    if (directoryManager == null)
      directoryManager = new DirectoryManager(System.getProperty("PrivilegeManager.ldapURL", "ldap://localhost:389"),
                                              System.getProperty("PrivilegeManager.bindDN"), System.getProperty("PrivilegeManager.bindPassword"));
    return directoryManager;
  }

  /**
   * Runs the action once the user's credentials match its directory entry; an unknown user, a
   * wrong password or an unreachable directory refuses the login.
   */
  public Object login(PrivilegedAction action, String userID, Credentials credentials) throws LoginException
  {
    if (!isSecurityEnabled())
      return action.run();
    User user;
    try
    {
      user = getDirectoryManager().getDefaultDomain().getUser(userID);
    }
    catch (DirectoryException e)
    {
      LoginException le = new LoginException("Directory unavailable: " + e.getMessage());
      le.initCause(e);
      throw le;
    }
    if (user == null || !credentials.matches(user.getPassword()))
      throw new FailedLoginException("Login refused for " + userID);
    return action.run();
  }
}
