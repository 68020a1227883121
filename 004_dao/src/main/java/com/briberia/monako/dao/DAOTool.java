package com.briberia.monako.dao;

import com.briberia.monako.data.bean.BeanClassEnum;

import java.util.Iterator;
import java.util.List;

/**
 * Runs one operation on the DAO of every bean type: clearing the store, restoring or updating the
 * factory defaults (the editor's DAO factory chooses the types from its plug files).
 */
public final class DAOTool {

    private DAOTool() {
    }

    /** Empties the DAO of every bean type. */
    public static void doClear() {
        for (Iterator<BeanClassEnum<?>> it = BeanClassEnum.iterator(); it.hasNext();) {
            BeanDAO<?> dao = DAOManager.getFactory().getBeanDAO(it.next());
            try {
                dao.clear();
            } catch (DAOException e) {
                throw e;
            } catch (Exception e) {
                throw new DAOException("Cannot clear " + dao.getName(), e);
            }
        }
    }

    /**
     * Restores the factory defaults of every bean type but the prohibited ones (null: none) into
     * the local store.
     */
    public static void doRestoreFactory(boolean overwrite, List<BeanClassEnum<?>> prohibited, String factoryId) {
        doRestoreFactory(overwrite, prohibited, factoryId, null);
    }

    /**
     * Restores the factory defaults of every bean type but the prohibited ones (null: none) into
     * the database of the frame at that address (null: the local store).
     */
    public static void doRestoreFactory(boolean overwrite, List<BeanClassEnum<?>> prohibited, String factoryId, String ip) {
        for (Iterator<BeanClassEnum<?>> it = BeanClassEnum.iterator(); it.hasNext();) {
            BeanClassEnum<?> type = it.next();
            if (prohibited == null || !prohibited.contains(type)) {
                DAOManager.getFactory().getBeanDAO(type, ip).restoreFactoryDefaults(overwrite, factoryId);
            }
        }
    }

    /** Updates the factory defaults of the permitted bean types only. */
    public static void doUpdateFactory(boolean overwrite, List<BeanClassEnum<?>> permitted, String factoryId) {
        for (Iterator<BeanClassEnum<?>> it = BeanClassEnum.iterator(); it.hasNext();) {
            BeanClassEnum<?> type = it.next();
            if (permitted != null && permitted.contains(type)) {
                DAOManager.getFactory().getBeanDAO(type).updateFactoryDefaults(overwrite, factoryId);
            }
        }
    }
}
