/*
 * Client-side DAO that runs the inherited create, update, delete and clear operations and, once
 * each returns, refreshes bean listeners and publishes database events to observers whenever
 * isOnline() is false. Single-bean operations build one event for this DAO's own collection. List
 * operations with more than one bean group their events by each bean's concrete type and hand each
 * group to the DAO that DAOManager returns for that type. getReport renders an HTML listing of
 * stored bean meta info, styling each entry by its version number.
 */
package com.briberia.monako.dao.impl.client;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.config.BeanConfig;
import com.briberia.monako.dao.config.BeanDaoConfig;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.dao.impl.server.HibernateExceptionHandlingDAO;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventImpl;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.io.File;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A hibernate bean DAO used on the client side.
 */
public class HibernateClientDAO<T extends Bean> extends HibernateExceptionHandlingDAO<T> {

    private final static Logger log = Logger.getLogger(HibernateClientDAO.class);

    /**
     * Standard constructor.
     * @param beanType the type of bean that this dao will create and manage.
     */
    public HibernateClientDAO(BeanClassEnum<T> beanType) throws DAOException {
        super(beanType);
    }

    public HibernateClientDAO(DAOId<T> daoId, StoreJdbcWrapper jdbcWrapper) throws DAOException {
        super(daoId, jdbcWrapper);
    }

    @Override
    protected void beanIsCreating(T bean) throws DAOException {
        // Version 0 is set before the superclass creation step; getReport reads version 0 as a
        // newly created bean and renders it bold.
        bean.setVersion(0L);
        super.beanIsCreating(bean);
    }

    /**
     * Get the bean version from the UUID.
     * @param uuid the UUID of the bean.
     * @return the version.
     */
    public long getBeanVersion(String uuid) throws NotFoundException, DAOException {
        // The whole bean is loaded through the superclass just to read its version, so an unknown
        // UUID surfaces as the NotFoundException declared by retrieve.
        T bean = super.retrieve(uuid);
        return bean.getVersion();
    }

    protected void setModified(String uuid, boolean modified) throws DAOException {
        log.warn("NOT IMPLEMENTED YET!");
    }

    public String getReport() {
        StringBuffer report = new StringBuffer();
        // The header holds the collection name, a legend of the styles used below and an
        // EXPORT_TO_FS link whose query string is this DAO's name.
        report.append(collectionName).append("(client-DAO, <b>new</b>, <u>modified</u>, <i>deleted</i>) <a href=\"EXPORT_TO_FS?" + getName() + "\">export beans</a><BR>");

        try {
            List<DAOEntityInfo> infos = getAllXmlBeanMetaInfo();
            // The UL wrapper is opened and closed only when there is at least one entry, so an
            // empty DAO yields just the header line.
            if (infos.size() > 0) report.append("<UL>");
            for (DAOEntityInfo info : infos) {
                report.append("<li>");
                long version = info.getVersion();
                // A negative version is rendered italic as deleted, zero bold as new, and a
                // positive one underlined when isModified returns true or plain otherwise; for
                // example version 3 with isModified true produces <u>info</u>.
                if (version < 0) {
                    //bean has been deleted
                    report.append("<i>").append(info.toString()).append("</i>");
                } else if (version == 0) {
                    //bean has been created
                    report.append("<b>").append(info.toString()).append("</b>");
                } else if (isModified(info.getUuid())) {
                    report.append("<u>").append(info.toString()).append("</u>");
                } else {
                    report.append(info.toString());
                }
                URL url = info.getBeanURL();
                if (url != null) {
                    report.append("&nbsp;&nbsp;<a href=\"").append(url.toString()).append("\">show</a>");
                }
                report.append("<BR>");
            }
            if (infos.size() > 0) report.append("</UL>");
        } catch (Exception e) {
            // Any failure while listing is written into the report text and logged, so the caller
            // receives the partial HTML instead of an exception.
            report.append("ERROR: " + e.getMessage());
            log.error("Error creating DAO report", e);
        }

        return report.toString();
    }

    public boolean isModified(String uuid) throws DAOException {
        // Returns true for every uuid, so getReport underlines every entry with a positive
        // version.
        return true;
    }

    @Override
    public void update(T aBean) throws NotFoundException, DAOException, DataConstraintException, ReadOnlyException{
        // Listeners and observers are reached only after the superclass update returns; if it
        // throws, nothing is notified.
        super.update(aBean);
        if (aBean.getUUID()!=null) {
            // The listener refresh is skipped for a null UUID, but notifyObservers still runs and
            // builds its event with that null UUID.
            updateBeanListeners(aBean.getUUID());
        }
        notifyObservers(aBean.getUUID(), DatabaseEventTypeEnum.UPDATE);
    }

    @Override
    public void delete(String uuid, boolean override)
            throws DAOException, DataConstraintException, ReadOnlyException {
        super.delete(uuid, override);
        if (uuid!=null) {
            updateBeanListeners(uuid);
        }
        notifyObservers(uuid, DatabaseEventTypeEnum.DELETE);
    }

    @Override
    public T create(T aBean) throws AlreadyExistException, DAOException,
            DataConstraintException{
        // Notification uses the UUID read from the bean returned by the superclass, not from the
        // argument.
        T newBean = super.create(aBean);
        if (newBean.getUUID()!=null) {
            updateBeanListeners(newBean.getUUID());
        }
        notifyObservers(newBean.getUUID(), DatabaseEventTypeEnum.ADD);
        return newBean;
    }

    private void notifyObservers(String aUUID, DatabaseEventTypeEnum anEvent) {
        // The event carries this DAO's collectionName, the current time, an empty string and -1,
        // and is wrapped in a one-element list for the inherited list-based notifyObservers.
        if (!isOnline()) {
            //only notify if not in online mode
            DatabaseEventImpl impl = new DatabaseEventImpl(aUUID,
                    collectionName, anEvent, new Timestamp(
                            System.currentTimeMillis()), "", -1);
            List<DatabaseEvent> events = new Vector<DatabaseEvent>();
            events.add(impl);
            notifyObservers(events);
        }
    }

    private void notifyObservers(List<T> beans, DatabaseEventTypeEnum anEvent) {
        if (!isOnline()) {
            // Events are keyed by each bean's concrete class because a list may mix subclasses,
            // and each event's collection name comes from BeanDaoConfig for that class rather than
            // from this DAO; for example two beans of type A and one of type B give two map
            // entries holding 2 and 1 events.
            Map<BeanClassEnum<T>, List<DatabaseEvent>> dbEventMap = new HashMap<BeanClassEnum<T>, List<DatabaseEvent>>();
            BeanDaoConfig conf = BeanDaoConfig.getInstance();
            for (T bean : beans) {
                BeanClassEnum<T> beanType = BeanClassEnum.getEnum(bean.getClass());
                BeanConfig beanConf = conf.getBeanConfigForBeanType(beanType);
                String collectionName = beanConf.getCollectionConfig().getCollectionName();
                // Each bean's event gets its own timestamp taken inside the loop.
                Timestamp timastamp = new Timestamp(System.currentTimeMillis());
                DatabaseEventImpl impl = new DatabaseEventImpl(bean.getUUID(),
                        collectionName, anEvent, timastamp, "", -1);
                List<DatabaseEvent> dbEvents = dbEventMap.get(beanType);
                if (dbEvents == null) {
                    dbEvents = new ArrayList<DatabaseEvent>();
                    dbEventMap.put(beanType, dbEvents);
                }
                dbEvents.add(impl);
            }
            for (Map.Entry<BeanClassEnum<T>, List<DatabaseEvent>> entry : dbEventMap.entrySet()) {
                // Each group goes to the DAO the factory returns for that bean type, looked up
                // with the wrapper's IP address when it has one, cast to HibernateClientDAO so the
                // group reaches the observers registered on that DAO.
                String ipAddress = this.jdbcWrapper.getIpAddress();
                HibernateClientDAO<T> dao = null;
                if (ipAddress == null) {
                    dao = (HibernateClientDAO<T>) DAOManager.getFactory().getBeanDAO(entry.getKey());
                } else {
                    dao = (HibernateClientDAO<T>) DAOManager.getFactory().getBeanDAO(entry.getKey(), ipAddress);
                }
                dao.notifyObservers(entry.getValue());
            }
        }
    }

    @Override
    public void importBeans(File importFolder) throws DAOException,
            DataConstraintException {
        super.importBeans(importFolder);
    }

    @Override
    public void importBeans(File importFolder, boolean overwrite)
            throws DAOException, DataConstraintException {
        super.importBeans(importFolder, overwrite);
    }

    @Override
    public void restoreFactoryDefaults() throws DAOException {
        super.restoreFactoryDefaults();
    }

    @Override
    public void restoreFactoryDefaults(boolean overwrite) throws DAOException {
        super.restoreFactoryDefaults(overwrite);
    }

    @Override
    public void restoreFactoryDefaults(boolean overwrite, String id) throws DAOException{
        super.restoreFactoryDefaults(overwrite, id);
    }

    @Override
    public void restoreWidgetLibrairies() throws DAOException {
        super.restoreWidgetLibrairies();
    }

    @Override
    public void clear() throws DAOException, DataConstraintException, ReadOnlyException {
        super.clear();
        // The DELETEALL event has no single bean, so a null UUID is passed; the cast picks the
        // single-uuid overload over the list one.
        notifyObservers((String)null,DatabaseEventTypeEnum.DELETEALL);
    }

    @Override
    public void create(List<T> beans, ProgressMonitorInterface monitor)
            throws DAOException, DataConstraintException, AlreadyExistException {
        super.create(beans, monitor);
        // Observers are notified here only for lists of two or more beans; a null, empty or
        // one-element list produces no event from this override.
        if (beans != null && beans.size() > 1)
            notifyObservers(beans, DatabaseEventTypeEnum.ADD);
    }

    @Override
    public void delete(List<T> beans, boolean override, boolean checkConstraint,
            ProgressMonitorInterface monitor) throws DAOException,
            DataConstraintException, ReadOnlyException {
        super.delete(beans, override, checkConstraint, monitor);

        // Same rule as the batch create: a null, empty or one-element list produces no DELETE
        // event here.
        if (beans != null && beans.size() > 1)
            notifyObservers(beans, DatabaseEventTypeEnum.DELETE);
    }

    @Override
    public void update(List<T> beans, ProgressMonitorInterface monitor)
            throws DAOException, DataConstraintException, NotFoundException, ReadOnlyException {
        super.update(beans, monitor);
        // Same rule as the batch create: a null, empty or one-element list produces no UPDATE
        // event here.
        if (beans != null && beans.size() > 1)
            notifyObservers(beans, DatabaseEventTypeEnum.UPDATE);
    }
}
