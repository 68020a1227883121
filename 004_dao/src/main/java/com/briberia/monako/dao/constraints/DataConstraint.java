package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.data.bean.Bean;

/**
 * A rule the beans of a DAO must keep; the DAO checks it before each change.
 */
public interface DataConstraint {

    /** @return true if the DAO checks this rule only when it is online (on a frame) */
    boolean isCheckOnlyOnline();

    void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException;

    void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException, DAOException;

    void checkWithModifiedBean(BeanDAO dao, Bean oldBean, Bean newBean) throws DataConstraintException, DAOException;

    void checkWithoutBean(BeanDAO dao, Bean bean) throws DataConstraintException, DAOException;
}
