/*
 * Per-user, per-room view used for permission checks and preference storage. As a subject it lets
 * listeners react when the backing data changes, and isValid reports whether the context still
 * applies.
 */
package com.briberia.adapters.security;

import com.briberia.commons.observer.Subject;

public interface UserRoomContext extends Subject
{
    public boolean isPermitted(ActionEnum action, String credential);
    public String lookupPreference(String uid);
    public void savePreference(String uid, String value, boolean editable);
    public void savePreference(String uid, String value, boolean editable, String type);
    public void removePreference(String uid);

    public String getUserUid();
    public String getRoomUuid();
    public void setDbChanged();

    public boolean isValid();
}
