package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.commons.management.MBeanConnector;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.federation.FederationBean;
import com.briberia.monako.data.bean.federation.FrameBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The frames of the federation (name to IP address), read from the federation bean of the local
 * database. Observers are told each time the federation bean changes; the layout managers of the
 * other frames are reached over JMX.
 */
public class FederationServer extends Observable implements Observer {
    private static final Log log = LogFactory.getLog(FederationServer.class);

    private static final String FEDERATION_BEAN_UUID = "FederationBeanSingleton";
    private static final String JMX_PORT = "8086";

    private static FederationServer instance;

    private final Map<String, String> frameIps = new HashMap<String, String>();
    private final Map<String, MBeanConnector<LayoutManagerMBean>> layoutManagers = new HashMap<String, MBeanConnector<LayoutManagerMBean>>();
    private BeanDAO<FederationBean> federationDAO;

    public static synchronized FederationServer getInstance() {
        if (instance == null) {
            instance = new FederationServer();
        }
        return instance;
    }

    private FederationServer() {
        try {
            federationDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FEDERATION_BEAN);
            federationDAO.bindDAOListener(this);
        } catch (Exception e) {
            log.error("cannot get the federation DAO", e);
        }
        reload();
    }

    private synchronized void reload() {
        frameIps.clear();
        if (federationDAO == null) {
            return;
        }
        try {
            for (final FrameBean frame : federationDAO.retrieve(FEDERATION_BEAN_UUID).getFrames()) {
                frameIps.put(frame.getName(), frame.getIpAddress());
            }
        } catch (Exception e) {
            log.debug("no federation bean: " + e);
        }
    }

    /** The federation bean changed. */
    public void update(final Observable o, final Object arg) {
        reload();
        setChanged();
        notifyObservers();
    }

    /** @return frame name to IP address, for every frame of the federation */
    public synchronized Map<String, String> getIps() {
        return new HashMap<String, String>(frameIps);
    }

    /** @return the IP address of the named frame, or null */
    public synchronized String getFrameIP(final String frameName) {
        return frameIps.get(frameName);
    }

    /** @return the layout manager of the named frame, or null while it can't be reached */
    public synchronized LayoutManagerMBean getRemoteLayoutManagerMBean(final String frameName) {
        final String ip = frameIps.get(frameName);
        if (ip == null) {
            return null;
        }
        MBeanConnector<LayoutManagerMBean> connector = layoutManagers.get(ip);
        if (connector == null) {
            connector = new MBeanConnector<LayoutManagerMBean>(ip, JMX_PORT, LayoutManagerMBean.MBEAN_NAME, LayoutManagerMBean.class);
            connector.start();
            layoutManagers.put(ip, connector);
        }
        return connector.getMBean();
    }
}
