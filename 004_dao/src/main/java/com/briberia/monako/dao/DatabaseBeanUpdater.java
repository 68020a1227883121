package com.briberia.monako.dao;

import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.version.DbVersionBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Brings the beans of the local store to the current database version (run after a backup has
 * been merged into it): when the stored {@link DbVersionBean} is missing or older than
 * {@link DbVersionBean#CURRENT_VERSION}, every bean that is not read only is written again through
 * its DAO's converter, and the version bean is set to the current version.
 */
public class DatabaseBeanUpdater {

    public void update() throws DataConstraintException, NotFoundException, ReadOnlyException, AlreadyExistException {
        BeanDAO<DbVersionBean> versionDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.DB_VERSION);
        DbVersionBean version = versionDao.exists(DbVersionBean.SINGLETON_UUID) ? versionDao.retrieve(DbVersionBean.SINGLETON_UUID) : null;
        if (version != null && version.getDbVersion() >= DbVersionBean.CURRENT_VERSION) {
            return;
        }
        for (Iterator<BeanClassEnum<?>> it = BeanClassEnum.iterator(); it.hasNext();) {
            BeanClassEnum<?> type = it.next();
            if (type != BeanClassEnum.DB_VERSION) {
                rewrite(DAOManager.getFactory().getBeanDAO(type));
            }
        }
        if (version == null) {
            versionDao.create(new DbVersionBean());
        } else {
            version.setDbVersion(DbVersionBean.CURRENT_VERSION);
            versionDao.update(version);
        }
    }

    private <T extends Bean> void rewrite(BeanDAO<T> dao) throws DataConstraintException, NotFoundException, ReadOnlyException {
        List<T> beans = new ArrayList<T>();
        for (T bean : dao.getAllBeans()) {
            if (!bean.isReadOnly()) {
                beans.add(bean);
            }
        }
        dao.update(beans);
    }
}
