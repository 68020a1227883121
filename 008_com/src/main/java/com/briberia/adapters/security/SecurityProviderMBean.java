/*
 * Contract of a security backend: which users may access a room, the per-user room context, and
 * the reverse lookup of a user id from its hash code.
 */
package com.briberia.adapters.security;

import com.briberia.monako.dao.NotFoundException;

import java.util.Collection;

public interface SecurityProviderMBean
{
    public static final String MBEAN_NAME
            = "com.briberia.adapters.security:name=SecurityProvider";

    public Collection<String> getAllowedUsersInRoom(String roomUuid);

    public UserRoomContext getUserRoomContext(String userUid, String roomUid)
    throws NotFoundException;

    public String getUserUid(int hash);
}
