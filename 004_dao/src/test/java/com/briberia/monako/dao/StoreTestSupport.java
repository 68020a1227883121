package com.briberia.monako.dao;

import com.briberia.store.Store;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Points the store at a fresh database of its own: a PostgreSQL database on the local server
 * (frame side, server DAOs) or an embedded Derby folder (editor side, client DAOs).
 */
final class StoreTestSupport {

    static final String PG = "jdbc:postgresql://127.0.0.1:5432/";

    static {
        // read once, when the store class loads: the database of any other frame is dao_remote
        System.setProperty(HibernateStore.FRAME_URL_KEY, "jdbc:postgresql://{0}:5432/dao_remote");
    }

    private StoreTestSupport() {
    }

    /** Creates (again) the PostgreSQL database of that name. */
    static void createDatabase(String name) throws Exception {
        Connection c = DriverManager.getConnection(PG + "postgres", "postgres", "");
        Statement s = c.createStatement();
        s.execute("DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
        s.execute("CREATE DATABASE " + name);
        c.close();
    }

    /** Frame side: server DAOs on a new PostgreSQL database. */
    static void usePostgres(String name) throws Exception {
        createDatabase(name);
        System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
        System.setProperty("hibernate.connection.url", PG + name);
        System.clearProperty(DAOManager.FACTORY_IMPL_PROPERTY);
        reset();
    }

    /** Editor side: client DAOs on a new embedded Derby database. */
    static File useDerby() throws Exception {
        File home = Files.createTempDirectory("daoderby").toFile();
        System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, "com/briberia/store/hibernatedb/util/hibernateDerbyEmbedwCaching.properties");
        System.clearProperty("hibernate.connection.url");
        System.setProperty(Store.DB_HOME_ENTRY_NAME, home.getPath());
        System.setProperty(DAOManager.FACTORY_IMPL_PROPERTY, "com.briberia.monako.dao.impl.client.ClientDAOFactory");
        reset();
        return home;
    }

    private static void reset() {
        HibernateStore.reinitialize();
        StoreFactory.reinitialize();
        DAOManager.getFactory().clearDAOCache();
    }
}
