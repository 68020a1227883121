package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.commons.management.Pokable;

import java.net.URI;

import org.apache.commons.lang.ClassUtils;

/**
 * channel manager mbean
 */
public interface ChannelManagerMBean extends Pokable {

    /**
     * the mbean name
     */
    String MBEAN_NAME = ClassUtils.getPackageName(ChannelManagerMBean.class) + ":name=ChannelManagement";

    /**
     * assign a channel to a monitor on all heads.
     *
     * @param channelName the channel name
     * @param monitor the monitor name
     * @param roomUuid the uuid of the room
     * @throws VroomException if something goes wrong
     */
    void assignChannel(final String channelName, final String monitor, final String roomUuid) throws VroomException;

    /**
     * assign a channel to a monitor on all heads.
     *
     * @param channelURI the uri of the channel
     * @param monitor the monitor name
     * @param roomUuid the uuid of the room
     * @throws VroomException if something goes wrong
     */
    void assignChannel(final URI channelURI, final String monitor, final String roomUuid) throws VroomException;

    /**
     * return the channel uri for the specified widget
     *
     * @param widgetName the name of the widget to get the channel uri for
     * @param roomUuid the uuid of the room
     * @return the channel uri for the specified widget
     * @throws VroomException if the room or the monitor cannot be found
     */
    String getChannelUri(final String widgetName, final String roomUuid) throws VroomException;

    /**
     * retrieve a channel uri for the specified friendly name.
     *
     * @param channelName the friendly name of the channel
     * @return channel uri as string, or null
     * @throws VroomException if something goes wrong 
     */
    String getChannelFromFriendlyName(final String channelName) throws VroomException;
}
