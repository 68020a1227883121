package com.briberia.monako.data;

import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.user.RoomPreferences;

import java.util.List;

/**
 * A {@link Room} is one a called scene or group of {@link Head} of device elements.
 * During the application running time a locally read only room corresponding to the configuration file
 * given as launch argument when the application is started. Afterwards a configurable and remotely
 * accessible room corresponding to registered configuration file is created.
 * Those two room instances actually cohabit some where in the memory of the data driver. 
 * 
 */
public interface Room {

    /**
     * Character joining parts of a system name.
     */
    public static final char SYSTEM_NAME_SEPARATOR = '.';

    public abstract RoomPreferences getDefaultRoomPreferences();

    public abstract void setDefaultRoomPreferences(RoomPreferences preferences);

    public abstract void addHead(HeadBean head);

    public abstract void removeHead(HeadBean head);

    public abstract void removeHeads();

    public abstract List<HeadBean> getHeads();

    /**
     * Get the current default layout configuration URI matching the layout name.
     * 
     * @return the current default layout configuration.
     */
    public abstract String getCurrentLayoutUrl();

    public abstract void setCurrentLayoutUrl(String layoutUrl);

    /**
     * Interface methods are implicitly public and abstract, so omitting the modifiers here changes
     * nothing.
     */
    abstract String getUUID();

    abstract String getFriendlyName();

}
