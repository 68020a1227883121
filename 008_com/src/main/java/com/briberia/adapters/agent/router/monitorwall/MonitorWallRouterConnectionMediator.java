package com.briberia.adapters.agent.router.monitorwall;

import com.briberia.adapters.agent.routercard.equipment.KXI16Equipement;
import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.SystemGraph;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import com.briberia.monako.data.bean.channel.LevelBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the system graph connections between the channel table, the KXI16
 * cards and the monitor wall in sync with the channels and levels in the DB.
 */
public class MonitorWallRouterConnectionMediator {

    private final SystemGraph systemGraph;

    private final ChannelTableEquipment channelTable;
    private final MonitorWallEquipment monitorWall;

    private final DAOListenerMediator<ChannelBean> channelDAOListenerMediator = new DAOListenerMediator<ChannelBean>(
            BeanClassEnum.CHANNEL);

    private final DAOListenerMediator<LevelBean> levelDAOListenerMediator = new DAOListenerMediator<LevelBean>(
            BeanClassEnum.LEVEL);

    private final ChannelListener channelListener = new ChannelListener();
    private final LevelListener levelListener = new LevelListener();

    /**
     * The IDs of the levels whose data type is video.
     */
    private final Set<String> videoLevels = new HashSet<String>(1);
    private final Map<String, String> videoLevelIdsByUUID = new HashMap<String, String>();

    public MonitorWallRouterConnectionMediator(SystemGraph systemGraph) {
        // The initial listener callbacks below add channels and connections to the graph. The
        // modified flag is restored afterwards so that loading from the DB does not leave the
        // graph marked as modified.
        boolean wasModified = systemGraph.isModified();

        this.systemGraph = systemGraph;

        // Both equipments must already be in the graph under these exact IDs. Construction fails
        // before any listener is registered if either is absent.
        this.channelTable = (ChannelTableEquipment) systemGraph.getEquipment("ChannelTableEquipement");
        this.monitorWall = (MonitorWallEquipment) systemGraph.getEquipment("MonitorWallEquipment");

        if (channelTable == null) {
            throw new RuntimeException("Could not find ChannelTableEquipment");
        }

        if (monitorWall == null) {
            throw new RuntimeException("Could not find MonitorWallEquipment");
        }

        // The level listener is started first so that the video levels are
        // known when the initial channels are handled
        levelDAOListenerMediator.addDAOListener(levelListener, true);
        channelDAOListenerMediator.addDAOListener(channelListener, true);

        systemGraph.setModified(wasModified);
    }

    /**
     * Detaches both listeners in the same level-then-channel order used at construction.
     */
    public void clean() {
        levelDAOListenerMediator.removeDAOListener(levelListener);
        levelDAOListenerMediator.clean();
        channelDAOListenerMediator.removeDAOListener(channelListener);
        channelDAOListenerMediator.clean();
    }

    /**
     * Removes all connections from the given channel to a KXI16 on the system graph.
     * 
     * @param channelUUID The channel.
     */
    private void clearKXIConnectionFromChannel(String channelUUID) {
        Output channelOutput = channelTable.getOutput(channelUUID);

        if (channelOutput != null) {
            Connection[] connections = channelOutput.getConnections();
            // Only connections into KXI16 inputs are removed. The monitor wall connection from the
            // same output is kept.
            for (Connection con : connections) {
                if (con.getInput().getEquipment() instanceof KXI16Equipement) {
                    systemGraph.removeConnection(con);
                }
            }
        }
    }

    /**
     * Will create the connection from a channel to a KXI16.
     * 
     * @param channel The channel.
     */
    private void updateKXIConnectionFromChannel(ChannelBean channel) {
        Output channelOutput = channelTable.getOutput(channel.getUUID());

        List<ChannelItemBean> levels = channel.getChannelItems();

        // Only items whose level is already known as video are used, which is why levels must load
        // before channels. Items with a blank value are skipped.
        for (ChannelItemBean level : levels) {
            if (videoLevels.contains(level.getLevelId())) {
                String uri = level.getValue();

                if (uri != null && uri.trim().length() != 0) {
                    // Find the KXI16 card/port: the card URI is the part before
                    // the last '/', the port is the part after it

                    int index = uri.lastIndexOf('/');

                    if (index != -1) {
                        // For example, "a/b/av3" gives card URI "a/b" and input ID "port:v3". A
                        // value without '/' or naming a card that is not in the graph adds no
                        // connection.
                        String cardURI = uri.substring(0, index);
                        String inputID = "port:" + uri.substring(index + 1).replace("av", "v");

                        Equipment kxiEquipment = systemGraph.getEquipment(cardURI);
                        if (kxiEquipment != null) {
                            Input kxiInput = kxiEquipment.getInput(inputID);

                            if (kxiInput != null) {
                                systemGraph.addConnection(new Connection(channelOutput,
                                        kxiInput, true));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a connection from the given channel (from the channel table) to the
     * connected monitor.
     * 
     * @param channelUUID The channel UUID.
     */
    private void createChannelTableToMonitorWallConnection(String channelUUID) {
        Output channelOutput = channelTable.getOutput(channelUUID);
        // The monitor wall input is keyed by the channel UUID, like the channel table output.
        Input monitorWallInput = monitorWall.getInput(channelUUID);

        systemGraph.addConnection(new Connection(channelOutput,
                monitorWallInput, true));
    }

    /**
     * Deletes the connection from the given channel (from the channel table)
     * to the connected monitor.
     * 
     * @param channelUUID The channel UUID.
     */
    private void deleteChannelTableToMonitorWallConnection(String channelUUID) {
        Output channelOutput = channelTable.getOutput(channelUUID);

        if (channelOutput != null) {
            Input monitorWallInput = monitorWall.getInput(channelUUID);

            for (Connection con : channelOutput.getConnections()) {
                // Matches by input ID, so every connection from this channel into the monitor wall
                // input for the same UUID is removed.
                if (con.getInput().getID().equals(monitorWallInput.getID())) {
                    systemGraph.removeConnection(con);
                }
            }
        }
    }

    /**
     * Listens for changes in levels.
     */
    private class LevelListener implements DAOListener<LevelBean> {

        @Override
        public void beanAdded(LevelBean level) {
            // Updates and removals drop the previous entry, so a level whose data type changes
            // follows its new type.
            if (level.getDataType().equals("video")) {
                videoLevels.add(level.retrieveLevelId());
                videoLevelIdsByUUID.put(level.getUUID(), level.retrieveLevelId());
            }
        }

        @Override
        public void beanUpdated(LevelBean level) {
            beanRemoved(level.getUUID());
            beanAdded(level);
        }

        @Override
        public void beanRemoved(String uuid) {
            if (videoLevelIdsByUUID.containsKey(uuid)) {
                videoLevels.remove(videoLevelIdsByUUID.remove(uuid));
            }
        }

        @Override
        public void daoContentChanged() {
            // Emptied on a wholesale change. Existing channel connections are not rebuilt here.
            videoLevels.clear();
            videoLevelIdsByUUID.clear();
        }

    }

    /**
     * Listens for changes to channels.
     */
    private class ChannelListener implements DAOListener<ChannelBean> {

        @Override
        public void beanAdded(ChannelBean channel) {
            // The channel is added to both equipments first, because the connections below look up
            // its output and input by UUID.
            channelTable.addChannel(channel);
            monitorWall.addChannel(channel);

            // Clearing first means a repeated add keeps only the KXI16 connections derived from
            // the current levels.
            clearKXIConnectionFromChannel(channel.getUUID());
            updateKXIConnectionFromChannel(channel);

            createChannelTableToMonitorWallConnection(channel.getUUID());
        }

        @Override
        public void beanUpdated(ChannelBean channel) {
            channelTable.updateChannel(channel);
            monitorWall.updateChannel(channel);

            // An update rebuilds only the KXI16 connections. The monitor wall connection made on
            // add stays in place.
            clearKXIConnectionFromChannel(channel.getUUID());
            updateKXIConnectionFromChannel(channel);
        }

        @Override
        public void beanRemoved(String uuid) {
            // Connections are removed before the channel, since both lookups go through the
            // channel table output for this UUID.
            clearKXIConnectionFromChannel(uuid);
            deleteChannelTableToMonitorWallConnection(uuid);

            channelTable.removeChannel(uuid);
            monitorWall.removeChannel(uuid);
        }

        @Override
        public void daoContentChanged() {
            // Output IDs are the channel UUIDs, so each channel's connections are cleared before
            // both tables are emptied.
            Output[] outputs = channelTable.getOutputs();
            for (Output channelOutput : outputs) {
                clearKXIConnectionFromChannel(channelOutput.getID());
                deleteChannelTableToMonitorWallConnection(channelOutput.getID());
            }

            channelTable.clearChannels();
            monitorWall.clearChannels();
        }

    }

}
