/*
 * JMX-facing facade that forwards every call to the backend from SecurityProviderFactory, which it
 * fetches once in the constructor. It also records each distinct context it hands out.
 */
package com.briberia.adapters.security;

import com.briberia.monako.dao.NotFoundException;

import java.util.ArrayList;
import java.util.Collection;

public class SecurityProvider implements SecurityProviderMBean
{
    private SecurityProviderMBean spiBean;

    private Collection contextList = new ArrayList();

    public SecurityProvider()
    {
        spiBean = SecurityProviderFactory.getInstance();
    }

    @Override
    public Collection getAllowedUsersInRoom(String roomUuid) {
        return spiBean.getAllowedUsersInRoom(roomUuid);
    }

    public UserRoomContext getUserRoomContext(String userUid, String roomUid)
    throws NotFoundException
    {
        UserRoomContext context = spiBean.getUserRoomContext(userUid, roomUid);
        // contains uses equals, so a context the backend returns again is not added twice. A
        // NotFoundException leaves the list untouched.
        if (!contextList.contains(context))
            contextList.add(context);

        return context;
    }

    @Override
    public String getUserUid(int hash) {
        return spiBean.getUserUid(hash);
    }


}
