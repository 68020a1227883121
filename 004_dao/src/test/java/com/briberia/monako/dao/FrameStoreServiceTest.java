package com.briberia.monako.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.operation.CancelableStoreOperation;
import com.briberia.store.hibernatedb.operation.ExportToRemote;
import com.briberia.store.hibernatedb.operation.ImportFromRemote;
import com.briberia.store.hibernatedb.util.ExportDataValidator;
import com.briberia.store.service.StoreService;
import com.briberia.store.service.StoreServerMBean;

import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.management.ObjectName;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The store service of a frame node and the copy of beans to and from another frame's database.
 */
public class FrameStoreServiceTest {

    private static final String OTHER_FRAME = "127.0.0.1";

    @BeforeClass
    public static void databases() throws Exception {
        StoreTestSupport.usePostgres("dao_remote");
        HibernateStore.getInstance();
        StoreTestSupport.usePostgres("dao_local");
    }

    /** The store service registers its MBean; export copies the exportable beans to the other frame, import brings them back. */
    @Test
    public void storeServiceAndRemoteCopy() throws Exception {
        StoreService.getInstance().start(new String[0]);
        assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName(StoreServerMBean.MBEAN_NAME)));

        BeanDAO<RoomBean> rooms = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        rooms.create(room("Shared"));
        final String localOnly = rooms.create(room("Local only")).getUUID();
        ExportToRemote export = new ExportToRemote(new ExportDataValidator() {
            public boolean isExportable(String beantype, String uuid) {
                return !uuid.equals(localOnly);
            }

            public boolean isDataValid(String beantype, String uuid) {
                return true;
            }
        });
        run(export, OTHER_FRAME, true, false);
        BeanDAO<RoomBean> remote = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM, OTHER_FRAME);
        assertEquals(1, remote.getAllBeans().size());
        assertEquals("Shared", remote.getAllBeans().get(0).getFriendlyName());

        rooms.clear();
        run(new ImportFromRemote(), OTHER_FRAME, true);
        rooms.clearDAOCache();
        assertEquals(1, rooms.getAllBeans().size());
        assertEquals("Shared", rooms.getAllBeans().get(0).getFriendlyName());
        StoreService.getInstance().stop();
    }

    /**
     * A read from a frame whose bean table stays locked (as by the vacuum after an export) fails
     * after the socket timeout, instead of waiting as long as the lock.
     */
    @Test
    public void aReadFromABusyFrameFailsAfterTheSocketTimeout() throws Exception {
        Connection busy = DriverManager.getConnection(StoreTestSupport.PG + "dao_remote", "postgres", "");
        try {
            Statement statement = busy.createStatement();
            // the server ends this session, and its lock, after 10 s
            statement.execute("SET idle_in_transaction_session_timeout = '10s'");
            busy.setAutoCommit(false);
            statement.execute("LOCK TABLE xmlbean IN ACCESS EXCLUSIVE MODE");
            DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_CONFIG, OTHER_FRAME, 2000, 1000).getAllBeans();
            fail("the read waited for the lock");
        } catch (DAOException e) {
            // the socket timed out
        } finally {
            busy.close();
        }
    }

    private static RoomBean room(String name) {
        RoomBean room = new RoomBean();
        room.setFriendlyName(name);
        return room;
    }

    /** Runs the operation with a progress monitor that only answers "not canceled". */
    private static void run(CancelableStoreOperation operation, Object... args) throws Exception {
        operation.setProgressMonitor((ProgressMonitorInterface) Proxy.newProxyInstance(FrameStoreServiceTest.class.getClassLoader(),
                new Class<?>[] { ProgressMonitorInterface.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] a) {
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
                    }
                }));
        HibernateStore.getInstance().executeOperation(operation, args);
    }
}
