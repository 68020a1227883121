package com.briberia.icontrol.security.login;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * A password given as its MD5 digest in hex. It matches a stored password written
 * "{MD5}&lt;base64 digest&gt;" (the LDAP form) or a plain-text password with that digest.
 */
public class MD5Credentials implements Credentials
{
  private final String md5Hex;

  public MD5Credentials(String md5Hex)
  {
    this.md5Hex = md5Hex;
  }

  public boolean matches(String stored)
  {
    if (stored == null || md5Hex == null)
      return false;
    byte[] digest;
    if (stored.regionMatches(true, 0, "{MD5}", 0, 5))
      digest = Base64.getDecoder().decode(stored.substring(5));
    else
      try
      {
        digest = MessageDigest.getInstance("MD5").digest(stored.getBytes(StandardCharsets.UTF_8));
      }
      catch (NoSuchAlgorithmException e)
      {
        throw new IllegalStateException(e);
      }
    StringBuilder hex = new StringBuilder();
    for (byte b : digest)
      hex.append(String.format("%02x", b & 0xFF));
    return hex.toString().equalsIgnoreCase(md5Hex);
  }
}
