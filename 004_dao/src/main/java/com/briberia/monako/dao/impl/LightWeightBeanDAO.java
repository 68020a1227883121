/*
 * Keeps beans of one configured type as XML rows in a shared table through a JDBC wrapper, and
 * tells this type's rows apart by the collection name stored in the BEANTYPE column. Each row
 * holds the UUID, version, description, both timestamps, path, friendly name, bean type and the
 * converter's XML, and reads parse that XML back into beans. Before a write, the data constraints
 * and overridable hooks run. The row is then saved under the wrapper's lock, and the caches are
 * patched or dropped: a per-UUID content cache and a SQL-keyed list cache for cacheable types, and
 * a tree and metadata list for every type. Store change events clear those caches, go on to
 * registered DAO observers and refresh per-UUID bean listeners. Import, export and factory-default
 * restore move beans between XML files or URLs and the table.
 */
package com.briberia.monako.dao.impl;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOContent;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.config.BeanConfig;
import com.briberia.monako.dao.config.BeanDaoConfig;
import com.briberia.monako.dao.config.ConstraintConfig;
import com.briberia.monako.dao.constraints.DataConstraint;
import com.briberia.monako.dao.constraints.DataConstraintErrorEnum;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.constraints.cascade.CascadeDeleteInterface;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanHelper;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.store.Store;
import com.briberia.store.StoreException;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;
import com.briberia.store.hibernatedb.operation.CancelableStoreOperation;
import com.briberia.store.hibernatedb.operation.DefaultBatchOperation;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapperException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dbunit.dataset.DataSetException;
import org.dbunit.dataset.DefaultTable;
import org.safehaus.uuid.EthernetAddress;
import org.safehaus.uuid.NativeInterfaces;
import org.safehaus.uuid.UUID;
import org.safehaus.uuid.UUIDGenerator;

/**
 * Generic base for the DAO of one bean type T; subclasses can override the protected beanIs hooks,
 * which run before the matching write or delete, and can read the protected caches and fields.
 */
public abstract class LightWeightBeanDAO<T extends Bean> implements BeanDAO<T> {

    private final static Logger                    log                         = Logger.getLogger(LightWeightBeanDAO.class);
    public final static String                     BEAN_OPTIMIZATION_PROPERTY  = "com.briberia.monako.dao.beanOptimization";

    /**
     * Bean type this DAO serves; it selects the configuration in the constructor, names the DAO
     * and the tree root, and gives the runtime array class in executeSqlQuery.
     */
    protected final BeanClassEnum<T>               daoType;
    /**
     * Address fed to the time-based UUID generator; set once per class load by the static block,
     * or replaced there by a generated dummy address.
     */
    private static EthernetAddress                 macAddress;
    /**
     * Store taken from StoreFactory; it answers isOnline and supplies the JDBC wrapper when no
     * wrapper was given to the constructor.
     */
    private final HibernateStore                   store;
    /**
     * Value written to and matched against the BEANTYPE column, so it separates this type's rows
     * from other types in the same table; it also names the export and import subfolder.
     */
    protected final String                         collectionName;
    /**
     * Turns on cachedDAOContent and queryBeanCache; not final because the wrapper constructor sets
     * it again after the chained constructor has set it.
     */
    protected boolean                              cacheable;
    /**
     * Converts beans to and from XML strings; its pretty-print switch is shared state, which the
     * export methods turn on and then turn off again in a finally block.
     */
    private XmlBeanConverter                       converter;
    /**
     * Constraints in configuration order; each check method walks the array from start to end, and
     * an exception from any constraint stops the remaining ones.
     */
    private DataConstraint[]                       constraints;
    /**
     * Cascade handlers from configuration, possibly null, which each use checks; they supply
     * dependent beans on delete and receive postDelete on each cache clear.
     */
    private List<CascadeDeleteInterface>           cascadeDelete;

    /**
     * Listeners per bean UUID; the Hashtable synchronizes map access, and bindListener wraps each
     * value list with Collections.synchronizedList when it creates it.
     */
    private Map<String, List<BeanListener>>        beanListenerMap             = new Hashtable<String, List<BeanListener>>();

    /**
     * getAllBeans results keyed by the full SQL text, filled only when cacheable; getAllBeans
     * reads and fills it inside the wrapper lock, and writes and store events clear it.
     */
    private final Map<String, List<T>>             queryBeanCache              = new HashMap<String, List<T>>();

    /**
     * Observable subclass that makes setChanged public, because java.util.Observable notifies
     * observers only after setChanged and keeps that method protected.
     */
    public class DAOObservable extends Observable {
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }

    /**
     * Observers added through bindDAOListener receive the store events forwarded by
     * update(Observable, Object) and whatever is passed to notifyObservers.
     */
    private LightWeightBeanDAO<T>.DAOObservable    daoObservable               = new DAOObservable();

    // DAO Contract
    protected DAONode                              cachedRootNode              = null;
    /**
     * Metadata list returned to every caller of getAllXmlBeanMetaInfo until a write or
     * clearDAOCache sets it back to null; the tree field above is reset at the same points.
     */
    protected List<DAOEntityInfo>                  cachedEntityInfos           = null;

    /**
     * Per-UUID bean cache, non-null only when the constructor found the type cacheable;
     * clearDAOCache puts a new empty instance in its place instead of emptying it.
     */
    protected DAOContent                           cachedDAOContent            = null;

    /**
     * Set by getAllBeans after an unfiltered load of a cacheable type, so that getUUID(path, name)
     * can treat a cache miss as not found without a query; clearDAOCache resets it.
     */
    protected transient boolean                    allBeanLoaded               = false;

    /**
     * Null until first use unless the wrapper constructor supplies one, and initializeJdbcWrapper
     * fills it from the store; its lock object guards the database work and the cache reads of
     * this DAO.
     */
    protected StoreJdbcWrapper                     jdbcWrapper                 = null;
    /**
     * Set only by the wrapper constructor; it stays null with the bean-type constructor.
     */
    private DAOId<T>                               daoId                       = null;

    static {
        // Runs once when the class loads; any Throwable, including a native library that cannot be
        // loaded, is caught, so class initialization goes on with a fallback address.
        try {
            NativeInterfaces.setUseStdLibDir(true);
            macAddress = NativeInterfaces.getPrimaryInterface();
            log.info("MAC address is: " + macAddress.toString());
        } catch (Throwable ex) {
            log.warn("cls<init> - Cannot load the native library to retrieve the MAC address. Will use a default one: " + ex.getMessage());
            // The fallback keeps generateUUID usable when the native interface lookup fails.
            macAddress = UUIDGenerator.getInstance().getDummyAddress();
        }
    }

    public XmlBeanConverter getConverter(){
        return converter;
    }

    /**
     * Creates the DAO for the given bean type, using the store's jdbc connection.
     * 
     * @param beanType
     * @throws DAOException
     */
    public LightWeightBeanDAO(BeanClassEnum<T> beanType) throws DAOException {
        this.daoType = beanType;
        final BeanDaoConfig conf = BeanDaoConfig.getInstance();
        // The configuration for this bean type supplies the collection name, cacheability,
        // converter class, constraints and cascade handlers; each is read once here.
        final BeanConfig beanConf = conf.getBeanConfigForBeanType(beanType);
        this.collectionName = beanConf.getCollectionConfig().getCollectionName();
        this.cacheable = beanConf.isCacheable();
        // Only cacheable types get a content cache, and each later use of cachedDAOContent is
        // guarded by the cacheable flag.
        if (this.cacheable) {
            cachedDAOContent = new DAOContentImpl();
        }

        try {
            // The converter class is instantiated by reflection, so it needs an accessible
            // no-argument constructor; each reflective failure becomes a DAOException.
            final Class<XmlBeanConverter> converterClass = beanConf.getConverterConfig().getClassRef();
            this.converter = converterClass.newInstance();
        } catch (ClassNotFoundException e) {
            throw new DAOException(e);
        } catch (InstantiationException e) {
            throw new DAOException(e);
        } catch (IllegalAccessException e) {
            throw new DAOException(e);
        }

        final List<ConstraintConfig> constraintsConfig = beanConf.getConstraintsConfig();
        final List<DataConstraint> constraintsList = new ArrayList<DataConstraint>();
        // Each ConstraintConfig yields its DataConstraint, and the array keeps configuration
        // order.
        for (int x = 0; x < constraintsConfig.size(); x++) {
            final ConstraintConfig config = constraintsConfig.get(x);
            constraintsList.add(config.getDataConstraint());
        }
        this.constraints = constraintsList.toArray(new DataConstraint[constraintsList.size()]);

        this.cascadeDelete = beanConf.getCascadeDelete();

        // The cast expects the factory to return a HibernateStore; any other store type makes the
        // constructor throw ClassCastException.
        this.store = (HibernateStore) StoreFactory.getStoreInstance();
        // Force mapping at instanciation time.
        HibernateStore.addMappingResource("com/briberia/monako/data/pojos/XmlBean.hbm.xml");
    }

    /**
     * This Constructor should be used when the jdbc connection is already in use. (derby for example)
     * 
     * @param daoId
     * @param wrapper
     * @throws DAOException
     */
    public LightWeightBeanDAO(DAOId<T> daoId, StoreJdbcWrapper wrapper) throws DAOException {
        // Runs the full bean-type constructor first, then overrides the caching choice it made.
        this(daoId.getBeantype());
        // Caching is off for a supplied wrapper unless it is a Derby wrapper, in which case the
        // configured flag is read again.
        this.cacheable = false;

		if (wrapper.isDerbyWrapper()) {
			final BeanDaoConfig conf = BeanDaoConfig.getInstance();
			final BeanConfig beanConf = conf.getBeanConfigForBeanType(daoId.getBeantype());
			this.cacheable = beanConf.isCacheable();
		}
        // Because the supplied wrapper is kept, initializeJdbcWrapper never replaces it with the
        // store's wrapper.
        this.daoId = daoId;
        this.jdbcWrapper = wrapper;
    }

    /**
     * Takes the store's wrapper on first use; each database method calls this before touching
     * jdbcWrapper or its lock.
     */
    private void initializeJdbcWrapper() {
        if (jdbcWrapper == null) {
            jdbcWrapper = store.getJDBCWrapper();
        }
    }

    /**
     * When this returns false, the per-bean checks skip constraints flagged as check-only-online.
     */
    public boolean isOnline() {
        return store.isOnlineStore();
    }

    @Deprecated
    public T bindListener(String[] aPath, String aName, BeanListener aListener) throws NotFoundException, DAOException {
        return null;
    }

    public T bindListener(String uuid, BeanListener aListener) throws NotFoundException, DAOException {
        // The bean is retrieved first, so an unknown UUID throws NotFoundException before the
        // listener is registered; after that the listener receives the bean from
        // updateBeanListeners on each store event for this UUID.
        assert aListener != null : "The listener cannot be null! Use the retrieve method if you don't have a listener.";
        log.debug("bindListener - Bind listener [" + aListener + "] to bean: " + uuid);
        T bean = retrieve(uuid);
        List<BeanListener> uuidListeners = beanListenerMap.get(uuid);
        if (uuidListeners == null) {
            // The first listener for a UUID creates a synchronized list; put stores the list even
            // when it was already in the map.
            uuidListeners = Collections.synchronizedList(new ArrayList<BeanListener>());
        }
        uuidListeners.add(aListener);
        beanListenerMap.put(uuid, uuidListeners);
        // The listener gets the current bean at once, so it has the initial state without waiting
        // for a store event.
        aListener.update(bean);
        return bean;
    }

    /**
     * Checks every constraint over all beans, ignoring the online-only flag that the per-bean
     * checks honour, and logs how long each constraint took.
     */
    public void checkDAOIntegrity() throws DataConstraintException, DAOException {
        final DataConstraint[] constraintsToCheck = constraints;
        for (int i = 0; i < constraintsToCheck.length; i++) {
            final DataConstraint constraint = constraintsToCheck[i];
            long start = System.currentTimeMillis();
            constraint.checkAllBeans(this);
            log.debug(getName() + " - Checked constraint '" + constraint + "' in " + (System.currentTimeMillis() - start) + " ms (System.currentTimeMillis).");
        }
    }

    /**
     * Checks the data constraints against a bean about to be created.
     * 
     * @param aBean
     *            The bean to validate.
     */
    public void checkDAOIntegrityWithNewBean(T aBean) throws DataConstraintException, DAOException {
        final DataConstraint[] constraintsToCheck = constraints;
        for (int i = 0; i < constraintsToCheck.length; i++) {
            final DataConstraint constraint = constraintsToCheck[i];
            // Online-only constraints run only while the store is online; all others always run.
            if (!constraint.isCheckOnlyOnline() || isOnline()) {
                constraint.checkWithNewBean(this, aBean);
            }
        }
    }

    /**
     * Checks the data constraints against the modified version of an existing bean.
     * 
     * @param updatedBean
     *            The bean to validate.
     */
    public void checkDAOIntegrityWithUpdatedBean(T updatedBean) throws DataConstraintException, NotFoundException, DAOException {
        final DataConstraint[] constraintsToCheck = constraints;
        for (int i = 0; i < constraintsToCheck.length; i++) {
            final DataConstraint constraint = constraintsToCheck[i];
            if (!constraint.isCheckOnlyOnline() || isOnline()) {
                // The stored version is loaded again for each constraint that applies, so the
                // constraint sees both the stored and the updated state; a UUID missing from the
                // DAO shows up here as NotFoundException, and with caching on the stored version
                // can come from cachedDAOContent.
                T currentBean = retrieve(updatedBean.getUUID());
                constraint.checkWithModifiedBean(this, currentBean, updatedBean);
            }
        }
    }

    /**
     * Checks the data constraints as if the bean were removed.
     * 
     * @param aBean
     *            The bean about to be deleted.
     */
    public void checkDAOIntegrityWithoutBean(T aBean) throws DataConstraintException, DAOException {
        final DataConstraint[] constraintsToCheck = constraints;
        for (int i = 0; i < constraintsToCheck.length; i++) {
            final DataConstraint constraint = constraintsToCheck[i];
            // Each constraint judges whether removing aBean is allowed, and an exception from one
            // skips the rest.
            if (!constraint.isCheckOnlyOnline() || isOnline()) {
                constraint.checkWithoutBean(this, aBean);
            }
        }
    }

    /**
     * Deletes every row of this collection under the wrapper lock and then resets all caches; no
     * constraint checks or hooks run.
     */
    public void clear() throws DAOException, DataConstraintException, ReadOnlyException {
        initializeJdbcWrapper();
        synchronized (jdbcWrapper.getLock()) {
            try {
                jdbcWrapper.clear(collectionName);
                clearDAOCache();
            } catch (StoreJdbcWrapperException e) {
                throw new DAOException("Error clearing DAO content : ", e);
            }
        }
    }

    public void create(List<T> beans) throws DAOException, DataConstraintException, AlreadyExistException {
        create(beans, null);
    }

    public void create(List<T> beans, ProgressMonitorInterface monitor) throws DAOException, DataConstraintException, AlreadyExistException {
        // A null or empty list does nothing, and a single bean goes through the single create with
        // its existence check and version bump; two or more take the batch path below, which does
        // neither.
        if (beans != null) {
            if (beans.size() > 1) {
                List<Object[]> toCreate = new ArrayList<Object[]>();
                T bean;
                // All beans of one batch share this timestamp as both their created and
                // last-modified time.
                long currentTime = System.currentTimeMillis();
                for (Iterator<T> iter = beans.iterator(); iter.hasNext();) {
                    bean = iter.next();
                    // The bean type is overwritten with this collection name, so a bean coming
                    // from another DAO is stored under this type.
                    bean.setBeanType(collectionName);

                    if (bean.getUUID() == null) {
                        bean.setUUID(generateUUID());
                    }

                    if (StringUtils.isEmpty(bean.getPath())) {
                        bean.setPath("/");
                    }

                    // The constraints only see rows already stored: earlier beans of this list are
                    // not saved until the batch runs, so checks of later beans do not see them.
                    checkDAOIntegrityWithNewBean(bean);
                    beanIsCreating(bean);
                    bean.setCreatedTime(currentTime);
                    bean.setLastModifiedTime(currentTime);

                    // Same column order as the arrays of the single create and update: UUID,
                    // version, description, last-modified, created, path, friendly name, bean
                    // type, XML.
                    Object obj[] = { bean.getUUID(), bean.getVersion(), bean.getDescription(), bean.getLastModifiedTime(), bean.getCreatedTime(), bean.getPath(), bean.getFriendlyName(), bean.getBeanType(), converter.toXmlString(bean) };
                    toCreate.add(obj);
                }
                // Validation, hooks and XML conversion all finish before this method writes
                // anything, so a failure in the loop writes no row, though beans already visited
                // keep their new UUID, path and times.
                initializeJdbcWrapper();
                try {
                    CancelableStoreOperation createOperation = new DefaultBatchOperation(DatabaseEventTypeEnum.ADD);
                    createOperation.setJdbcWrapper(jdbcWrapper);
                    if (monitor != null) {
                        createOperation.setProgressMonitor(monitor);
                    }
                    // Only the batch execution holds the wrapper lock; the check loop above runs
                    // without it.
                    synchronized (jdbcWrapper.getLock()) {
                        createOperation.execute(new Object[] { toCreate });
                    }
                    // Rather than adding each bean to the caches, the whole cache is dropped and
                    // rebuilt on demand.
                    clearDAOCache();
                } catch (StoreException e) {
                    throw new DAOException("Create batch exception : " + e.getMessage(), e);
                }
            } else if (beans.size() == 1) {
                create(beans.get(0));
            }
        }
    }

    public T create(T aBean) throws AlreadyExistException, DAOException, DataConstraintException {
        // The public single create always raises the XML version and sets both times to now.
        return create(aBean, true);
    }

    private T create(T aBean, boolean incrementVersion) throws AlreadyExistException, DAOException, DataConstraintException {
        // A null bean returns null instead of throwing.
        if (aBean == null) {
            return null;
        }
        assert aBean.getFriendlyName() != null : "create - The bean name cannot be null";
        // A UUID is generated only when the bean has none, so callers may supply their own.
        if (aBean.getUUID() == null) {
            aBean.setUUID(generateUUID());
        }
        aBean.setBeanType(collectionName);
        // Check if the bean already exists.
        try {
            // retrieve throws NotFoundException both for a missing UUID and for one stored under
            // another bean type, so only a row of this collection counts as existing; with caching
            // on, a hit can come from cachedDAOContent without a query.
            T existing = retrieve(aBean.getUUID());
            if (existing != null) {
                throw new AlreadyExistException("create - A bean with uuid '" + aBean.getUUID() + "' and beanType '" + existing.getBeanType() + "' already exist.", aBean.getUUID());
            }
        } catch (NotFoundException e) {
            // ignore this execption.
        }

        log.debug(getName() + " - Creating '" + aBean.getUUID() + "'");
        // An empty or null path becomes the root path, the same default that update and the batch
        // create use.
        if (StringUtils.isEmpty(aBean.getPath())) {
            aBean.setPath("/");
        }
        // Constraints and the creation hook run before the wrapper lock is taken, and an exception
        // from either stops the create before any write.
        checkDAOIntegrityWithNewBean(aBean);
        beanIsCreating(aBean);
        initializeJdbcWrapper();
        synchronized (jdbcWrapper.getLock()) {
            try {
                Object obj[] = new Object[9];
                obj[0] = aBean.getUUID();

                // With incrementVersion true the version goes up by one and both times become now,
                // for example version 3 is saved as 4; with false, as copy uses it, version and
                // times are kept and only a zero time is filled with now, so a copied bean keeps
                // its source timestamps.
                if (incrementVersion) {
                    aBean.setXmlVersion(aBean.getXmlVersion() + 1);
                }
                if (incrementVersion || aBean.getLastModifiedTime() == 0) {
                    aBean.setLastModifiedTime(System.currentTimeMillis());
                }
                if (incrementVersion || aBean.getCreatedTime() == 0) {
                    aBean.setCreatedTime(System.currentTimeMillis());
                }
                obj[1] = aBean.getXmlVersion();
                obj[2] = aBean.getDescription();
                obj[3] = aBean.getLastModifiedTime();
                obj[4] = aBean.getCreatedTime();
                obj[5] = aBean.getPath();
                obj[6] = aBean.getFriendlyName();
                obj[7] = collectionName;
                String xmlString = converter.toXmlString(aBean);
                obj[8] = xmlString;
                jdbcWrapper.save(obj);
                // The saved bean is added to the content cache, and every cached query list is
                // dropped because none of them contains it.
                if (cacheable) {
                    cachedDAOContent.addBean(aBean);
                    queryBeanCache.clear();
                }
                // Tree and metadata caches are dropped whether or not the type is cacheable, since
                // both are built from all rows.
                cachedRootNode = null;
                cachedEntityInfos = null;
            } catch (StoreJdbcWrapperException e) {
                // A wrapper failure whose cause is a SQLException becomes a
                // DataConstraintException with code UNKNOWN; any other wrapper failure becomes a
                // DAOException.
                if (e.getCause() instanceof SQLException) {
                    throw new DataConstraintException(DataConstraintErrorEnum.UNKNOWN, aBean, e);
                }
                throw new DAOException("create - Failed to create the bean : " + aBean, e);
            }
        }
        return aBean;
    }

    /**
     * Empty hooks that subclasses can override; the create, update and delete paths call them
     * before the row is written or removed, and a DAOException thrown from one stops that
     * operation.
     */
    protected void beanIsCreating(T bean) throws DAOException {
    }

    /**
     * Called by the single and the batch update after the constraint checks and before the row is
     * written.
     */
    protected void beanIsUpdating(T aBean) throws DAOException {
    }

    /**
     * Receives only the UUID; both delete paths call it before the row is removed.
     */
    protected void beanIsDeleting(String uuid) throws DAOException {
    }

    protected void beanIsDeletingAll() throws DAOException {
    }

    public List<DAOEntityInfo> getAllXmlBeanMetaInfo() throws DAOException {

        // The cached list is returned as the same instance to every caller, so changing it changes
        // what later callers see.
        if (cachedEntityInfos != null) {
            return cachedEntityInfos;
        }

        List<DAOEntityInfo> entityInfos = new Vector<DAOEntityInfo>();

        initializeJdbcWrapper();
        synchronized (jdbcWrapper.getLock()) {
            try {
                // Only metadata columns are read, not the XML, so this costs less than
                // getAllBeans; after the SQL ORDER BY the list is sorted again with
                // DAOEntityInfoPathNameComparator, and that sort sets the order returned.
                String SQL = "SELECT UUID, VERSION, DESCRIPTION, LASTMODIFIED, CREATEDTIME, PATH, FRIENDLYNAME FROM " + jdbcWrapper.getXmlBeanTableName() + " WHERE BEANTYPE = '" + collectionName + "' ORDER BY PATH, FRIENDLYNAME ";
                DefaultTable queryResult = jdbcWrapper.list(SQL);
                for (int i = 0; i < queryResult.getRowCount(); i++) {
                    DAOEntityInfoImpl info = new DAOEntityInfoImpl(daoType);
                    // Columns are read by their position in the SELECT list through value: 0 UUID,
                    // 1 version, 2 description, 3 last-modified, 4 created, 5 path, 6 friendly
                    // name.
                    String uuid = (String) value(queryResult, i, 0);
                    long version = ((Long) value(queryResult, i, 1)).longValue();
                    String description = (String) value(queryResult, i, 2);
                    long lastModified = ((Long) value(queryResult, i, 3)).longValue();
                    long createdTime = ((Long) value(queryResult, i, 4)).longValue();
                    String path = (String) value(queryResult, i, 5);
                    String friendlyName = (String) value(queryResult, i, 6);
                    info.setUuid(uuid);
                    info.setVersion(version);
                    info.setDescription(description);
                    info.setLastModifiedTime(lastModified);
                    info.setCreatedTime(createdTime);
                    info.setPath(path);
                    info.setFriendlyName(friendlyName);
                    entityInfos.add(info);
                }
                Collections.sort(entityInfos, DAOEntityInfoPathNameComparator.getInstance());
            } catch (DataSetException e) {
                throw new DAOException("Could not get meta infos for : " + collectionName, e);
            } catch (StoreJdbcWrapperException e) {
                throw new DAOException("Could not get meta infos for : " + collectionName, e);
            }
        }

        // Cached whatever the cacheable flag says, until a write through this DAO or clearDAOCache
        // resets it.
        cachedEntityInfos = entityInfos;
        return cachedEntityInfos;
    }

    public DAOEntityInfo getXmlBeanMetaInfo(String uuid) throws DAOException, NotFoundException {
        // Not cached, so each call queries; the UUID is quote-escaped before it is placed in the
        // SQL literal.
        initializeJdbcWrapper();
        DAOEntityInfoImpl info = null;
        synchronized (jdbcWrapper.getLock()) {
            try {
                String SQL = "SELECT UUID, VERSION, DESCRIPTION, LASTMODIFIED, CREATEDTIME, PATH, FRIENDLYNAME FROM " + jdbcWrapper.getXmlBeanTableName() + " WHERE " + "BEANTYPE = '" + collectionName + "' AND " + "UUID = '" + escapeSingleQuotes(uuid) + "'";
                DefaultTable queryResult = jdbcWrapper.list(SQL);
                // No row throws NotFoundException; several rows only log a warning, and the first
                // row is used.
                if (queryResult.getRowCount() == 0) {
                    throw new NotFoundException("getXmlBeanMetaInfo - Could not found the bean with uuid " + uuid);
                }
                if (queryResult.getRowCount() > 1) {
                    log.warn("getXmlBeanMetaInfo - There is more than one bean with uuid " + uuid);
                }
                info = new DAOEntityInfoImpl(daoType);
                long version = ((Long) value(queryResult, 0, 1)).longValue();
                String description = (String) value(queryResult, 0, 2);
                long lastModified = ((Long) value(queryResult, 0, 3)).longValue();
                long createdTime = ((Long) value(queryResult, 0, 4)).longValue();
                String path = (String) value(queryResult, 0, 5);
                String friendlyName = (String) value(queryResult, 0, 6);
                // The UUID comes from the argument, not from the row.
                info.setUuid(uuid);
                info.setVersion(version);
                info.setDescription(description);
                info.setLastModifiedTime(lastModified);
                info.setCreatedTime(createdTime);
                info.setPath(path);
                info.setFriendlyName(friendlyName);
            } catch (DataSetException e) {
                throw new DAOException("Could not get meta infos for : " + collectionName, e);
            } catch (StoreJdbcWrapperException e) {
                throw new DAOException("Could not get meta infos for : " + collectionName, e);
            }
        }
        return info;
    }

    public DAOContent getDAOContent() throws DAOException {
        // Builds a new content object from getAllBeans on each call; it is separate from
        // cachedDAOContent.
        DAOContent content = new DAOContentImpl();
        List<T> beans = getAllBeans();
        for (T bean : beans) {
            content.addBean(bean);
        }
        return content;
    }

    public List<T> getAllBeans() throws DAOException {
        return getAllBeans(null);
    }

    /**
     * sqlWhereClause is appended unchanged after the BEANTYPE condition, so it has to continue the
     * statement, for example with AND or ORDER BY; retrieveFromPath passes a clause of the form
     * "and path = '...'".
     */
    public List<T> getAllBeans(String sqlWhereClause) throws DAOException {
        long t0 = System.currentTimeMillis();

        if (sqlWhereClause == null) {
            sqlWhereClause = "";
        }
        initializeJdbcWrapper();
        String sql = "SELECT VERSION, XMLSTRING FROM " + jdbcWrapper.getXmlBeanTableName() + " WHERE BEANTYPE = '" + collectionName + "' " + sqlWhereClause;

        List<T> beans = null;

        synchronized (jdbcWrapper.getLock()) {
            // The cache is read inside the wrapper lock; a hit returns the stored list instance
            // itself, shared by all callers of the same SQL, and skips the timing log. For a type
            // that is not cacheable the map stays empty, so every call queries.
            List<T> cached = queryBeanCache.get(sql);
            if (cached != null) {
                return cached;
            }

            beans = new Vector<T>();

            try {
                DefaultTable queryResult = jdbcWrapper.list(sql);

                for (int i = 0; i < queryResult.getRowCount(); i++) {
                    // The version comes from its own column and replaces whatever the parsed XML
                    // carries; the bean type is set to this collection.
                    long version = ((Long) value(queryResult, i, 0)).longValue();
                    String xmlString = (String) value(queryResult, i, 1);

                    // A row whose XML fails to parse, or whose parse returns null, is left out of
                    // the result while the other rows still load.
                    try {
                        T bean = (T) converter.parse(xmlString);
                        if (bean != null) {
                            bean.setXmlVersion(version);
                            bean.setBeanType(collectionName);
                            if (cacheable) {
                                // Get the reference from the
                                // cachedDAOContent instead of the one created
                                // from the parse. This is to keep the same
                                // reference of the objects instances of
                                // Group or
                                // other beans referenced regardless
                                // of getAllBeans or getBean is called. It also
                                // solves
                                // equality problems. (reference of parent
                                // group are all
                                // the same)
                                cachedDAOContent.addBean(bean);
                                beans.add((T) cachedDAOContent.getBean(bean.getUUID()));
                            } else {
                                beans.add(bean);
                            }
                        }
                    } catch (XmlParserException e) {
                        log.error("Could not parse bean", e);
                    } catch (Exception e) {
                        log.error("Could not parse bean", e);
                    }
                }
                // Only cacheable DAOs keep the list; the others query again on each call.
                if (cacheable) {
                    queryBeanCache.put(sql, beans);

                    // If all beans are loaded, we can return null when
                    // getBean cannot find the required beans in the
                    // cachedDaoContent.
                    if (StringUtils.substringBefore(sqlWhereClause.toUpperCase(), "ORDER").trim().length() == 0) {
                        allBeanLoaded = true;
                    }
                }
            } catch (DataSetException e) {
                throw new DAOException("Could not propList beans for " + collectionName, e);
            } catch (StoreJdbcWrapperException e) {
                throw new DAOException("Could not propList beans for " + collectionName, e);
            }
        }
        long t1 = System.currentTimeMillis();
        long total = t1 - t0;
        log.debug("getAllBeans time =" + total + "ms " + collectionName);
        return beans;
    }

    public boolean daoExists() {
        return true;
    }

    public void delete(String uuid) throws DAOException, DataConstraintException, ReadOnlyException {
        // Single delete without override, so a read-only bean throws ReadOnlyException.
        delete(uuid, false);
    }

    public void delete(String uuid, boolean override) throws DAOException, DataConstraintException, ReadOnlyException {
        initializeJdbcWrapper();
        // Retrieval, constraint checks, hooks, the cascade lookup and the write all run inside the
        // wrapper lock; the nested batch delete takes the same lock again, which Java monitors
        // allow for the same thread.
        synchronized (jdbcWrapper.getLock()) {
            try {
                // A missing UUID, or one stored under another type, makes retrieve throw
                // NotFoundException, which is caught below and only logged, so deleting an unknown
                // bean is not an error.
                T toDelete = retrieve(uuid);
                if (toDelete != null && toDelete.getBeanType().equals(collectionName)) {
                    // Read-only is judged on the stored bean, and override bypasses that check.
                    if (toDelete.isReadOnly() && !override) {
                        throw new ReadOnlyException("This bean is read only");
                    }
                    checkDAOIntegrityWithoutBean(toDelete);
                    beanIsDeleting(uuid);

                    // Look if any CascadeDelete objects will delete other
                    // objects latterly
                    List<T> beansToDelete = new ArrayList<T>();
                    // Each cascade handler is asked for dependent beans, and the results of all
                    // handlers are collected in handler order.
                    if (cascadeDelete != null) {
                        for (Iterator<CascadeDeleteInterface> iter = cascadeDelete.iterator(); iter.hasNext();) {
                            CascadeDeleteInterface cascade = iter.next();
                            beansToDelete.addAll((Collection<? extends T>) (Collection) cascade.onDelete(toDelete, this));
                        }
                    }
                    // Example: if the handlers return two dependents, the list holds those two
                    // plus this bean and the batch path runs with checkConstraint false, so none
                    // of the three is checked again and no second cascade round starts; with no
                    // dependents the row is deleted directly.
                    if (beansToDelete.size() > 0) {
                        beansToDelete.add(toDelete);
                        delete(beansToDelete, override, false);
                    } else {
                        // The direct delete patches the caches: the bean leaves cachedDAOContent,
                        // and the query lists, tree and metadata are dropped.
                        jdbcWrapper.delete(uuid);
                        if (cacheable) {
                            cachedDAOContent.removeBean(toDelete);
                            queryBeanCache.clear();
                        }
                        cachedRootNode = null;
                        cachedEntityInfos = null;
                    }
                } else {
                    log.warn("Could not delete " + "XmlBean with UUID='" + uuid + "' and beanType='" + collectionName + "' because it does not exists.");
                }
            } catch (NotFoundException e) {
                log.warn("Could not delete " + "bean with UUID='" + uuid + "' and beanType='" + collectionName + "' because it does not exists.");
            } catch (StoreJdbcWrapperException e) {
                throw new DAOException("delete - Unable to delete bean with uuid '" + uuid + "'", e);
            }
        }
    }

    /**
     * Delete a group of beans in one database operation.
     * 
     * @param beans
     * @param override
     * @throws DAOException
     * @throws DataConstraintException
     * @throws ReadOnlyException
     */
    public void delete(List<T> beans, boolean override, ProgressMonitorInterface monitor) throws DAOException, DataConstraintException, ReadOnlyException {
        delete(beans, override, true, monitor);
    }

    public void delete(List<T> beans, boolean override) throws DAOException, DataConstraintException, ReadOnlyException {
        delete(beans, override, true);
    }

    private void delete(List<T> beans, boolean override, boolean checkConstraint) throws DAOException, DataConstraintException, ReadOnlyException {
        delete(beans, override, checkConstraint, null);
    }

    /**
     * Every bean passes the read-only check before any row is removed, so one read-only bean
     * without override cancels the whole batch; the hooks of the beans before it have already run.
     */
    protected void delete(List<T> beans, boolean override, boolean checkConstraint, ProgressMonitorInterface monitor) throws DAOException, DataConstraintException, ReadOnlyException {
        if (beans != null) {
            if (beans.size() > 1) {
                List<Object[]> toDelete = new Vector<Object[]>();
                for (Iterator<T> iter = beans.iterator(); iter.hasNext();) {
                    T bean = iter.next();
                    if (bean.isReadOnly() && !override) {
                        throw new ReadOnlyException("The bean : " + bean.getUUID() + " - " + bean.getFriendlyName() + " is readOnly and override is false." + "  Delete batch canceled.");
                    }
                    // With checkConstraint set, each bean is validated and the dependents its
                    // cascades return are queued just before it; dependents are queued by UUID
                    // only, with no read-only check, constraint check or hook call.
                    if (checkConstraint) {
                        checkDAOIntegrityWithoutBean(bean);
                        if (cascadeDelete != null) {
                            for (Iterator<CascadeDeleteInterface> cascadeIter = cascadeDelete.iterator(); cascadeIter.hasNext();) {
                                CascadeDeleteInterface cascade = cascadeIter.next();
                                List<T> moreBeansToDelete = (List<T>) (List) cascade.onDelete(bean, this);
                                for (Iterator<T> moreBeanIterator = moreBeansToDelete.iterator(); moreBeanIterator.hasNext();) {
                                    T aBean = moreBeanIterator.next();
                                    Object obj[] = { aBean.getUUID() };
                                    toDelete.add(obj);
                                }
                            }
                        }
                    }
                    beanIsDeleting(bean.getUUID());
                    Object obj[] = { bean.getUUID() };
                    toDelete.add(obj);
                }
                initializeJdbcWrapper();
                try {
                    CancelableStoreOperation deleteOperation = new DefaultBatchOperation(DatabaseEventTypeEnum.DELETE);
                    deleteOperation.setJdbcWrapper(jdbcWrapper);
                    if (monitor != null) {
                        deleteOperation.setProgressMonitor(monitor);
                    }
                    // Only the batch execution takes the wrapper lock; when reached from the
                    // single delete, that lock is already held and is taken again.
                    synchronized (jdbcWrapper.getLock()) {
                        deleteOperation.execute(new Object[] { toDelete });
                    }
                    // The caches are dropped as a whole, which also calls postDelete on each
                    // cascade handler.
                    clearDAOCache();
                } catch (StoreException e) {
                    throw new DAOException("Delete batch exception : " + e.getMessage(), e);
                }
            } else if (beans.size() == 1) {
                // A one-element list goes through the single delete, which checks constraints and
                // follows cascades whatever checkConstraint says.
                delete(beans.get(0).getUUID(), override);
            }
        }
    }

    public URL encodeBeanUrl(String uuid) throws MalformedURLException {
        return DaoUrlEncoder.getInstance().encodeBeanUrl(daoType, uuid);
    }

    public T[] executeSqlQuery(String sqlWhereClause) throws DAOException {
        // Finds the matching UUIDs with a raw where clause, then loads each bean through retrieve,
        // so cached instances are used when caching is on.
        String[] uuids = getUUIDUsingSqlQuery(sqlWhereClause);

        // The array is created with the runtime bean class so that the cast to T[] holds; a UUID
        // that cannot be retrieved leaves a null slot and an error log.
        T[] beans = (T[]) java.lang.reflect.Array.newInstance(daoType.getBeanClass(), uuids.length);
        for (int i = 0; i < uuids.length; i++) {
            String uuid = uuids[i];
            try {
                beans[i] = retrieve(uuid);
            } catch (NotFoundException e) {
                log.error("internal error", e);
            }
        }
        return beans;
    }

    public void exportBean(String beanUuid, java.io.File targetFile) throws NotFoundException, java.io.IOException, DAOException {
        if (beanUuid == null) {
            // A null UUID is reported as NotFoundException before any lookup.
            throw new NotFoundException("exportBean - No bean can be found since the UUID passed is null!");
        }
        T bean = retrieve(beanUuid);
        if (bean != null) {
            try {
                // Pretty print is on only for this conversion, and the finally turns it off again
                // for later conversions.
                converter.enablePrettyPrint(true);
                String xmlString = converter.toXmlString(bean);
                writeContent(xmlString, targetFile);
            } finally {
                converter.enablePrettyPrint(false);
            }
        } else {
            throw new NotFoundException("exportBean - Could not find a bean with uuid '" + beanUuid + "'");
        }
    }

    /**
     * FileWriter encodes with the platform default charset, and the writer is closed even when
     * writing fails.
     */
    private void writeContent(String content, java.io.File target) throws java.io.IOException {
        java.io.FileWriter writer = new java.io.FileWriter(target);
        try {
            writer.write(content);
            writer.flush();
        } finally {
            writer.close();
        }
    }

    public void exportBeans(java.io.File exportFolder) throws DAOException {
        assert exportFolder != null : "The export folder must be non-null!";
        assert exportFolder.isDirectory() : "The specified File [" + exportFolder + "] is not a folder";
        // Beans go under a subfolder named after the collection, with each bean's path mirrored
        // below it.
        java.io.File collectionFolder = new java.io.File(exportFolder, collectionName);
        try {
            List<T> beans = getAllBeans();
            for (Iterator<T> beansIterator = beans.iterator(); beansIterator.hasNext();) {
                T bean = beansIterator.next();
                try {

                    String path = bean.getPath();
                    // Example: path "/a/b" and friendly name "x/y" give the folder a/b under the
                    // collection folder (with the platform separator) and the file name
                    // "ab-x-y.xml"; an empty path gives "x-y.xml" directly in the collection
                    // folder.
                    String localizedPath = org.apache.commons.lang.StringUtils.replaceChars(path, "/", java.io.File.separator);
                    String friendlyName = org.apache.commons.lang.StringUtils.replaceChars(bean.getFriendlyName(), "/", "-");
                    String name;
                    if (StringUtils.isEmpty(path)) {
                        name = friendlyName + ".xml";
                    } else {
                        name = StringUtils.replaceChars(path, "/", "") + "-" + friendlyName + ".xml";
                    }
                    java.io.File exportPath = new java.io.File(collectionFolder, localizedPath);
                    // File.delete removes a directory only when it is empty, so a folder that
                    // already holds exported files stays, and mkdirs then leaves it as it is.
                    if (exportPath.exists()) {
                        exportPath.delete();
                    }

                    exportPath.mkdirs();
                    // create the resource
                    java.io.File resource = new java.io.File(exportPath, name);
                    // While the name is taken, a counter is added, "ab-x-y_1.xml", then
                    // "ab-x-y_2.xml" and so on, so beans with the same path and name do not
                    // overwrite each other's files.
                    int i = 1;
                    while (resource.exists()) {
                        if (org.apache.commons.lang.StringUtils.isEmpty(path)) {
                            name = friendlyName + "_" + i + ".xml";
                        } else {
                            name = org.apache.commons.lang.StringUtils.replaceChars(path, "/", "") + "-" + friendlyName + "_" + i + ".xml";
                        }
                        resource = new java.io.File(exportPath, name);
                        i++;
                    }
                    converter.enablePrettyPrint(true);
                    String xmlString = converter.toXmlString(bean);
                    writeContent(xmlString, resource);
                } catch (Exception e) {
                    // A failure on one bean is logged and that bean skipped; the outer catch
                    // covers failures of getAllBeans itself.
                    log.warn("export - Failed to write Bean '" + bean + "' content to file. This Bean will be ignored.", e);
                } finally {
                    converter.enablePrettyPrint(false);
                }
            }
        } catch (Exception e) {
            throw new DAOException("export - Failed to export Beans", e);
        }
    }

    public void exportBeans(java.io.File exportFolder, boolean factoryDefault) throws DAOException {
        // The factory-default export writes each bean flat into the collection folder, named by
        // its UUID plus ".xml"; unlike the path-based export, the first failure stops it with a
        // DAOException.
        if (!factoryDefault) {
            exportBeans(exportFolder);
            return;
        }
        java.io.File collectionFolder = new java.io.File(exportFolder, collectionName);
        collectionFolder.mkdirs();
        try {
            converter.enablePrettyPrint(true);
            for (T bean : getAllBeans()) {
                writeContent(converter.toXmlString(bean), new java.io.File(collectionFolder, bean.getUUID() + ".xml"));
            }
        } catch (Exception e) {
            throw new DAOException("export - Failed to export the factory default Beans", e);
        } finally {
            converter.enablePrettyPrint(false);
        }
    }

    public String generateUUID() {
        // Time-based UUID built from the clock and the address chosen in the static block; create
        // uses it when a bean has no UUID.
        UUID newUuid = UUIDGenerator.getInstance().generateTimeBasedUUID(macAddress);
        return newUuid.toString();
    }

    public InputStream getInputStream(String uuid) throws NotFoundException, DAOException {
        // A null UUID returns null instead of throwing; otherwise the bean's XML is returned as
        // in-memory UTF-8 bytes. UnsupportedEncodingException becomes a RuntimeException because
        // every Java platform must support UTF-8, and any other conversion failure becomes a
        // DAOException.
        if (uuid == null) {
            return null;
        }
        T bean = retrieve(uuid);
        InputStream is = null;
        try {
            String content = converter.toXmlString(bean);
            byte[] ba = content.getBytes("UTF-8");
            is = new ByteArrayInputStream(ba);
            return is;
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("UTF-8 encoding is not supoprted.", ex);
        } catch (Exception e) {
            throw new DAOException("getInputStream - Failed to get bean with uuid '" + uuid + "'", e);
        }
    }

    public long getLastModified(String uuid) throws NotFoundException, DAOException {
        // Goes through retrieve, so with caching on this is the cached bean's time; an unknown
        // UUID throws NotFoundException.
        T bean = this.retrieve(uuid);
        return bean.getLastModifiedTime();
    }

    public String getName() {
        return daoType.getName();
    }

    public DAONode getRootNode() throws DAOException {
        // Returns the cached tree when there is one; otherwise it builds the tree from
        // getAllXmlBeanMetaInfo, so nodes follow that sorted order.
        if (cachedRootNode != null) {
            return cachedRootNode;
        }
        DAONodeImpl root = new DAONodeImpl<T>(daoType.getName(), null, daoType);
        root.setChildren(new DAONode[0]);
        try {
            List<DAOEntityInfo> infos = getAllXmlBeanMetaInfo();

            for (Iterator<DAOEntityInfo> iter = infos.iterator(); iter.hasNext();) {
                DAOEntityInfo info = iter.next();
                String name = info.getFriendlyName();
                String path[] = BeanHelper.convertPath(info.getPath());

                String desc = info.getDescription();
                DAONode resourceNode = new DAONodeImpl<T>(name, info.getUuid(), daoType);
                resourceNode.setDescription(desc);
                resourceNode.setCreatedTime(info.getCreatedTime());
                resourceNode.setLastModifiedTime(info.getLastModifiedTime());

                // create the plane.
                DAONodeImpl current = root;
                // Each element of the converted path becomes one folder level, and an existing
                // folder child of that name is reused; for example, beans whose paths convert to
                // [a, b] and [a] share folder a, the first ending under a/b and the second
                // directly under a.
                for (int i = 0; i < path.length; i++) {
                    String element = path[i];
                    DAONodeImpl folder = (DAONodeImpl) current.getFolderChild(element);
                    if (folder == null) {
                        // Folder nodes carry a null UUID, while resource nodes carry the bean's
                        // UUID.
                        folder = new DAONodeImpl<T>(element, null, daoType);
                        folder.setChildren(new DAONode[0]);
                        current.addChild(folder);
                    }
                    current = folder;
                }
                current.addChild(resourceNode);
            }
        } catch (Exception ex) {
            // Any failure, including a DAOException from the metadata load, is wrapped in a new
            // DAOException, and nothing is cached.
            throw new DAOException("getRootNode - cannot get the resource!", ex);
        }
        cachedRootNode = root;
        return cachedRootNode;

    }

    public String getUUID(String path, String name) throws NotFoundException, DAOException {

        // An empty path becomes the root path before the cache lookup, so the cache and the query
        // use the same path.
        if (StringUtils.isEmpty(path)) {
            path = "/";
        }

        // With caching on, a cache hit skips the query, and a miss after a full load throws at
        // once, because every row of this type would already be cached.
        if (cacheable) {
            Bean bean = cachedDAOContent.getBean(path, name, collectionName);
            if (bean != null) {
                return bean.getUUID();
            }
            if (this.allBeanLoaded) {
                throw new NotFoundException("Could not find a bean with: path=" + path + ", name=" + name);
            }
        }

        // Otherwise the first UUID of the query result is returned; getUUIDs throws
        // NotFoundException when nothing matches.
        return getUUIDs(path, name)[0];
    }

    // This does it by path
    public String getUUID(String path) throws NotFoundException, DAOException {
        // Returns the first bean stored at the path; when several beans sit there, which comes
        // first depends on the database, since the query has no ORDER BY.
        return getUUIDs(path)[0];
    }

    public String getUUIDForFriendlyName(String friendlyName) throws NotFoundException, DAOException {
        // The friendly name is quote-escaped and matched within this collection; when several
        // beans share it, the first UUID the database returns is used.
        String[] uuids = getUUIDUsingSqlQuery("friendlyName = '" + escapeSingleQuotes(friendlyName) + "'");
        if (uuids.length == 0) {
            throw new NotFoundException("Could not find a bean named '" + friendlyName + "' and beantype '" + collectionName + "'");
        }
        return uuids[0];
    }

    public String[] getUUIDofBeans(BeanMatcher matcher) throws DAOException {
        // Filters in memory over getAllBeans, so it uses the query cache when caching is on, and
        // the result follows the order of getAllBeans.
        List<T> beans = getAllBeans();
        List<String> uuids = new ArrayList<String>();

        for (Iterator<T> iterator = beans.iterator(); iterator.hasNext();) {
            T t = iterator.next();
            if (matcher.accept(t)) {
                uuids.add(t.getUUID());
            }
        }

        return uuids.toArray(new String[0]);
    }

    public List<T> getBeans(BeanMatcher matcher) throws DAOException {
        List<T> beans = getAllBeans();
        List<T> matched = new ArrayList<T>();

        for (Iterator<T> iterator = beans.iterator(); iterator.hasNext();) {
            T t = iterator.next();
            if (matcher.accept(t)) {
                matched.add(t);
            }
        }

        return matched;
    }

    public String[] getUUIDUsingSqlQuery(String sqlWhereClause) throws DAOException {
        long t0 = System.currentTimeMillis();
        String[] uuids = new String[0];
        initializeJdbcWrapper();
        // The clause is appended after "and ", so it must be a non-empty condition such as "UUID =
        // 'x'"; it is inserted as given, so callers escape their own values, as exists and
        // getUUIDForFriendlyName do.
        String sqlQuery = "select UUID from " + jdbcWrapper.getXmlBeanTableName() + " where beantype = '" + collectionName + "' and " + sqlWhereClause;
        if (log.isDebugEnabled()) {
            log.debug("getUUIDUsingSqlQuery - Listing beans UUIDs using query : " + sqlQuery);
        }
        synchronized (jdbcWrapper.getLock()) {
            try {
                uuids = jdbcWrapper.listUUIDs(sqlQuery);
            } catch (StoreJdbcWrapperException e) {
                throw new DAOException("Could not propList uuids.", e);
            }
        }
        long t1 = System.currentTimeMillis();
        long total = t1 - t0;
        if (log.isDebugEnabled()) {
            log.debug("getUUIDUsingSqlQuery - Total query time = " + total);
        }
        return uuids;
    }

    public String[] getUUIDs(String path) throws NotFoundException, DAOException {
        String[] uuids = new String[0];
        initializeJdbcWrapper();
        synchronized (jdbcWrapper.getLock()) {
            try {

                // Add a "/" if the path is null or empty.
                if (StringUtils.isEmpty(path)) {
                    path = "/";
                }
                // Single quotes in the path are doubled so the value stays inside its SQL literal.
                String escapedPath = escapeSingleQuotes(path);
                final StringBuilder query = new StringBuilder().append("SELECT UUID FROM ").append(jdbcWrapper.getXmlBeanTableName()).append(" WHERE PATH = '").append(escapedPath).append("'").append(" AND BEANTYPE = '").append(collectionName).append("'");

                log.debug("getUUIDs() - Listing beans of type: " + collectionName);

                uuids = jdbcWrapper.listUUIDs(query.toString());
                // An empty result is reported as NotFoundException, not returned as an empty
                // array.
                if (uuids.length == 0) {
                    throw new NotFoundException("Could not find a bean at path '" + path + "' using query '" + query + "'");
                }
            } catch (StoreJdbcWrapperException e) {
                throw new DAOException(getName() + " - Failed to get the uuid of bean using path=" + path, e);
            }
        }
        return uuids;
    }

    public String[] getUUIDs(String path, String name) throws NotFoundException, DAOException {
        String[] uuids = new String[0];
        initializeJdbcWrapper();
        synchronized (jdbcWrapper.getLock()) {
            try {

                // Add a "/" if the path is null or empty.
                if (StringUtils.isEmpty(path)) {
                    path = "/";
                }
                String escapedPath = escapeSingleQuotes(path);
                // Same as getUUIDs(path) with a friendly-name condition added; both values are
                // escaped.
                String escapedName = escapeSingleQuotes(name);
                final StringBuilder query = new StringBuilder().append("SELECT UUID FROM ").append(jdbcWrapper.getXmlBeanTableName()).append(" WHERE PATH = '").append(escapedPath).append("'").append(" AND FRIENDLYNAME = '").append(escapedName).append("'").append(" AND BEANTYPE = '").append(collectionName).append("'");

                log.debug("getUUIDs() - Listing beans of type: " + collectionName);

                uuids = jdbcWrapper.listUUIDs(query.toString());
                if (uuids.length == 0) {
                    throw new NotFoundException("Could not find a bean named '" + name + "' at path '" + path + "' using query '" + query + "'");
                }
            } catch (StoreJdbcWrapperException e) {
                throw new DAOException(getName() + " - Failed to get the uuid of beans using path=" + path + " and name=" + name, e);
            }
        }
        return uuids;
    }

    public String importBean(java.io.File beanFile, boolean overwrite) throws AlreadyExistException, DAOException, java.io.IOException, XmlParserException, DataConstraintException, ReadOnlyException {
        // Turns the file into a URL and hands it to the URL import.
        return importBean(beanFile.toURL(), overwrite);
    }

    public void importBeans(java.io.File importFolder) throws DAOException, DataConstraintException {
        importBeans(importFolder, true);
    }

    public void importBeans(java.io.File importFolder, boolean overwrite) throws DAOException, DataConstraintException {
        assert importFolder != null : "The import folder cannot be null";
        assert importFolder.isDirectory() : "The import folder must be a directory.";

        // Imports from the subfolder named after the collection, the layout that exportBeans
        // writes.
        java.io.File collectionFolder = new java.io.File(importFolder, collectionName);
        importBeanDirectory(collectionFolder, overwrite);
    }

    private void importBeanDirectory(java.io.File fileToImport, boolean overwrite) throws DataConstraintException {
        // Walks the folder tree recursively; listFiles returns null for a missing or non-directory
        // path, so a missing collection folder imports nothing, and each failing file is logged
        // and skipped.
        java.io.File[] list = fileToImport.listFiles();
        if (list != null) {
            for (java.io.File element : list) {
                if (element.isDirectory()) {
                    importBeanDirectory(element, overwrite);
                } else {
                    try {
                        importBean(element.toURL(), overwrite);
                    } catch (Exception e) {
                        log.warn("The File [" + element + "] cannot be imported.", e);
                    }
                }
            }
        }
    }

    private String importBean(java.net.URL beanToImportUrl, boolean overwrite) throws AlreadyExistException, DAOException, java.io.IOException, XmlParserException, DataConstraintException, ReadOnlyException {
        assert beanToImportUrl != null : "The URL to import is null!";
        // Parse du fichier.
        T bean = instanciateBean(beanToImportUrl);
        if (bean != null) {
            log.debug("Import resource [" + beanToImportUrl + "] into the db as a Bean [path=" + bean.getPath() + " name=" + bean.getFriendlyName() + "]");
        }

        // A plain create is tried first; on AlreadyExistException the stored bean is deleted and
        // the parsed one created again when overwrite is set or the imported bean is read-only.
        // The delete uses overwrite as its override, so a read-only stored bean with overwrite
        // false makes it throw ReadOnlyException.
        try {
            create(bean);
        } catch (AlreadyExistException e) {
            if (overwrite || bean.isReadOnly()) {
                log.warn("The Resource [" + beanToImportUrl + "] to import already exists. We will overwrite it!");
                delete(bean.getUUID(), overwrite);
                create(bean);
            } else {
                throw e;
            }
        }
        return bean.getUUID();
    }

    public T instanciateBean(URL beanToImportUrl) throws java.io.IOException, XmlParserException {
        // Reads the whole URL content into a string, closes the stream even on failure, parses it
        // and sets this collection as the bean type; IOUtils.copy from a stream to a writer
        // decodes with the platform default charset.
        java.net.URLConnection connection = beanToImportUrl.openConnection();
        java.io.InputStream is = connection.getInputStream();
        java.io.StringWriter out = new java.io.StringWriter();
        try {
            org.apache.commons.io.IOUtils.copy(is, out);
        } finally {
            is.close();
        }
        T bean = (T) converter.parse(out.toString());
        bean.setBeanType(collectionName);
        return bean;
    }

    public String[] listUUID() throws DAOException {
        // Every UUID of this collection, read from the database without the caches; any failure
        // becomes a DAOException.
        String[] uuids = new String[0];
        initializeJdbcWrapper();
        synchronized (jdbcWrapper.getLock()) {
            try {

                final String query = "SELECT UUID FROM " + jdbcWrapper.getXmlBeanTableName() + " WHERE BEANTYPE = '" + collectionName + "'";

                log.debug("listUUID() - Listing beans of type: " + collectionName);
                uuids = jdbcWrapper.listUUIDs(query);

            } catch (Exception e) {
                throw new DAOException("Could not list uuids.", e);
            }
        }
        return uuids;
    }

    public void restoreFactoryDefaults() throws DAOException {
        // The overloads default to overwriting and to the FactoryDefaultsHelper instance returned
        // for a null id.
        restoreFactoryDefaults(true);
    }

    public void restoreFactoryDefaults(boolean overwrite) throws DAOException {
        restoreFactoryDefaults(overwrite, null);
    }

    /**
     * Restore the factory defaults into the DAO.
     * 
     * @param overwrite
     *            If true, true, the factory beans overwrite existing beans.
     * @throws DAOException
     *             if any exception occur.
     */
    public void updateFactoryDefaults(boolean overwrite, String id) throws DAOException {

        // Same steps as restoreFactoryDefaults: the entries for this collection come from the
        // helper instance chosen by id and are imported.
        List<FactoryDefaultsHelper.FactoryEntry> uriEntries = FactoryDefaultsHelper.getInstance(id).getFactoryEntries(collectionName);
        importBeans(uriEntries, overwrite);
    }

    /**
     * Restore the factory defaults into the DAO.
     * 
     * @param overwrite
     *            If true, true, the factory beans overwrite existing beans.
     * @throws DAOException
     *             if any exception occur.
     */
    public void restoreFactoryDefaults(boolean overwrite, String id) throws DAOException {

        List<FactoryDefaultsHelper.FactoryEntry> uriEntries = FactoryDefaultsHelper.getInstance(id).getFactoryEntries(collectionName);
        importBeans(uriEntries, overwrite);
    }

    /**
     * Parse the FactoryEntries and save the beans in the core. If overwrite is true, it will delete every bean valid in the db whose uuid is included in the factory defaults and re-create them.
     * 
     * @param factoryEntries
     * @param overwrite
     */
    private void importBeans(List<FactoryDefaultsHelper.FactoryEntry> factoryEntries, boolean overwrite) throws DAOException {
        List<T> factoryBeans = new ArrayList<T>();

        // Parse every beans schemes of the factory defaults file
        // into a list of T objects.
        for (FactoryDefaultsHelper.FactoryEntry entry : factoryEntries) {
            // A URL that cannot be read stops the restore with a DAOException; an entry that does
            // not parse is logged and skipped.
            try {
                T bean = instanciateBean(entry.getUrl());
                factoryBeans.add(bean);

                if (log.isDebugEnabled()) {
                    log.debug("Factory default bean read: URL=" + entry.getUrl() + ", path=" + bean.getPath() + ", name=" + bean.getFriendlyName());
                }
            } catch (java.io.IOException e) {
                log.error("Can't read factory bean: " + entry.getUrl(), e);
                throw new DAOException("Unable to read factory defaults: " + entry.getUrl(), e);
            } catch (XmlParserException e) {
                log.error("Invalid factory bean: " + entry.getUrl(), e);
            }
        }

        // Create the factory beans. Delete beans that are
        // already existing if overwrite == true or if these
        // beans have the readOnly property set to true.
        List<String> existingBeans = java.util.Arrays.asList(listUUID());
        List<T> beansToDelete = new ArrayList<T>();
        List<T> beansToCreate = new ArrayList<T>();
        // Example with overwrite false: factory bean A is absent, B is stored and writable, C is
        // stored and read-only; A is created, B is left alone, and C is deleted and created again.
        // With overwrite true, B is replaced as well.
        for (T factoryBean : factoryBeans) {

            // Create the factory bean in the BeanDAO.
            if (!existingBeans.contains(factoryBean.getUUID())) {
                beansToCreate.add(factoryBean);
            } else if (overwrite || factoryBean.isReadOnly()) {
                beansToDelete.add(factoryBean);
                beansToCreate.add(factoryBean);
            }
        }

        // The delete runs with override true, so stored read-only beans can be replaced, and it
        // checks constraints and follows cascades; if it throws, the create is skipped because
        // both share this try.
        try {
            // Delete bean if necessary with integrity check validation.
            delete(beansToDelete, true);

            // Create the factory beans into the dao and check for integrity.
            create(beansToCreate);
        } catch (com.briberia.monako.dao.constraints.DataConstraintException e) {
            // Constraint, existence and read-only failures are logged rather than thrown, so the
            // method returns normally even when some factory beans were not written.
            log.error("One of the factory bean has an invalid value: " + e.getMessage(), e);
        } catch (com.briberia.monako.dao.AlreadyExistException e) {
            log.error("One of the factory bean already exist: UUID=" + e.getExistentUUID(), e);
        } catch (com.briberia.monako.dao.ReadOnlyException e) {
            log.error("One of the factory bean is read only: " + e.getMessage(), e);
        }
    }

    public void restoreWidgetLibrairies(String id) throws DAOException {
        // Imports with overwrite only the factory entries whose URL contains the widgets package
        // text, and skips the others; a DAOException stops the loop, an existing bean is ignored,
        // and other failures are logged per entry.
        List<FactoryDefaultsHelper.FactoryEntry> uriEntries = FactoryDefaultsHelper.getInstance(id).getFactoryEntries(collectionName);

        for (java.util.Iterator iter = uriEntries.iterator(); iter.hasNext();) {
            FactoryDefaultsHelper.FactoryEntry entry = (FactoryDefaultsHelper.FactoryEntry) iter.next();
            try {
                log.debug("Restoring " + entry.getUrl());
                if (entry.getUrl().toString().indexOf("monako.data.widgets") != -1) {
                    importBean(entry.getUrl(), true);
                }
            } catch (DAOException ex) {
                throw ex;
            } catch (AlreadyExistException ex) {
                // Just Ignore the Entry since it already exist
            } catch (DataConstraintException ex) {
                log.warn("restoreFactoryDefaults - The factory Entry [" + entry + "] could not be added to the database", ex);
            } catch (Exception ex) {
                log.error("The factory entry [" + entry + "] could not be added to the database.", ex);
            }
        }
    }

    public void restoreWidgetLibrairies() throws DAOException {
        restoreWidgetLibrairies(null);
    }

    public T retrieve(String aUuid) throws NotFoundException, DAOException {
        return retrieve(aUuid, true);
    }

    public T retrieve(String uuid, boolean allowCaching) throws NotFoundException, DAOException {
        long t0 = System.currentTimeMillis();
        // A null UUID is reported as NotFoundException before any lock or query.
        if (uuid == null) {
            throw new NotFoundException("Bean with null UUID cannot be found");
        }
        T bean = null;
        initializeJdbcWrapper();
        synchronized (jdbcWrapper.getLock()) {
            try {

                // The cache lookup also runs under the wrapper lock; allowCaching false forces a
                // query, though the parsed bean is still put into the cache afterwards.
                if (cacheable && allowCaching) {
                    bean = (T) cachedDAOContent.getBean(uuid);
                    if (bean != null) {
                        log.debug("retrieved from cache " + collectionName + "," + uuid);
                        return bean;
                    }
                }

                // The wrapper fetches by UUID alone, with columns version, bean type and XML, and
                // the type is compared with this collection only after parsing.
                DefaultTable queryResult = jdbcWrapper.get(uuid);
                int rowCount = queryResult.getRowCount();
                if (rowCount == 0) {
                    throw new NotFoundException("Could not find a bean with uuid '" + uuid + "' and beantype '" + collectionName + "'");
                }
                long version = ((Long) value(queryResult, 0, 0)).longValue();
                String beantype = (String) value(queryResult, 0, 1);
                String xmlString = (String) value(queryResult, 0, 2);

                try {

                    bean = (T) converter.parse(xmlString);
                    bean.setXmlVersion(version);
                    bean.setBeanType(beantype);
                    // Only beans of this collection enter the cache; a bean of another type is
                    // rejected below with NotFoundException.
                    if (cacheable && collectionName.equals(beantype)) {
                        cachedDAOContent.addBean(bean);
                    }
                } catch (XmlParserException e) {
                    // Any parse failure, including a null parse result that fails on
                    // setXmlVersion, ends as a DAOException.
                    throw new DAOException("Could not parse bean with UUID=" + uuid, e);
                } catch (Exception e) {
                    throw new DAOException("Could not parse bean with UUID=" + uuid, e);
                }
                if (!collectionName.equals(bean.getBeanType())) {
                    throw new NotFoundException("Could not find a bean with uuid '" + uuid + "' and beantype '" + collectionName + "'");
                }
            } catch (StoreJdbcWrapperException e) {
                throw new DAOException("Could not retreive bean with UUID=" + uuid, e);
            } catch (DataSetException e) {
                throw new DAOException("Could not retreive bean with UUID=" + uuid, e);
            }
        }
        long t1 = System.currentTimeMillis();
        long total = t1 - t0;
        log.debug("retrieve time =" + total + "ms " + collectionName + "," + uuid);
        return bean;
    }

    public List<T> retrieveFromPath(String path) throws NotFoundException, DAOException {
        // A null path throws NotFoundException; otherwise the escaped path becomes an extra
        // condition for getAllBeans, so each distinct path gets its own query-cache entry and
        // never marks all beans as loaded.
        if (path == null) {
            throw new NotFoundException("Beans with null path cannot be found");
        } else {
            return getAllBeans("and path = '" + escapeSingleQuotes(path) + "'");
        }
    }

    public T retrieveFromUrl(String url) throws NotFoundException, DAOException {
        // A malformed URL becomes a DAOException without the original cause; otherwise the UUID
        // decoded by DaoUrlEncoder is retrieved.
        try {
            String uuid = DaoUrlEncoder.getInstance().decodeUuid(new URL(url));
            return retrieve(uuid);
        } catch (MalformedURLException e) {
            throw new DAOException("Could not retrieve bean using url=" + url);
        }
    }

    public T retrieveFromUrl(URL url) throws NotFoundException, DAOException {
        String uuid = DaoUrlEncoder.getInstance().decodeUuid(url);
        return retrieve(uuid);
    }

    public void unBindListener(String uuid, BeanListener aListener) throws DAOException {
        // Removing the last listener leaves an empty list in the map; updateBeanListeners then
        // still retrieves the bean for that UUID but calls nobody.
        List<BeanListener> uuidListeners = beanListenerMap.get(uuid);
        if (uuidListeners != null) {
            uuidListeners.remove(aListener);
        }
    }

    public void update(T aBean) throws NotFoundException, DAOException, DataConstraintException, ReadOnlyException {
        update(aBean, true);
    }

    private void update(T aBean, boolean incrementVersion) throws NotFoundException, DAOException, DataConstraintException, ReadOnlyException {
        if (aBean.getUUID() == null) {
            throw new NotFoundException("Document UUID '" + aBean.getUUID() + "' cannot be found");
        }

        if (StringUtils.isEmpty(aBean.getPath())) {
            aBean.setPath("/");
        }
        log.debug(getName() + " - Updating '" + aBean.getUUID() + "'");
        // Constraints run before the lock is taken and load the stored bean themselves.
        checkDAOIntegrityWithUpdatedBean(aBean);
        initializeJdbcWrapper();
        synchronized (jdbcWrapper.getLock()) {
            try {
                // The stored bean is loaded again, throwing NotFoundException if it is gone, so it
                // can be swapped out of the cache after the write.
                T oldBean = retrieve(aBean.getUUID());
                // Read-only is judged on the incoming bean, whereas delete judges the stored one;
                // copy turns this exception into a false result.
                if (aBean.isReadOnly()) {
                    throw new ReadOnlyException("This bean is read only");
                }
                beanIsUpdating(aBean);
                Object obj[] = new Object[9];
                obj[0] = aBean.getUUID();

                // With incrementVersion the version rises by one and the last-modified time
                // becomes now; copy passes false, so the source version and time are stored
                // unchanged. The created time is never changed here.
                if (incrementVersion) {
                    aBean.setXmlVersion(aBean.getXmlVersion() + 1);
                    aBean.setLastModifiedTime(System.currentTimeMillis());
                }

                aBean.setBeanType(collectionName);

                obj[1] = aBean.getXmlVersion();
                obj[2] = aBean.getDescription();
                obj[3] = aBean.getLastModifiedTime();
                obj[4] = aBean.getCreatedTime();
                obj[5] = aBean.getPath();
                obj[6] = aBean.getFriendlyName();
                obj[7] = aBean.getBeanType();
                String xmlString = converter.toXmlString(aBean);
                obj[8] = xmlString;

                jdbcWrapper.update(obj);
                if (cacheable) {
                    // replaceBean swaps the cached old instance for the new one, and the query
                    // lists are dropped because they may still hold the old one.
                    cachedDAOContent.replaceBean(oldBean, aBean);
                    queryBeanCache.clear();
                }
                cachedRootNode = null;
                cachedEntityInfos = null;
            } catch (StoreJdbcWrapperException e) {
                if (e.getCause() instanceof SQLException) {
                    // For a SQLException cause, its message is kept and its next exception in the
                    // chain, which may be null, becomes the cause.
                    throw new DAOException("SQLException occured: " + ((SQLException) e.getCause()).getLocalizedMessage(), ((SQLException) e.getCause()).getNextException());
                }
                throw new DAOException("update - Failed to update the bean [" + aBean.getUUID() + "] with name '" + aBean.getFriendlyName() + "' at path:" + aBean.getPath() + "'", e);
            }
        }
    }

    /**
     * Copy bean into DAO. If the bean already exists, the modify time is compared with the bean in
     * the DAO, and the bean is updated only if it was more recently modified.
     * 
     * @param aBean
     *            The bean to copy into the DAO.
     * @return true if the bean has been modified or created, false otherwise.
     * @throws DAOException
     *             Thrown if the aBean.getUUID() is null.
     */
    public boolean copy(T aBean) throws DAOException, DataConstraintException {
        if (aBean.getUUID() == null) {
            throw new DAOException("Can't copy a bean that doesn't have a UUID.");
        }
        DAOEntityInfo info = null;
        try {
            // Only the metadata row is read, not the XML; a NotFoundException just means the bean
            // will be created below.
            info = getXmlBeanMetaInfo(aBean.getUUID());
        } catch (NotFoundException e) {
            // Will create the bean latterly if not null.
        }
        if (info != null) {
            // Example: an incoming last-modified time of 2000 against a stored 1500 updates the
            // row with the incoming version and times; an equal or older time returns false with
            // no write, and so does a read-only incoming bean.
            if (aBean.getLastModifiedTime() > info.getLastModifiedTime()) {
                try {
                    update(aBean, false);
                    return true;
                } catch (ReadOnlyException e) {
                    return false;
                } catch (NotFoundException e) {
                    throw new DAOException("Bean existence ambiguity: uuid=" + aBean.getUUID() + ", path=" + aBean.getPath() + ", name=" + aBean.getFriendlyName());
                }
            } else {
                log.debug("Bean not modified, skipping copy: uuid=" + aBean.getUUID() + ", path=" + aBean.getPath() + ", name=" + aBean.getFriendlyName());
                return false;
            }
        } else {
            try {
                // A missing bean is created without a version bump or new times, so the copy keeps
                // the source's values.
                create(aBean, false);
                return true;
            } catch (AlreadyExistException e) {
                // The metadata lookup found no row but create found the bean, so the mismatch is
                // reported as a DAOException.
                throw new DAOException("Bean existence ambiguity: uuid=" + aBean.getUUID() + ", path=" + aBean.getPath() + ", name=" + aBean.getFriendlyName());
            }
        }
    }

    public void update(List<T> beans) throws DAOException, DataConstraintException, NotFoundException, ReadOnlyException {
        update(beans, null);
    }

    public void update(List<T> beans, ProgressMonitorInterface monitor) throws DAOException, DataConstraintException, NotFoundException, ReadOnlyException {
        if (beans != null) {
            if (beans.size() > 1) {
                List<Object[]> toUpdate = new Vector<Object[]>();
                T bean;
                for (Iterator<T> iter = beans.iterator(); iter.hasNext();) {
                    bean = iter.next();

                    // Each bean is validated before any write, and a null UUID or the read-only
                    // flag throws at once; existence is only checked by retrieve inside the
                    // constraint checks, so with no constraint that applies, a missing UUID is not
                    // noticed here.
                    if (bean.getUUID() == null) {
                        throw new NotFoundException("Document UUID '" + bean.getUUID() + "' cannot be found");
                    }
                    if (bean.isReadOnly()) {
                        throw new ReadOnlyException("This bean is read only : " + bean.getUUID());
                    }

                    checkDAOIntegrityWithUpdatedBean(bean);
                    beanIsUpdating(bean);

                    // Version and time change in memory before the batch runs; if a later bean
                    // fails validation, earlier beans keep these changes although nothing was
                    // written.
                    bean.setXmlVersion(bean.getXmlVersion() + 1);
                    bean.setLastModifiedTime(System.currentTimeMillis());
                    bean.setBeanType(collectionName);

                    Object obj[] = { bean.getUUID(), bean.getVersion(), bean.getDescription(), bean.getLastModifiedTime(), bean.getCreatedTime(), bean.getPath(), bean.getFriendlyName(), bean.getBeanType(), converter.toXmlString(bean) };
                    toUpdate.add(obj);
                }
                initializeJdbcWrapper();
                try {
                    CancelableStoreOperation updateOperation = new DefaultBatchOperation(DatabaseEventTypeEnum.UPDATE);
                    updateOperation.setJdbcWrapper(jdbcWrapper);
                    if (monitor != null) {
                        updateOperation.setProgressMonitor(monitor);
                    }
                    // Only the batch execution holds the wrapper lock, and afterwards the caches
                    // are dropped as a whole rather than patched per bean.
                    synchronized (jdbcWrapper.getLock()) {
                        updateOperation.execute(new Object[] { toUpdate });
                    }
                    clearDAOCache();
                } catch (StoreException e) {
                    throw new DAOException("Update batch exception : " + e.getMessage(), e);
                }
            } else if (beans.size() == 1) {
                // A single bean goes through the single update, which also loads the stored bean
                // again and replaces it in the cache.
                update(beans.get(0));
            }
        }
    }

    public void notifyObservers(Object events) {
        // The changed flag is forced first because Observable only notifies observers after
        // setChanged.
        daoObservable.setChanged();
        daoObservable.notifyObservers(events);
    }

    // This method is called when an eventOccurs in the store.
    // The dao needs to update his cached beans.
    public void update(Observable o, Object arg) {
        // Only store notifications that carry a map are handled; other arguments are ignored.
        if (o instanceof Store && arg instanceof Map) {
            Map<String, ?> updates = (Map<String, ?>) arg;
            Object updateAllEvent = updates.get("UPDATE_ALL");
            // An UPDATE_ALL entry takes priority: the caches are cleared and its value forwarded
            // to observers, and bean listeners are not called.
            if (updateAllEvent != null) {
                clearDAOCache();
                log.info(new StringBuilder().append("DAO : '").append(collectionName).append("' received ").append("UPDATE_ALL").append(" event").toString());
                daoObservable.setChanged();
                daoObservable.notifyObservers(updateAllEvent);
            } else {
                // Otherwise only this collection's entry counts, and only when it is a list;
                // events for other collections leave the caches untouched.
                Object events = updates.get(collectionName);
                if ((events != null) && (events instanceof List)) {
                    // The cache is cleared before observers and listeners run, so their reads go
                    // to the database and see the change.
                    clearDAOCache();
                    List<DatabaseEvent> beanTypeEvents = (List<DatabaseEvent>) events;
                    log.info("DAO : '" + collectionName + "' received " + beanTypeEvents.size() + " updates.");

                    daoObservable.setChanged();
                    daoObservable.notifyObservers(beanTypeEvents);

                    // update BeanListeners
                    for (Iterator<DatabaseEvent> beanEventsIterator = beanTypeEvents.iterator(); beanEventsIterator.hasNext();) {
                        DatabaseEvent event = beanEventsIterator.next();
                        // Each event refreshes the listeners of its UUID, so a UUID with several
                        // events is refreshed several times.
                        updateBeanListeners(event);
                    }
                }
            }
        }
    }

    private void updateBeanListeners(DatabaseEvent event) {
        // A null event is ignored, and failures while notifying one event's listeners are logged
        // so the remaining events are still handled.
        if (event == null) {
            return;
        }

        try {
            String uuid = event.getUuid();
            updateBeanListeners(uuid);
        } catch (Exception e) {
            log.error("Could not notify BeanListeners for DatabaseEvent : " + event.toString(), e);
        }
    }

    protected void updateBeanListeners(String uuid) throws DAOException {
        // The bean is loaded again; for a deleted bean it stays null and every listener of the
        // UUID is called with null. An exception thrown by a listener stops the calls to the ones
        // after it.
        List<BeanListener> beanListeners = beanListenerMap.get(uuid);
        if (beanListeners != null) {
            T bean = null;
            try {
                bean = retrieve(uuid);
            } catch (NotFoundException e) {
                // this is ok.
                log.debug("updateBeanListeners: Bean with uuid='" + uuid + "' not found. It was probably deleted.");
            }
            for (Iterator<BeanListener> beanListenersIterator = beanListeners.iterator(); beanListenersIterator.hasNext();) {
                BeanListener listener = beanListenersIterator.next();
                listener.update(bean);
            }
        }
    }

    public void clearDAOCache() {
        // Always drops the tree and metadata caches; for cacheable types it also drops the query
        // lists, resets the full-load flag and puts a new content cache in place of the old one.
        // Each cascade handler's postDelete runs on every clear, not only after deletes.
        log.debug("Clearing DAO cache : " + collectionName);
        cachedRootNode = null;
        cachedEntityInfos = null;
        if (cacheable) {
            queryBeanCache.clear();
            allBeanLoaded = false;
            cachedDAOContent = new DAOContentImpl();
        }

        if (cascadeDelete != null) {
            for (Iterator<CascadeDeleteInterface> iter = cascadeDelete.iterator(); iter.hasNext();) {
                CascadeDeleteInterface cascade = iter.next();
                cascade.postDelete();
            }
        }
    }

    public void bindDAOListener(Observer observer) {
        // Observers added here receive the store events forwarded by update(Observable, Object)
        // and the events passed to notifyObservers.
        daoObservable.addObserver(observer);
    }

    public void unbindDAOListener(Observer observer) {
        daoObservable.deleteObserver(observer);
    }

    public void unbindAllDAOListener() {
        daoObservable.deleteObservers();
    }

    public String getCollectionName() {
        return this.collectionName;
    }

    public void cleanupResources() {
        // Shuts down whichever wrapper is held now, whether supplied or taken from the store; a
        // failure is logged, not thrown.
        if (jdbcWrapper != null) {
            try {
                jdbcWrapper.shutdown();
            } catch (Exception e) {
                log.error("Could not shutdown jdbcWrapper", e);
            }
        }
    }

    public DAOId<T> getDAOId() {
        return daoId;
    }

    public boolean exists(String uuid) throws DAOException {
        // Asks the database directly, not the cache, for a row with this UUID in this collection;
        // the UUID is escaped first.
        String[] uuids = getUUIDUsingSqlQuery("UUID = '" + escapeSingleQuotes(uuid) + "'");
        if (uuids.length != 0) {
            return true;
        }
        return false;
    }

    public int count(String where) throws DAOException {

        where = "WHERE BEANTYPE = '" + collectionName + "' " + org.apache.commons.lang.StringUtils.defaultString(where);

        initializeJdbcWrapper();
        int rowCount;
        synchronized (jdbcWrapper.getLock()) {
            try {
                rowCount = jdbcWrapper.getIDatabaseConnection().getRowCount(HibernateStore.TABLES_TO_EXPORT[0], where);
            } catch (Exception e) {
                throw new DAOException("Failled to get row count.", e);
            }
        }
        return rowCount;
    }

    /** Value of the column at that position of the query (dbunit tables are read by column name). */
    private static Object value(DefaultTable table, int row, int column) throws DataSetException {
        return table.getValue(row, table.getTableMetaData().getColumns()[column].getColumnName());
    }

    public static String escapeSingleQuotes(String parameter) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, for example
        // it's becomes it''s; null is returned as null.
        if (parameter == null) {
            return null;
        }

        // Escape single quotes for SQL string literals.
        return parameter.replaceAll("'", "''");
    }

    public void clearCache(Observable o, Object arg) {
        // Matches events the same way as update(Observable, Object) but only clears the caches:
        // nothing is forwarded to observers and no bean listener is called.
        if (o instanceof Store && arg instanceof Map) {
            Map<String, ?> updates = (Map<String, ?>) arg;
            Object updateAllEvent = updates.get("UPDATE_ALL");
            if (updateAllEvent != null) {
                clearDAOCache();
            } else {
                Object events = updates.get(collectionName);
                if ((events != null) && (events instanceof List)) {
                    clearDAOCache();
                }
            }
        }
    }

}
