package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.commons.management.Pokable;

import java.util.Collection;

import org.apache.commons.lang.ClassUtils;

/**
 * The rooms of the system, as the database holds them.
 */
public interface RoomsManagerMBean extends Pokable {
    public static final String MBEAN_NAME = ClassUtils.getPackageName(RoomsManagerMBean.class) + ":name=RoomsManager";

    /** @return the room names without their system part */
    public Collection<String> getShortNames();

    /** Reads the rooms from the database again and connects to their heads. */
    public void reloadRoomList();
}
