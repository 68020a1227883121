/*
 * Declares the operations on the stored beans of one type: create, retrieve, update and delete for
 * one bean or a list; uuid lookups by path, name, friendly name, matcher or SQL where clause; XML
 * import and export; factory-default restores; and integrity checks. DAOFactory makes one DAO per
 * DAOId and adds the local ones as observers of the store. DAOListenerMediator binds itself
 * through bindDAOListener. DAOException is unchecked, so callers need not handle it even where it
 * is declared, while checked ones such as AlreadyExistException and ReadOnlyException must be
 * handled.
 */
package com.briberia.monako.dao;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.store.hibernatedb.event.CacheableObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Access to the stored beans of one type. It observes the store to keep its cache and its
 * listeners up to date.
 */
public interface BeanDAO<T extends Bean> extends CacheableObserver {

    XmlBeanConverter getConverter();

    boolean isOnline();

    @Deprecated
    T bindListener(String[] aPath, String aName, BeanListener aListener) throws NotFoundException, DAOException;

    /**
     * Returns the bean as well as binding the listener. Unlike unBindListener, it declares
     * NotFoundException.
     */
    T bindListener(String uuid, BeanListener aListener) throws NotFoundException, DAOException;

    void unBindListener(String uuid, BeanListener aListener) throws DAOException;

    /**
     * All four integrity checks declare DataConstraintException, and only the check with an
     * updated bean also declares NotFoundException.
     */
    void checkDAOIntegrity() throws DataConstraintException, DAOException;

    void checkDAOIntegrityWithNewBean(T aBean) throws DataConstraintException, DAOException;

    void checkDAOIntegrityWithUpdatedBean(T updatedBean) throws DataConstraintException, NotFoundException, DAOException;

    void checkDAOIntegrityWithoutBean(T aBean) throws DataConstraintException, DAOException;

    void clear() throws DAOException, DataConstraintException, ReadOnlyException;

    /**
     * Declares AlreadyExistException, whose getExistentUUID gives the uuid already stored. Create
     * declares no ReadOnlyException, while clear, delete and update do.
     */
    T create(T aBean) throws AlreadyExistException, DAOException, DataConstraintException;

    void create(List<T> beans) throws DAOException, DataConstraintException, AlreadyExistException;

    /**
     * The monitor variants of create, delete and update declare the same exceptions as their plain
     * list variants.
     */
    void create(List<T> beans, ProgressMonitorInterface monitor) throws DAOException, DataConstraintException, AlreadyExistException;

    boolean copy(T aBean) throws DAOException, DataConstraintException;

    List<DAOEntityInfo> getAllXmlBeanMetaInfo() throws DAOException;

    DAOEntityInfo getXmlBeanMetaInfo(String uuid) throws DAOException, NotFoundException;

    DAOContent getDAOContent() throws DAOException;

    List<T> getAllBeans() throws DAOException;

    List<T> getAllBeans(String sqlWhereClause) throws DAOException;

    boolean daoExists();

    void delete(String uuid) throws DAOException, DataConstraintException, ReadOnlyException;

    void delete(String uuid, boolean override) throws DAOException, DataConstraintException, ReadOnlyException;

    void delete(List<T> beans, boolean override, ProgressMonitorInterface monitor) throws DAOException, DataConstraintException, ReadOnlyException;

    void delete(List<T> beans, boolean override) throws DAOException, DataConstraintException, ReadOnlyException;

    URL encodeBeanUrl(String uuid) throws MalformedURLException;

    /**
     * Returns an array, where getAllBeans with a where clause returns a List.
     */
    T[] executeSqlQuery(String sqlWhereClause) throws DAOException;

    void exportBean(String beanUuid, File targetFile) throws NotFoundException, IOException, DAOException;

    void exportBeans(File exportFolder) throws DAOException;

    /**
     * With factoryDefault, writes each bean as a factory default would be read back:
     * exportFolder/collection/uuid.xml; else as {@link #exportBeans(File)}.
     */
    void exportBeans(File exportFolder, boolean factoryDefault) throws DAOException;

    String generateUUID();

    InputStream getInputStream(String uuid) throws NotFoundException, DAOException;

    long getLastModified(String uuid) throws NotFoundException, DAOException;

    String getName();

    DAONode getRootNode() throws DAOException;

    String getUUID(String path, String name) throws NotFoundException, DAOException;

    String getUUID(String path) throws NotFoundException, DAOException;

    String getUUIDForFriendlyName(String friendlyName) throws NotFoundException, DAOException;

    String[] getUUIDofBeans(BeanMatcher matcher) throws DAOException;

    List<T> getBeans(BeanMatcher matcher) throws DAOException;

    String[] getUUIDUsingSqlQuery(String sqlWhereClause) throws DAOException;

    String[] getUUIDs(String path) throws NotFoundException, DAOException;

    String[] getUUIDs(String path, String name) throws NotFoundException, DAOException;

    /**
     * Unlike the folder imports, which declare only DAOException and DataConstraintException, the
     * single-file import declares AlreadyExistException, IOException, XmlParserException and
     * ReadOnlyException.
     */
    String importBean(File beanFile, boolean overwrite) throws AlreadyExistException, DAOException, IOException, XmlParserException, DataConstraintException, ReadOnlyException;

    void importBeans(File importFolder) throws DAOException, DataConstraintException;

    void importBeans(File importFolder, boolean overwrite) throws DAOException, DataConstraintException;

    String[] listUUID() throws DAOException;

    /** @return the bean read from the XML at that URL (not stored) */
    T instanciateBean(URL beanToImportUrl) throws IOException, XmlParserException;

    /**
     * The factory-default and widget-library restores declare only the unchecked DAOException.
     */
    void restoreFactoryDefaults() throws DAOException;

    void restoreFactoryDefaults(boolean overwrite) throws DAOException;

    void restoreFactoryDefaults(boolean overwrite, String id) throws DAOException;

    void updateFactoryDefaults(boolean overwrite, String id) throws DAOException;

    void restoreWidgetLibrairies(String id) throws DAOException;

    void restoreWidgetLibrairies() throws DAOException;

    T retrieve(String aUuid) throws NotFoundException, DAOException;

    /**
     * The two-argument form adds the allowCaching flag. DAOListenerMediator calls the one-argument
     * form for each added or updated bean.
     */
    T retrieve(String uuid, boolean allowCaching) throws NotFoundException, DAOException;

    List<T> retrieveFromPath(String path) throws NotFoundException, DAOException;

    T retrieveFromUrl(String url) throws NotFoundException, DAOException;

    T retrieveFromUrl(URL url) throws NotFoundException, DAOException;

    void update(T aBean) throws NotFoundException, DAOException, DataConstraintException, ReadOnlyException;

    void update(List<T> beans) throws DAOException, DataConstraintException, NotFoundException, ReadOnlyException;

    void update(List<T> beans, ProgressMonitorInterface monitor) throws DAOException, DataConstraintException, NotFoundException, ReadOnlyException;

    /**
     * Has the shape of Observable.notifyObservers. DAOListenerMediator, bound through
     * bindDAOListener, treats an argument that is not a List as a change of the whole content, and
     * handles each DatabaseEvent in a List separately.
     */
    void notifyObservers(Object events);

    /**
     * The Observer callback. DAOFactory registers each local DAO it creates with
     * store.addObserver, so the store's notifications arrive here.
     */
    void update(Observable o, Object arg);

    /**
     * DAOFactory.clearDAOCache calls this on every DAO it drops.
     */
    void clearDAOCache();

    /**
     * DAOListenerMediator binds itself here on its first listener and unbinds itself in clean.
     */
    void bindDAOListener(Observer observer);

    void unbindDAOListener(Observer observer);

    void unbindAllDAOListener();

    String getCollectionName();

    void cleanupResources();

    /**
     * DAOFactory keys its DAOs by DAOId and passes that same id to createBeanDAO.
     */
    DAOId<T> getDAOId();

    boolean exists(String uuid) throws DAOException;

    /**
     * Takes a where clause, as getAllBeans and executeSqlQuery do, but returns only a count.
     */
    int count(String where) throws DAOException;
}
