package com.briberia.adapters.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Security helpers: the credential of a user is the MD5 digest of its password, in lower-case hex.
 */
public final class Util
{
    private Util()
    {
    }

    public static String encodeToMD5String(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest)
            {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
