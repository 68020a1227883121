/*
 * Points the store at a Derby database in a fresh temporary folder through system properties and
 * saves one headless layout bean through the local federation persister. The store singletons are
 * then reinitialized to act as a restart, and the bean is read back through the DAO factory. The
 * local layout gateway turns it into an editor file, whose type, name, UUID and text are compared
 * with what was saved.
 */
package com.briberia.medit.persistence;

import static org.junit.Assert.assertEquals;

import com.briberia.medit.framework.MEditFile;
import com.briberia.medit.persistence.dao.DAOUtils;
import com.briberia.medit.persistence.dao.LocalLayoutGateway;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.StringHolder;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.store.Store;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * The editor keeps its layouts in its embedded Derby database: what its persister saves is there
 * again after a restart, and opens as a layout file.
 */
public class LayoutStoreTest {

    /**
     * Resets the store, its factory and the DAO cache. It runs before the save, so the properties
     * set above take effect, and again before the read, so no cached bean answers the query.
     */
    private static void openStore() {
        HibernateStore.reinitialize();
        StoreFactory.reinitialize();
        DAOManager.getFactory().clearDAOCache();
    }

    /** A head layout with a video, an audio meter and a UMD comes back the same. */
    @Test
    public void layoutSurvivesARestart() throws Exception {
        // Embedded Derby with caching, a new database home on each run, and the client DAO
        // factory; all three are set before openStore.
        System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, "com/briberia/store/hibernatedb/util/hibernateDerbyEmbedwCaching.properties");
        System.setProperty(Store.DB_HOME_ENTRY_NAME, Files.createTempDirectory("medit-layouts").toFile().getPath());
        System.setProperty(DAOManager.FACTORY_IMPL_PROPERTY, "com.briberia.monako.dao.impl.client.ClientDAOFactory");
        openStore();

        String smil = "<smil><head><layout><region id=\"video1\" left=\"0\" top=\"0\" width=\"960\" height=\"540\"/>"
                + "<region id=\"audio1\" left=\"960\" top=\"0\" width=\"48\" height=\"540\"/>"
                + "<region id=\"umd1\" left=\"0\" top=\"540\" width=\"960\" height=\"60\"/></layout></head>"
                + "<body><par><video region=\"video1\"><param name=\"label\" value=\"CAM 1\"/></video>"
                + "<audio region=\"audio1\"><param name=\"barCount\" value=\"2\"/></audio>"
                + "<text region=\"umd1\"><param name=\"text\" value=\"STUDIO A\"/></text></par></body></smil>";
        HeadLessLayoutBean layout = new HeadLessLayoutBean();
        // A UUID is given before saving, so the file read back can be matched to this bean.
        DAOUtils.initializeUUID(layout);
        layout.setFriendlyName("Layout");
        layout.setText(new StringHolder(smil));
        // The local persister is installed in the manager before saveBean is called through it.
        FederationPersisterManager.setFederationPersister(new LocalFederationPersister());
        FederationPersisterManager.getFederationPersister().saveBean(layout);

        openStore();
        // Exactly one layout is expected because the database folder was new and held none before
        // this save.
        List<HeadLessLayoutBean> layouts = DAOManager.getFactory().getBeanDAO(BeanClassEnum.HEADLESS_LAYOUT).getAllBeans();
        assertEquals(1, layouts.size());
        MEditFile file = new LocalLayoutGateway().createFileFromBean(layouts.get(0));
        assertEquals(PersistableType.HEADLESS_LAYOUT_ENUM, file.getPersistableType());
        assertEquals("Layout", file.getName());
        assertEquals(layout.getUUID(), file.getUuid());
        assertEquals(smil, ((HeadLessLayoutBean) file.getBean()).getText().getString());
    }
}
