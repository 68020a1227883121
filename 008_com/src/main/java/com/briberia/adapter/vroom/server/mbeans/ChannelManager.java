package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.server.Vroom;
import com.briberia.adapter.vroom.server.VroomFactory;
import com.briberia.adapter.vroom.server.connection.HeadConnection;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.Room;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderException;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.head.HeadBean;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * implementation of the channel manager mbean
 */
public class ChannelManager implements ChannelManagerMBean {

    private static final Log log = LogFactory.getLog(ChannelManager.class);

    private Vroom vroom;
    private BeanDAO<ChannelBean> dao;

    /**
     * Created eagerly when the class loads, so VroomFactory must already give a usable manager at
     * that point.
     */
    private static ChannelManagerMBean instance = new ChannelManager(VroomFactory.getInstance().getVroomManager());

    /**
     * retrieve the one available instance of this bean
     *
     * @return the channel manager instance
     */
    public static synchronized ChannelManagerMBean getInstance() {
        return instance;
    }

    /**
     * ctor
     */
    private ChannelManager(Vroom vroom) {
        this.vroom = vroom;

        try {
            // A lookup failure is only logged; the lookup is tried again on first use.
            this.dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
        } catch (DAOException ex) {
            log.error("cannot retrieve a dao", ex);
        } catch (DAOManagerException ex) {
            log.error("cannot retrieve a dao", ex);
        }
    }

    private synchronized BeanDAO<ChannelBean> getDao() throws VroomException {
        if (dao == null) {
            try {
                dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
            } catch (DAOException ex) {
                throw new VroomException("internal error - dao", ex, 0);
            } catch (DAOManagerException ex) {
                throw new VroomException("internal error - dao", ex, 0);
            }
        }
        return dao;
    }

    /**
     * assign a channel to a monitor on all heads.
     *
     * @param channelName the channel name
     * @param monitor the monitor name
     * @param roomUuid the uuid of the room
     * @throws VroomException if something goes wrong
     */
    public void assignChannel(String channelName, String monitor, String roomUuid) throws VroomException {
        // The last slash splits path from friendly name: "news/cnn" gives path "/news" and name
        // "cnn"; "cnn" or "news/" give path "/" and the whole string as name; "/cnn" gives "" and
        // is then prefixed to "/".
        int slashIndex = channelName.lastIndexOf('/');
        String path;
        String friendlyName;
        if (slashIndex == -1 || slashIndex + 1 == channelName.length()) {
            path = "/";
            friendlyName = channelName;
        } else {
            path = channelName.substring(0, slashIndex);
            friendlyName = channelName.substring(slashIndex+1);
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }

        String[] uuids;
        try {
            // Error code 1 marks a missing channel and 0 an internal failure.
            uuids = getDao().getUUIDs(path, friendlyName);
        } catch (NotFoundException e) {
            throw new VroomException("Channel '" + channelName + "' cannot be found.", e, 1);
        } catch (DAOException e) {
            throw new VroomException("internal error - dao", e, 0);
        }

        // With duplicates, only the first uuid is used.
        if (uuids.length > 1) {
            log.warn("More than one channel with same path/name: " + channelName);
        }

        URI channelURI;
        try {
            channelURI = BeanURIEncoderManager.getURIEncoder().getBeanURI(BeanClassEnum.CHANNEL, uuids[0]);
        } catch (BeanURIEncoderException e) {
            throw new VroomException("internal error - BeanURIEncoderManager.getURIEncoder().getBeanURI", e, 0);
        }
        assignChannel(channelURI, monitor, roomUuid);
    }

    /**
     * assign a channel to a monitor on all heads.
     *
     * @param channelURI the uri of the channel
     * @param monitor the monitor name
     * @param roomUuid the uuid of the room
     * @throws VroomException if something goes wrong
     */
    public void assignChannel(URI channelURI, String monitor, String roomUuid) throws VroomException {
        Room room = vroom.getRoom(roomUuid);
        if (room == null) {
            throw new VroomException("Room with uuid '" + roomUuid + "' cannot be found.", 1);
        }
        
        boolean monitorFound = false;
        // Every layer head is tried even after one succeeds, so the channel is assigned on all
        // heads that have the monitor.
        for (HeadBean head : room.getHeads()) {
            for (HeadBean.LayerHead layerHead : head.listLayerHeads()) {
                HeadConnection con = vroom.getHeadConnection(layerHead);

                // A head with no connection is skipped silently; one with a lost proxy is logged.
                if (con != null) {
                    HeadProxyMBean proxy = con.getHeadProxyMBean();
                    if (proxy != null) {
                        try {
                            // A failing head counts as not found for that head but does not stop
                            // the loop.
                            monitorFound |= proxy.assignChannel(channelURI.toString(), monitor);
                        } catch (URISyntaxException e) {
                            // ignore
                        } catch (Exception ex) {
                            log.error("Cannot assign Channel [" + channelURI + "] on monitor " + monitor + " on Head " + head.getId(), ex);
                        }
                    } else {
                        log.error("Cannot assign Channel [" + channelURI + "] on monitor " + monitor + " on Head " + head.getId() + " Lost connection to head proxy");
                    }
                }
            }
        }

        // Also thrown when every head that has the monitor failed with an exception.
        if (!monitorFound) {
            throw new VroomException("Monitor '" + monitor + "' cannot be found.", 1);
        }
    }

    /**
     * this method does nothing.
     */
    public void poke() {
    }

    /**
     * return the channel uri for the specified widget
     *
     * @param widgetName the name of the widget to get the channel uri for
     * @param roomUuid the uuid of the room
     * @return the channel uri for the specified widget
     * @throws VroomException if the room or the monitor cannot be found
     */
    public String getChannelUri(String widgetName, String roomUuid) throws VroomException {
        Room room = vroom.getRoom(roomUuid);
        if (room == null) {
            throw new VroomException("Room with uuid '" + roomUuid + "' cannot be found.", 1);
        }
        String channelUri = null;
        // The first head whose proxy returns a non-null uri wins; heads that fail are logged and
        // skipped.
        for (HeadBean head : room.getHeads()) {
            for (HeadBean.LayerHead layerHead : head.listLayerHeads()) {
                HeadConnection con = vroom.getHeadConnection(layerHead);

                if (con != null) {
                    HeadProxyMBean proxy = con.getHeadProxyMBean();
                    if (proxy != null) {
                        try {
                            channelUri = proxy.getChannelUri(widgetName);
                            if (channelUri != null) {
                                return channelUri;
                            }
                        } catch (Exception ex) {
                            log.error("Cannot get currently assigned channel for monitor " + widgetName + " on Head " + head.getId(), ex);
                        }
                    } else {
                        log.error("Cannot get currently assigned channel for monitor " + widgetName + " on Head " + head.getId() + " Lost connection to head proxy");
                    }
                }
            }
        }
        if (channelUri == null) {
            throw new VroomException("Monitor '" + widgetName + "' cannot be found.", 1);
        }
        return channelUri;
    }

    /**
     * retrieve a channel uri for the specified friendly name.
     *
     * @param channelName the friendly name of the channel
     * @return channel uri as string, or null
     * @throws VroomException if something goes wrong
     */
    public String getChannelFromFriendlyName(String channelName) throws VroomException {
        int slashIndex = channelName.lastIndexOf('/');
        String path;
        String friendlyName;
        if (slashIndex == -1 || slashIndex + 1 == channelName.length()) {
            path = "/";
            friendlyName = channelName;
        } else {
            path = channelName.substring(0, slashIndex);
            friendlyName = channelName.substring(slashIndex+1);
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }

        URI uri = null;
        try {
            String[] uuids = getDao().getUUIDs(path, friendlyName);

            if (uuids.length > 1) {
                log.warn("More than one channel with same path/name: " + channelName);
            }

            // With no encoder the method returns null instead of throwing.
            BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();
            if (uriEncoder != null) {
                uri = uriEncoder.getBeanURI(BeanClassEnum.CHANNEL, uuids[0]);
            }
        } catch (NotFoundException e) {
            throw new VroomException("Channel '" + channelName + "' cannot be found.", e, 1);
        } catch (DAOException e) {
            throw new VroomException("internal error - dao", e, 0);
        } catch (BeanURIEncoderException e) {
            // Unlike the uri-based assignChannel, an encoder failure here is reported as a missing
            // channel (code 1), not an internal error.
            throw new VroomException("Channel '" + channelName + "' cannot be found.", e, 1);
        }
        return uri == null ? null : uri.toString();
    }
}
