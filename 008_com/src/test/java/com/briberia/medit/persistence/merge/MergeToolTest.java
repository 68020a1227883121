/*
 * Builds a throwaway embedded database with two rooms, zips it as a backup, then renames A,
 * deletes B and adds C before merging the backup twice from the same zip URL. The first merge gets
 * a monitor that reports cancellation, the second one that never does. The system properties must
 * be set before HibernateStore and StoreFactory are reinitialized, because those calls are what
 * pick up the new database home and DAO factory.
 */
package com.briberia.medit.persistence.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.medit.persistence.dao.DAOUtils;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.store.Store;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.util.HibernateDefaultFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Merging a backup into the editor's database: the backup's beans come back over the current
 * ones of the same uuid, the others stay; a cancel before the first bean writes nothing.
 */
public class MergeToolTest {

    /**
     * Answers every interface call through a dynamic proxy, so no method of the monitor needs
     * implementing. Boolean methods answer false, except isCanceled, which answers the given flag.
     * Int methods answer 0, and every other return type, void included, gets null.
     */
    private static ProgressMonitorInterface monitor(final boolean canceled) {
        return (ProgressMonitorInterface) Proxy.newProxyInstance(MergeToolTest.class.getClassLoader(),
                new Class<?>[] { ProgressMonitorInterface.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] a) {
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.valueOf(canceled && method.getName().equals("isCanceled"))
                                : type == int.class ? Integer.valueOf(0) : null;
                    }
                });
    }

    /**
     * Writes the room at once, so it has a stored uuid that the later lookups and the backup can
     * rely on.
     */
    private static RoomBean room(String name) throws Exception {
        RoomBean room = new RoomBean();
        room.setFriendlyName(name);
        DAOUtils.writeBean(room);
        return room;
    }

    @Test
    public void backupBeansComeBackOthersStay() throws Exception {
        // A fresh temporary folder per run, so the Derby database starts empty.
        File home = Files.createTempDirectory("medit-merge").toFile();
        System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, "com/briberia/store/hibernatedb/util/hibernateDerbyEmbedwCaching.properties");
        System.setProperty(Store.DB_HOME_ENTRY_NAME, home.getPath());
        System.setProperty(DAOManager.FACTORY_IMPL_PROPERTY, "com.briberia.monako.dao.impl.client.ClientDAOFactory");
        HibernateStore.reinitialize();
        StoreFactory.reinitialize();

        RoomBean a = room("A");
        RoomBean b = room("B");
        // Taken after A and B are written and before any change, so the zip holds A named "A" and
        // B named "B".
        File backup = new File(home, "backup.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(backup));
        StoreFactory.getStoreInstance().createZippedDatabase(zip, HibernateDefaultFilter.getInstance());
        zip.close();

        // Each of the three changes puts the store apart from the backup: A's name differs, B is
        // gone, C is new.
        a.setFriendlyName("A renamed");
        DAOUtils.writeBean(a);
        DAOUtils.delete(b);
        RoomBean c = room("C");

        MergeTool canceled = new MergeTool();
        canceled.merge(backup.toURI().toURL(), monitor(true));
        assertFalse(canceled.isDataWriteStarted());
        // A canceled merge must not bring B back; the deletion made after the backup still holds.
        assertFalse(DAOUtils.exists(b.getUUID(), BeanClassEnum.ROOM));

        MergeTool tool = new MergeTool();
        tool.merge(backup.toURI().toURL(), monitor(false));
        assertTrue(tool.isDataWriteStarted());
        BeanDAO<RoomBean> rooms = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        // Dropped so that retrieve reads the merged rows, not beans cached before the merge; the
        // in-memory A is still named "A renamed".
        rooms.clearDAOCache();
        assertEquals("A", rooms.retrieve(a.getUUID()).getFriendlyName());
        assertEquals("B", rooms.retrieve(b.getUUID()).getFriendlyName());
        // C was never in the backup and is expected to stay untouched by the merge.
        assertEquals("C", rooms.retrieve(c.getUUID()).getFriendlyName());
    }
}
