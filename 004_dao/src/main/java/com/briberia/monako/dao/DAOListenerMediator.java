/*
 * Binds lazily: the first addDAOListener looks up the DAO and binds to it once. clean unbinds it
 * and forgets the listeners, so a later add looks up and binds again. Each added or updated bean
 * is read from the DAO once and shared among the listeners.
 */
package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Listens to the DAO of one bean type and turns its database events into {@link DAOListener}
 * calls: an added or updated bean is read from the DAO and handed on; a removed bean gives its
 * uuid; any other change (all beans updated or deleted) gives daoContentChanged, to the listeners
 * registered with notifyContentChanged.
 */
public class DAOListenerMediator<T extends Bean> implements Observer {

    private static final Logger log = Logger.getLogger(DAOListenerMediator.class);

    private final BeanClassEnum<T> beanType;

    /**
     * Maps each listener to its notifyContentChanged flag. The map is concurrent so that update
     * can iterate while the unsynchronized removeDAOListener runs. Adding a listener again
     * replaces its flag, and a null listener is rejected with a NullPointerException.
     */
    private final Map<DAOListener<T>, Boolean> listeners = new ConcurrentHashMap<DAOListener<T>, Boolean>();

    /**
     * Null until the first listener is added, and null again after clean.
     */
    private BeanDAO<T> dao;

    public DAOListenerMediator(BeanClassEnum<T> beanType) {
        this.beanType = beanType;
    }

    public synchronized void addDAOListener(DAOListener<T> listener, boolean notifyContentChanged) {
        if (dao == null) {
            dao = DAOManager.getFactory().getBeanDAO(beanType);
            dao.bindDAOListener(this);
        }
        listeners.put(listener, notifyContentChanged);
    }

    public void removeDAOListener(DAOListener<T> listener) {
        listeners.remove(listener);
    }

    /**
     * Stops listening to the DAO and forgets the listeners.
     */
    public synchronized void clean() {
        listeners.clear();
        if (dao != null) {
            dao.unbindDAOListener(this);
            dao = null;
        }
    }

    public void update(Observable o, Object arg) {
        // An argument that is not a List, null included, is treated as a change of the whole
        // content.
        if (!(arg instanceof List)) {
            contentChanged();
            return;
        }
        for (Object item : (List<?>) arg) {
            if (!(item instanceof DatabaseEvent)) {
                continue;
            }
            DatabaseEvent event = (DatabaseEvent) item;
            DatabaseEventTypeEnum type = event.getOptype();
            // Exceptions are caught per event: a failing retrieve or listener is logged and the
            // loop moves on to the next event, but any listeners not yet reached for this event
            // miss it.
            try {
                if (DatabaseEventTypeEnum.ADD.equals(type) || DatabaseEventTypeEnum.UPDATE.equals(type)) {
                    // Read once per event, and the same instance is passed to every listener.
                    T bean = dao.retrieve(event.getUuid());
                    for (DAOListener<T> l : listeners.keySet()) {
                        if (DatabaseEventTypeEnum.ADD.equals(type)) {
                            l.beanAdded(bean);
                        } else {
                            l.beanUpdated(bean);
                        }
                    }
                } else if (DatabaseEventTypeEnum.DELETE.equals(type)) {
                    for (DAOListener<T> l : listeners.keySet()) {
                        l.beanRemoved(event.getUuid());
                    }
                } else {
                    contentChanged();
                }
            } catch (Exception e) {
                log.error("Cannot hand on " + event, e);
            }
        }
    }

    private void contentChanged() {
        for (Map.Entry<DAOListener<T>, Boolean> e : listeners.entrySet()) {
            if (e.getValue()) {
                e.getKey().daoContentChanged();
            }
        }
    }
}
