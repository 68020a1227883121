package com.briberia.icontrol.directory;

import java.util.Hashtable;

import javax.naming.Context;

/**
 * The LDAP directory at a URL (JNDI), bound as the manager DN and password given, if any.
 * The default domain is named by the system property DirectoryManager.domain (default
 * "directory.example"), each dot-separated part a dc of its base DN.
 */
public class DirectoryManager
{
  private final Hashtable<String, Object> env = new Hashtable<String, Object>();

  public DirectoryManager(String url, String bindDN, String password)
  {
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, url);
    env.put("com.sun.jndi.ldap.connect.timeout", "5000");
    if (bindDN != null)
    {
      env.put(Context.SECURITY_AUTHENTICATION, "simple");
      env.put(Context.SECURITY_PRINCIPAL, bindDN);
      env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
    }
  }

  public Domain getDefaultDomain() throws DirectoryException
  {
    String name = System.getProperty("DirectoryManager.domain", "directory.example");
    StringBuilder dn = new StringBuilder();
    for (String part : name.split("\\."))
      dn.append(dn.length() == 0 ? "" : ",").append("dc=").append(part);
    Domain d = new Domain(env, dn.toString());
    d.getVisibleUsers(); // fails here when the directory cannot be reached
    return d;
  }
}
