/*
 * Security backend that uses a directory server through a PrivilegeManager. The constructor tries
 * an admin login and, if that and the default-domain lookup succeed, enters secure mode. Otherwise
 * it runs open: actions run without a login, and each room reports a single fixed user. Contexts
 * are built fresh on each request.
 */
package com.briberia.adapters.security.spi;

import com.briberia.adapters.security.ActionEnum;
import com.briberia.adapters.security.SecurityProviderMBean;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.adapters.security.Util;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.User;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.login.Credentials;
import com.briberia.icontrol.security.login.MD5Credentials;

import java.lang.reflect.UndeclaredThrowableException;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.security.auth.login.LoginException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LdapSecurity implements SecurityProviderMBean {
	
	private static final Log log = LogFactory.getLog(com.briberia.adapters.security.spi.LdapSecurity.class);
	
	private PrivilegeManager pm;
	private DirectoryManager dm;
	private Domain sub;
	private boolean secure = false;

    public LdapSecurity() {
		// The server location comes from a system property and defaults to localhost. The manager
		// is also registered as the shared instance.
		String LDAPserverLocation = System.getProperty("LDAPServerLocation", "localhost");
		PrivilegeManager.initProperties(LDAPserverLocation);
		pm = new PrivilegeManager();
		PrivilegeManager.setInstance(pm);
        if (secure(true)) {
        	dm = pm.getDirectoryManager();
        	try {
				// If the domain lookup fails, secure is false and sub stays null.
				sub = dm.getDefaultDomain();
				secure = true;
			} catch (DirectoryException e) {
				secure = false;
			}
        }
	}
	
	/*package*/ boolean isSecure() {
		return secure;
	}

	private boolean secure(boolean secure) {
		if (secure) {
			try {
				// The flag is raised before the login because ldapLogin skips the real login while
				// secure is false. It is lowered again if the login fails.
				this.secure = true;
				// The admin user and password come from system properties with built-in defaults.
				// The password is MD5-encoded first, as ldapLogin expects.
				ldapLogin(System.getProperty("LDAPAdminUser", "Admin"),
						Util.encodeToMD5String(System.getProperty("LDAPAdminPassword", "admin")), new NullLoginAction());
				this.secure = true;
			} catch (LoginException e) {
				this.secure = false;
			}
		} else {
			this.secure = false;
		}
		return this.secure;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.briberia.adapters.security.SecurityProviderMBean#getAllowedUsersInRoom(java.lang.String)
	 */
	public Collection getAllowedUsersInRoom(String roomUuid) {
		if(!secure) {
			// In open mode every room reports the single user "operator".
			ArrayList l = new ArrayList(1);
			l.add("operator");
			return l;
		}
		Collection users;
		try {
			users = sub.getVisibleUsers();
		} catch (DirectoryException e) {
			// A directory error yields null rather than an empty collection.
			return null;
		}
		// The TreeSet keeps the ids sorted and free of duplicates.
		Set allowedUsers = new TreeSet();
		Iterator usersIterator = users.iterator();
		
		while (usersIterator.hasNext()) {
			User user = (User)usersIterator.next();
			String userUid = user.getUid();
			UserRoomContext urc = getUserRoomContext(userUid, roomUuid);
			// Each visible user gets a new context, which loads its preferences from the
			// directory. LdapUserRoomContext grants RCP access, so every visible id is returned.
			if (urc.isPermitted(ActionEnum.RCPACCESS, null)) {
				allowedUsers.add(userUid);
			}
		}
		return allowedUsers;
	}

	void ldapLogin(String userID, String md5Password, PrivilegedAction action) throws LoginException {
		// Without secure mode the action runs directly and no login happens.
		if(!secure) {
			action.run();
			return;
		}
		// md5Password must already be MD5-encoded, because it is wrapped unchanged.
		Credentials credentials = new MD5Credentials(md5Password);
		pm.login(action, userID, credentials);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.briberia.adapters.security.SecurityProviderMBean#getUserRoomContext(java.lang.String,
	 * java.lang.String)
	 */
	public UserRoomContext getUserRoomContext(String userUid, String roomUuid)
	{
		// Nothing is cached, and sub is null whenever the backend is not secure.
		return new LdapUserRoomContext(this, sub, userUid, roomUuid);
	}
	
	public void dbUpdated() {
    
	}
 
    /**
     * returns a user uid given a hashcode
     * 
     * @param hash the hash of a userUid (with userUid.hashCode())
     * @throws UndeclaredThrowableException = Not implemented yet
     */
	public String getUserUid(int hash)
	{
		// Always throws, whatever the hash.
		throw new UndeclaredThrowableException(new Exception("Not implemented yet"));
	}
	
}
