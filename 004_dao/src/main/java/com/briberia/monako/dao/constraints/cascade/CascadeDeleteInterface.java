package com.briberia.monako.dao.constraints.cascade;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.Bean;

import java.util.List;

/**
 * Names the beans to delete with a deleted bean. Built by the DAO configuration with a
 * constructor taking the bean type name.
 */
public interface CascadeDeleteInterface {

    List<Bean> onDelete(Bean bean, BeanDAO dao) throws DataConstraintException;

    /** Called after the deletions (and on cache clears) */
    void postDelete();
}
