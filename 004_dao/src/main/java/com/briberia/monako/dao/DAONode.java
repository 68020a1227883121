package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

/**
 * A node of the tree of a DAO: a folder (no uuid) or a bean.
 */
public interface DAONode<T extends Bean> {
    String getName();

    void setName(String name);

    String getUUID();

    BeanClassEnum<T> getType();

    boolean isFolder();

    DAONode<T>[] getChildren();

    void setChildren(DAONode<T>[] children);

    /** @return the node's bean, null for a folder; a bean gone from the DAO is a DAOException */
    T getBean() throws DAOException;

    String getDescription();

    void setDescription(String description);

    long getCreatedTime();

    void setCreatedTime(long createdTime);

    long getLastModifiedTime();

    void setLastModifiedTime(long lastModifiedTime);
}
