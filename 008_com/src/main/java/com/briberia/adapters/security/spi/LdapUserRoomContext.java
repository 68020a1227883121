/*
 * Directory-backed context for one user and room. The constructor reads the user's "room"
 * preferences for this room once into the inherited map, keyed by preference name. Lookups use
 * only that map, while saves and removals also write to the directory. Permissions depend on
 * whether the owning LdapSecurity is secure.
 */
package com.briberia.adapters.security.spi;

import com.briberia.adapters.security.AbstractUserRoomContext;
import com.briberia.adapters.security.ActionEnum;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.UserPreference;

import java.util.Collection;
import java.util.Iterator;

import javax.security.auth.login.LoginException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LdapUserRoomContext extends AbstractUserRoomContext {

	private static final Log log = LogFactory.getLog(com.briberia.adapters.security.spi.LdapUserRoomContext.class);
	
	private Domain sub;
	
	private LdapSecurity sec;

	public LdapUserRoomContext(LdapSecurity sec, Domain sub, String userUid, String roomUuid)
	{
		super(userUid, roomUuid);
		this.sub = sub;
		this.sec = sec;
		loadPreferences();
	}

	/**
	 * load UserPreferences for current user and current room
	 *
	 */
	private void loadPreferences() {
		if (sub == null) return; // no directory reached: no stored preferences
		// A directory error leaves no preferences loaded and is not reported.
		try {
			Collection col1 = sub.getUserPreferences(userUid,"room");
			Iterator it = col1.iterator();
			while(it.hasNext()) {
				UserPreference up = (UserPreference)it.next();
				if (up.getResourceName().equals(roomUuid)) {
					preferences.put(up.getPreferenceName(), up);
				}
			}
		} catch (DirectoryException e) {
			// swallow
		}
	}

	/**
	 * The editable flag is not used; only the value is stored.
	 */
	public void savePreference(String key, String value, boolean editable) {
		UserPreference up = (UserPreference)preferences.get(key);
		String old = null;
		boolean existing = false;
		if (sub == null) { // no directory reached: nowhere to save
			log.error("Unable to save preference " + key + ": no directory");
			return;
		}
		try {
			// A new preference is committed before it enters the map, so a failed commit leaves
			// the map unchanged.
			if (up == null) {
				up = new UserPreference(key, userUid, "room", roomUuid, value);
				sub.commitUserPreference(up);
				preferences.put(up.getPreferenceName(), up);
			} else {
				old = up.getValue();
				existing = true;
				up.setValue(value);
				up.commit();
			}
		} catch (DirectoryException e) {
			// For an existing preference the old value is put back, so the map keeps it after a
			// failed commit.
			if (existing) up.setValue(old);
			log.error("Unable to save preference " + key, e);
		}
	}

	public void savePreference(String uid, String value, boolean editable,
			String type) {
		// The type is dropped, like editable.
		savePreference(uid, value, editable);
	}
	
	public boolean isPermitted(ActionEnum action, String credential) {
		if(!sec.isSecure())
			return true;
		switch (action.getValue())
		{
		case ActionEnum.LOGIN_VALUE:
			try {
				// Succeeds only if the directory accepts the credential, which ldapLogin treats as
				// an MD5-encoded password.
				sec.ldapLogin(userUid, credential,new NullLoginAction());
				return true;
			} catch (LoginException e) {
				e.printStackTrace();
			}
			break;
			
		case ActionEnum.RCP_ACCESS_VALUE:
			return true;

		// Gateway and RCP update access land here and are refused.
		default:
			break;
		}

		return false;
	}

	public String lookupPreference(String uid) {
		// Only the map loaded at construction is read.
		UserPreference up = (UserPreference)preferences.get(uid);		
		if (up == null) return null;
		return up.getValue();
	}

	public void removePreference(String uid) {
		UserPreference up = (UserPreference)preferences.remove(uid);
		try {
			if (up == null) return;
			up.remove();
			up.commit();
		} catch (DirectoryException e) {
			log.error("Unable to remove preference " + uid, e);
		}		
	}
	
	
	public boolean isValid() {
		// Always throws.
		throw new UnsupportedOperationException();
	}
}
