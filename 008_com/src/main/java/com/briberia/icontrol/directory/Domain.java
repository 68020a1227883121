/*
 * Reads users, and reads, writes and deletes per-user preference entries in one LDAP domain. Each
 * operation opens its own directory context from the shared environment and closes it in a finally
 * block, so nothing is held between calls. Preferences are keyed by the pipe-joined cn from key,
 * and getUserPreferences splits it back, so both must keep the order uid, type, resource, name.
 * Attaching the domain to each preference lets a later UserPreference.commit come back here.
 */
package com.briberia.icontrol.directory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

/**
 * A domain of the LDAP directory: users under ou=People and user preferences under
 * ou=Preferences of its base DN. A preference is an applicationProcess entry whose cn is
 * "uid|type|resource|name" and whose description is the value.
 */
public class Domain
{
  private final Hashtable<String, Object> env;
  private final String baseDN;

  Domain(Hashtable<String, Object> env, String baseDN)
  {
    this.env = env;
    this.baseDN = baseDN;
  }

  public String getBaseDN()
  {
    return baseDN;
  }

  /**
   * A failure to connect or bind is wrapped with the provider URL, so callers only ever see
   * DirectoryException.
   */
  private DirContext open() throws DirectoryException
  {
    try
    {
      return new InitialDirContext(env);
    }
    catch (NamingException e)
    {
      throw new DirectoryException("Cannot reach the directory at " + env.get(DirContext.PROVIDER_URL), e);
    }
  }

  /**
   * Close errors are ignored so they never hide the result or exception of the operation in
   * progress.
   */
  private static void close(DirContext c)
  {
    try
    {
      c.close();
    }
    catch (NamingException e)
    {
    }
  }

  /** The users of the domain. */
  public Collection<User> getVisibleUsers() throws DirectoryException
  {
    return findUsers("(uid=*)");
  }

  /** The user with this uid, or null. */
  public User getUser(String uid) throws DirectoryException
  {
    // The uid is escaped so it matches literally; when several entries share it, only the first
    // hit is returned.
    Collection<User> u = findUsers("(uid=" + escapeFilter(uid) + ")");
    return u.isEmpty() ? null : u.iterator().next();
  }

  /**
   * Replaces the characters that are special in LDAP filters with a backslash and two hex digits,
   * so a*(b) becomes a\2a\28b\29.
   */
  private static String escapeFilter(String s)
  {
    StringBuilder b = new StringBuilder();
    for (char ch : s.toCharArray())
    {
      switch (ch)
      {
        case '\\': b.append("\\5c"); break;
        case '*': b.append("\\2a"); break;
        case '(': b.append("\\28"); break;
        case ')': b.append("\\29"); break;
        case '\0': b.append("\\00"); break;
        default: b.append(ch);
      }
    }
    return b.toString();
  }

  private Collection<User> findUsers(String filter) throws DirectoryException
  {
    DirContext c = open();
    try
    {
      SearchControls sc = new SearchControls();
      sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
      // Only uid and userPassword are fetched. The password may come back as bytes, which are
      // decoded as UTF-8 below, or as a string.
      sc.setReturningAttributes(new String[] { "uid", "userPassword" });
      Collection<User> users = new ArrayList<User>();
      NamingEnumeration<SearchResult> r = c.search("ou=People," + baseDN, filter, sc);
      while (r.hasMore())
      {
        Attributes a = r.next().getAttributes();
        Attribute pw = a.get("userPassword");
        Object p = pw == null ? null : pw.get();
        users.add(new User((String) a.get("uid").get(), p instanceof byte[] ? new String((byte[]) p, "UTF-8") : (String) p));
      }
      return users;
    }
    catch (NamingException | java.io.UnsupportedEncodingException e)
    {
      throw new DirectoryException("Cannot read the users of " + baseDN, e);
    }
    finally
    {
      close(c);
    }
  }

  private static String key(String uid, String type, String resource, String name)
  {
    return uid + "|" + type + "|" + resource + "|" + name;
  }

  private String dn(UserPreference p)
  {
    return "cn=" + Rdn.escapeValue(key(p.getUserUid(), p.getType(), p.getResourceName(), p.getPreferenceName())) + ",ou=Preferences," + baseDN;
  }

  /** The user's preferences of the type, for every resource. */
  public Collection<UserPreference> getUserPreferences(String uid, String type) throws DirectoryException
  {
    DirContext c = open();
    try
    {
      SearchControls sc = new SearchControls();
      sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
      Collection<UserPreference> prefs = new ArrayList<UserPreference>();
      // JNDI substitutes uid and type into the filter with escaping, and the trailing wildcard
      // matches any resource and name.
      NamingEnumeration<SearchResult> r = c.search("ou=Preferences," + baseDN, "(cn={0}|{1}|*)", new Object[] { uid, type }, sc);
      while (r.hasMore())
      {
        Attributes a = r.next().getAttributes();
        // Splitting into at most four parts keeps any pipe inside the name, so u|t|room1|a|b gives
        // the name a|b. The checks then drop entries whose uid or type differ once split, as
        // happens when the uid itself contains a pipe.
        String[] k = ((String) a.get("cn").get()).split("\\|", 4);
        if (k.length < 4 || !k[0].equals(uid) || !k[1].equals(type))
          continue;
        Attribute d = a.get("description");
        UserPreference p = new UserPreference(k[3], uid, type, k[2], d == null ? null : (String) d.get());
        p.setDomain(this);
        prefs.add(p);
      }
      return prefs;
    }
    catch (NameNotFoundException e)
    {
      return new ArrayList<UserPreference>();
    }
    catch (NamingException e)
    {
      throw new DirectoryException("Cannot read the preferences of " + uid, e);
    }
    finally
    {
      close(c);
    }
  }

  /** Writes the preference (replacing one with the same key), or deletes it once removed. */
  public void commitUserPreference(UserPreference p) throws DirectoryException
  {
    p.setDomain(this);
    DirContext c = open();
    try
    {
      try
      {
        // Deleting first and then recreating serves as the update; NameNotFoundException only
        // means there was no earlier entry.
        c.destroySubcontext(dn(p));
      }
      catch (NameNotFoundException e)
      {
      }
      if (p.isRemoved())
        return;
      // Attribute names are case-insensitive. A null value leaves out description, and
      // getUserPreferences then reads the value back as null.
      Attributes a = new BasicAttributes(true);
      BasicAttribute oc = new BasicAttribute("objectClass");
      oc.add("top");
      oc.add("applicationProcess");
      a.put(oc);
      a.put("cn", key(p.getUserUid(), p.getType(), p.getResourceName(), p.getPreferenceName()));
      if (p.getValue() != null)
        a.put("description", p.getValue());
      c.createSubcontext(dn(p), a);
    }
    catch (NamingException e)
    {
      throw new DirectoryException("Cannot write the preference " + p.getPreferenceName() + " of " + p.getUserUid(), e);
    }
    finally
    {
      close(c);
    }
  }
}
