/*
 * Tracks, for each screen, the set of UMD indexes used by TSL network URIs in three places:
 * channel items, action alarm URIs and virtual alarm sub-alarm URIs. getValidIndexes returns the
 * union of those sets. A lazily built singleton loads all three bean lists from their DAOs when it
 * is constructed. It then binds listeners that rebuild the matching map each time that DAO sends a
 * notification. Every rebuild also empties the shared results cache, so the next lookup for a
 * screen computes its union again.
 */
package com.briberia.adapters.agent.tsl.network;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.alarm.SubAlarmBean;
import com.briberia.monako.data.bean.alarm.VirtualAlarmBean;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import com.briberia.monako.data.bean.script.ActionBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * A Class to know which screen index are used within the TSL Network URI in the system. This Tool us based on a
 * monitoring of the Channel and the Alarms configured in the system.
 */
public class TSLLocalURITool implements ScreenIndexValidator {
    private static ScreenIndexValidator instance;

    private Map<Integer, Set<Integer>> channelIndexes = new HashMap<Integer, Set<Integer>>();
    private final BeanDAO<ChannelBean> channelDAO;

    private Map<Integer, Set<Integer>> actionIndexes = new HashMap<Integer, Set<Integer>>();
    private final BeanDAO<ActionBean> actionDAO;

    private Map<Integer, Set<Integer>> virtulaAlarmsIndexes = new HashMap<Integer, Set<Integer>>();
    private final BeanDAO<VirtualAlarmBean> virtualAlarmDAO;

    /**
     * Cache of per-screen union sets. getValidIndexes fills it lazily and every init method clears
     * it. The cached set object itself is returned to callers.
     */
    private Map<Integer, Set<Integer>> results = new HashMap<Integer, Set<Integer>>();

    /**
     * Each source is loaded in full here, then its listener reloads it in full on every
     * notification from that DAO.
     */
    private TSLLocalURITool() {
        channelDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
        initChannels(channelDAO.getAllBeans());
        channelDAO.bindDAOListener(new ChannelDAOListener());

        actionDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ACTION_BEAN);
        initActions(actionDAO.getAllBeans());
        actionDAO.bindDAOListener(new ActionDAOListener());

        virtualAlarmDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.VIRTUAL_ALARM);
        initVirtualAlarms(virtualAlarmDAO.getAllBeans());
        virtualAlarmDAO.bindDAOListener(new VirtualAlarmDAOListener());
    }

    /**
     * Method to get the TSLLocalURITool singleton.
     * 
     * @return The instance
     */
    public static synchronized ScreenIndexValidator getInstance() {
        // getInstance is synchronized, so concurrent first calls build only one tool and bind each
        // listener once.
        if (instance == null) {
            instance = new TSLLocalURITool();
        }
        return instance;
    }

    /**
     * Rebuilds the channel map from scratch. Clearing results stops the cache from serving unions
     * computed from the old map.
     */
    private synchronized void initChannels(List<ChannelBean> beans) {
        channelIndexes.clear();
        results.clear();
        for (ChannelBean bean : beans) {
            for (ChannelItemBean item : bean.getChannelItems()) {
                if (TSLNetworkURIGenerator.isTSLNetworkURI(item.getValue())) {
                    addURI(item.getValue(), channelIndexes);
                }
            }
        }
    }

    private synchronized void initActions(List<ActionBean> beans) {
        actionIndexes.clear();
        results.clear();
        for (ActionBean bean : beans) {
            if (TSLNetworkURIGenerator.isTSLNetworkURI(bean.getAlarmURI())) {
                addURI(bean.getAlarmURI(), actionIndexes);
            }
        }
    }

    private synchronized void initVirtualAlarms(List<VirtualAlarmBean> beans) {
        virtulaAlarmsIndexes.clear();
        results.clear();
        for (VirtualAlarmBean bean : beans) {
            for (SubAlarmBean saBean : (List<SubAlarmBean>) bean.getSubAlarms()) {
                if (TSLNetworkURIGenerator.isTSLNetworkURI(saBean.getUri())) {
                    addURI(saBean.getUri(), virtulaAlarmsIndexes);
                }
            }
        }
    }

    private void addURI(String uri, Map<Integer, Set<Integer>> map) {
        StringTokenizer st = new StringTokenizer(uri, "_");
        if (st.countTokens() == 3) {
            st.nextToken(); // skip the base URI and alarm identifier
            Integer screen = Integer.valueOf(st.nextToken());
            Integer index = Integer.valueOf(st.nextToken());

            Set<Integer> indexes = map.get(screen);
            if (indexes == null) {
                indexes = new HashSet<Integer>();
                map.put(screen, indexes);
            }

            indexes.add(index);
        }
    }

    /**
     * The union is built once per screen and cached until the next reload of any source. A screen
     * with no entries yields an empty set, and that empty set is cached too.
     */
    public synchronized Set<Integer> getValidIndexes(int screen) {
        Set<Integer> result = results.get(screen);
        if (result == null) {
            result = new HashSet<Integer>();
            Set<Integer> channels = channelIndexes.get(screen);
            if (channels != null) {
                result.addAll(channels);
            }

            Set<Integer> actions = actionIndexes.get(screen);
            if (actions != null) {
                result.addAll(actions);
            }

            Set<Integer> virtualAlarms = virtulaAlarmsIndexes.get(screen);
            if (virtualAlarms != null) {
                result.addAll(virtualAlarms);
            }

            results.put(screen, result);
        }
        return result;
    }

    /**
     * All three listeners ignore the notification argument and reload the whole bean list. They
     * call the outer synchronized init method, so they lock the tool instance while they rebuild.
     */
    private class ChannelDAOListener implements Observer {
        @Override
        public void update(Observable o, Object arg) {
            initChannels(channelDAO.getAllBeans());
        }
    }

    private class ActionDAOListener implements Observer {
        @Override
        public void update(Observable o, Object arg) {
            initActions(actionDAO.getAllBeans());
        }
    }

    private class VirtualAlarmDAOListener implements Observer {
        @Override
        public void update(Observable o, Object arg) {
            initVirtualAlarms(virtualAlarmDAO.getAllBeans());
        }
    }
}
