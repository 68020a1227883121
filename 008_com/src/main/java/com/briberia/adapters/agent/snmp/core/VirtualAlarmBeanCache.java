package com.briberia.adapters.agent.snmp.core;

import com.briberia.commons.util.NumericalStringComparator;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.alarm.VirtualAlarmBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Caches virtual alarms from the database, presenting the entire set in virtual list style.
 * 
 */
public class VirtualAlarmBeanCache {

    private static final Logger log = Logger.getLogger(VirtualAlarmBeanCache.class);

    private static VirtualAlarmBeanCache instance;

    private final ArrayList<VirtualAlarmBean> beanList = new ArrayList<VirtualAlarmBean>();
    private final HashMap<String, Integer> beanIndexMap = new HashMap<String, Integer>();

    /** get the singleton instance */
    public static synchronized VirtualAlarmBeanCache getInstance() {
        if (instance == null) {
            instance = new VirtualAlarmBeanCache();
        }
        return instance;
    }

    private VirtualAlarmBeanCache() {
        BeanDAO<VirtualAlarmBean> beanDAO;
        try {
            beanDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.VIRTUAL_ALARM);
            reloadAllBeans();
        } catch (Exception x) {
            throw new IllegalStateException("failed to initialize DAO", x);
        }
        beanDAO.bindDAOListener(new VirtualAlarmDAOListener());
    }

    /** get the size of this cache */
    public int getBeanCount() {
        int size;
        synchronized (beanList) {
            size = beanList.size();
        }
        return size;
    }

    /**
     * get the bean at the given index
     * 
     * @param index index for which bean is requested
     * 
     * @return if index is valid, the bean at that index, else <code>null</code>
     */
    public VirtualAlarmBean getBeanAt(int index) {
        VirtualAlarmBean bean;
        synchronized (beanList) {
            if (index < 0 || index >= beanList.size()) {
                bean = null;
            } else {
                bean = beanList.get(index);
            }
        }
        return bean;
    }

    /**
     * get the index of the bean with the given identity
     * 
     * @param uuid identity
     * 
     * @return index or <code>-1</code> if not present
     */
    public int getBeanIndex(String uuid) {
        synchronized (beanList) {
            Integer index = beanIndexMap.get(uuid);
            return index == null ? -1 : index.intValue();
        }
    }

    /** reload virtual alarms from DAO */
    private void reloadAllBeans() throws DAOException, DAOManagerException {
        if (log.isInfoEnabled()) {
            log.info("reloading");
        }
        BeanDAO<VirtualAlarmBean> beanDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.VIRTUAL_ALARM);
        List<VirtualAlarmBean> allBeans = beanDAO.getAllBeans();
        Collections.sort(allBeans, new Comparator<VirtualAlarmBean>() {
            private final Comparator<String> stringComparator = new NumericalStringComparator();

            public int compare(VirtualAlarmBean bean1, VirtualAlarmBean bean2) {
                String friendlyName1 = bean1.getPath() + "/" + bean1.getFriendlyName();
                String friendlyName2 = bean2.getPath() + "/" + bean2.getFriendlyName();
                return stringComparator.compare(friendlyName1, friendlyName2);
            }
        });
        synchronized (beanList) {
            beanIndexMap.clear();
            beanList.clear();
            int i = 0;
            for (Iterator<VirtualAlarmBean> iter = allBeans.iterator(); iter.hasNext(); i++) {
                VirtualAlarmBean bean = iter.next();
                beanList.add(bean);
                beanIndexMap.put(bean.getUUID(), i);
            }
        }
    }

    /**
     * DAO listener for change of the set of virtual alarms.
     * A change will cause the cached list to be updated.
     * 
     */
    private final class VirtualAlarmDAOListener extends AbstractDAOListener {
        @Override
        synchronized protected void processUpdateData(Collection events) throws DAOException, DAOManagerException {
            reloadAllBeans();
        }
    }
}
