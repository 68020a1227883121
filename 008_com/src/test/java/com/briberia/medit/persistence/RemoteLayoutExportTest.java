/*
 * Sets up two stores in one JVM: a PostgreSQL database playing the frame and an embedded Derby
 * database for the editor. It switches between them by changing system properties and resetting
 * the store singletons. Beans are written locally through DAOUtils, and ExportToRemote and
 * ImportFromRemote then run through the store's operation executor with a progress monitor that
 * never cancels. The second test asks the export validator directly which beans of a collection
 * may leave. Both tests share the static setup and the same local database, so beans written by
 * one are still present in the other.
 */
package com.briberia.medit.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.commons.watchdog.WatchDogNotification;
import com.briberia.commons.watchdog.WatchDogServer;
import com.briberia.commons.watchdog.WatchDogStatus;
import com.briberia.medit.persistence.dao.DAOUtils;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.config.BeanDaoConfig;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.layout.SingleHeadLayout;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.store.Store;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.operation.CancelableStoreOperation;
import com.briberia.store.hibernatedb.operation.ExportToRemote;
import com.briberia.store.hibernatedb.operation.ImportFromRemote;
import com.briberia.store.service.StoreService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor exports its layouts to a frame's database (PostgreSQL) and imports them back into
 * its own embedded Derby database.
 */
public class RemoteLayoutExportTest {

    /**
     * Server URL without a database name; each connection appends the name it needs.
     */
    private static final String PG = "jdbc:postgresql://127.0.0.1:5432/";
    private static final String FRAME_DB = "medit_frame";
    private static final String FRAME = "127.0.0.1";

    @BeforeClass
    public static void databases() throws Exception {
        System.setProperty(HibernateStore.FRAME_URL_KEY, "jdbc:postgresql://{0}:5432/" + FRAME_DB);
        // Connecting to the postgres database allows the frame database to be dropped and created
        // again; WITH (FORCE) ends other sessions on it so they cannot block the drop.
        Connection c = DriverManager.getConnection(PG + "postgres", "postgres", "");
        Statement s = c.createStatement();
        s.execute("DROP DATABASE IF EXISTS " + FRAME_DB + " WITH (FORCE)");
        s.execute("CREATE DATABASE " + FRAME_DB);
        c.close();
        // the frame's store makes its own tables
        System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
        System.setProperty("hibernate.connection.url", PG + FRAME_DB);
        // The factory property is cleared so the frame side uses the default DAO factory, and the
        // reset comes before getInstance so the store is built from the PostgreSQL settings.
        System.clearProperty(DAOManager.FACTORY_IMPL_PROPERTY);
        reset();
        HibernateStore.getInstance();
        // the frame watches the export as its store server does
        new WatchDogServer(StoreService.EXPORT_WATCH_DOG_PORT, new WatchDogNotification() {
            public void remoteStatus(Object source, WatchDogStatus status, String address) {
            }
        }).start();
        // the editor: client DAOs on an embedded Derby database of its own
        System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, "com/briberia/store/hibernatedb/util/hibernateDerbyEmbedwCaching.properties");
        // The frame's connection URL is cleared so it does not apply to the Derby configuration
        // set next.
        System.clearProperty("hibernate.connection.url");
        System.setProperty(Store.DB_HOME_ENTRY_NAME, Files.createTempDirectory("medit-derby").toFile().getPath());
        System.setProperty(DAOManager.FACTORY_IMPL_PROPERTY, "com.briberia.monako.dao.impl.client.ClientDAOFactory");
        // After this reset, both tests use store singletons that point at the editor's Derby
        // database.
        reset();
    }

    /**
     * Called after each switch of system properties, so the next store access uses the new
     * settings.
     */
    private static void reset() {
        HibernateStore.reinitialize();
        StoreFactory.reinitialize();
        DAOManager.getFactory().clearDAOCache();
    }

    /** A head layout goes to the frame's database and comes back the same. */
    @Test
    public void exportLayoutAndImportItBack() throws Exception {
        MultiHeadLayoutBean layout = new MultiHeadLayoutBean();
        layout.setFriendlyName("Studio A");
        SingleHeadLayout head = new SingleHeadLayout();
        // Head id 0 and logical id 1; the logical id is checked after the import, to show that
        // fields other than the SMIL text also come back.
        head.setHeadId(0);
        head.setLogicalId(1);
        head.setSmilLayout("<smil><head><layout><region id=\"video1\" left=\"0\" top=\"0\" width=\"640\" height=\"360\"/>"
                + "<region id=\"audio1\" left=\"640\" top=\"0\" width=\"40\" height=\"360\"/>"
                + "<region id=\"umd1\" left=\"0\" top=\"360\" width=\"640\" height=\"40\"/></layout></head>"
                + "<body><par><video region=\"video1\"/><audio region=\"audio1\"/><text region=\"umd1\"/></par></body></smil>");
        layout.addSingleHeadLayout(head);
        DAOUtils.writeBean(layout);
        // The UUID is kept to find the same bean on the frame and again after the import.
        String uuid = layout.getUUID();

        // The validator is built for the same frame address that is passed to the operation.
        run(new ExportToRemote(new ExportDataValidatorImpl(FRAME)), FRAME, true, false);
        // This DAO is asked for the frame address, so the check reads the frame's copy, not the
        // local one.
        BeanDAO<MultiHeadLayoutBean> remote = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LAYOUT, FRAME, true);
        assertEquals(head.getSmilLayout(), remote.retrieve(uuid).getSingleHeadLayout(0).getSmilLayout());

        // The local copy is deleted first, so the bean read after the import can only come from
        // the frame.
        DAOUtils.delete(uuid, BeanClassEnum.LAYOUT);
        assertFalse(DAOUtils.exists(uuid, BeanClassEnum.LAYOUT));
        run(new ImportFromRemote(), FRAME, true);
        // The DAO cache is cleared after the import, so the read below goes to the database and
        // not to a cached copy.
        DAOManager.getFactory().clearDAOCache();
        MultiHeadLayoutBean back = DAOUtils.readBean(uuid, BeanClassEnum.LAYOUT);
        assertEquals("Studio A", back.getFriendlyName());
        assertEquals(head.getSmilLayout(), back.getSingleHeadLayout(0).getSmilLayout());
        assertEquals(1, back.getSingleHeadLayout(0).getLogicalId());
    }

    /** The export leaves out input manager beans and the EDID-based resolutions no local head uses. */
    @Test
    public void onlyResolutionsInUseLeaveWithTheExport() throws Exception {
        // Two resolutions are named as based on EDID and one is not; only the first is given to a
        // head.
        ResolutionSettingsBean used = resolution("1920x1080 - Based on EDID");
        ResolutionSettingsBean unused = resolution("1280x1024 - Based on EDID");
        ResolutionSettingsBean plain = resolution("1080p 60");
        HeadBean head = new HeadBean();
        head.setAutomaticResolutionDetection(false);
        head.setResolutionSettingsUuid(used.getUUID());
        RoomBean room = new RoomBean();
        room.setFriendlyName("Wall");
        room.addHead(head);
        // The room is written so that its head, and the resolution UUID the head names, are in the
        // local database the validator checks.
        DAOUtils.writeBean(room);

        ExportDataValidatorImpl validator = new ExportDataValidatorImpl(FRAME);
        String resolutions = collection(BeanClassEnum.RESOLUTION);
        // Case by case: used is exportable because a head refers to it, unused is refused because
        // no head does, and plain is exportable because its name is not EDID-based.
        assertTrue(validator.isExportable(resolutions, used.getUUID()));
        assertFalse(validator.isExportable(resolutions, unused.getUUID()));
        assertTrue(validator.isExportable(resolutions, plain.getUUID()));
        // Any id is refused for the input manager collection; "any" does not match an existing
        // bean.
        assertFalse(validator.isExportable(collection(BeanClassEnum.INPUT_MANAGER_BEAN), "any"));
    }

    private static ResolutionSettingsBean resolution(String name) throws Exception {
        ResolutionSettingsBean resolution = new ResolutionSettingsBean();
        resolution.setFriendlyName(name);
        DAOUtils.writeBean(resolution);
        return resolution;
    }

    /**
     * The validator takes a collection name, so this maps a bean type to the collection configured
     * for it.
     */
    private static String collection(BeanClassEnum<?> type) {
        return BeanDaoConfig.getInstance().getBeanConfigForBeanType(type).getCollectionConfig().getCollectionName();
    }

    /** Runs the operation with a progress monitor that only answers "not canceled". */
    private static void run(CancelableStoreOperation operation, Object... args) throws Exception {
        // Boolean methods get false, int methods get 0, and every other method gets null, which
        // also suits void methods.
        operation.setProgressMonitor((ProgressMonitorInterface) Proxy.newProxyInstance(RemoteLayoutExportTest.class.getClassLoader(),
                new Class<?>[] { ProgressMonitorInterface.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] a) {
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
                    }
                }));
        // The operation runs on the store current after the last reset, which is the editor's
        // Derby store.
        HibernateStore.getInstance().executeOperation(operation, args);
    }
}
