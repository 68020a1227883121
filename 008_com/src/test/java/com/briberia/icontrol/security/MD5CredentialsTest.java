/*
 * Checks that `MD5Credentials` accepts the plain password or a prefixed digest regardless of the
 * stored hex case. Also checks that `PrivilegeManager` runs an action without a directory when
 * security is off and throws `LoginException` when the directory cannot be reached.
 */
package com.briberia.icontrol.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.security.login.MD5Credentials;

import java.security.PrivilegedAction;

import javax.security.auth.login.LoginException;

import org.junit.Test;

public class MD5CredentialsTest
{
  private static final String ADMIN_MD5 = "21232f297a57a5a743894a0e4a801fc3"; // md5("admin")

  @Test
  public void md5MatchesLdapDigestOrPlainPassword()
  {
    // The stored digest is uppercased, yet it still matches. A password differing only in case
    // fails, and null fails.
    MD5Credentials c = new MD5Credentials(ADMIN_MD5.toUpperCase());
    assertTrue(c.matches("admin"));
    // The scheme-prefixed form carries the digest in Base64 rather than hex.
    assertTrue(c.matches("{MD5}ISMvKXpXpadDiUoOSoAfww=="));
    assertFalse(c.matches("Admin"));
    assertFalse(c.matches(null));
  }

  @Test
  public void loginRunsActionWithoutDirectoryWhenSecurityIsOffAndRefusesOtherwise() throws Exception
  {
    PrivilegeManager pm = new PrivilegeManager();
    PrivilegedAction<String> action = new PrivilegedAction<String>()
    {
      public String run()
      {
        return "done";
      }
    };
    pm.enableSecurity(false);
    assertEquals("done", pm.login(action, "Admin", new MD5Credentials(ADMIN_MD5)));
    pm.enableSecurity(true);
    // Nothing answers at this URL, so login must throw `LoginException`. The `AssertionError` is
    // not caught by that handler.
    System.setProperty("PrivilegeManager.ldapURL", "ldap://127.0.0.1:1"); // nothing listens there
    try
    {
      pm.login(action, "Admin", new MD5Credentials(ADMIN_MD5));
      throw new AssertionError("login without a directory");
    }
    catch (LoginException expected)
    {
    }
  }
}
