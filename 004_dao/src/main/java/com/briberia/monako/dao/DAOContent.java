/*
 * Holds beans in memory. They can be found by uuid or by path, friendly name and type, and listed
 * all together or by collection; another content can be added whole.
 */
package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;

import java.util.Collection;
import java.util.List;

/**
 * The beans a DAO holds in memory.
 */
public interface DAOContent {
    void addBean(Bean bean);

    Bean getBean(String UUID);

    Bean getBean(String path, String friendlyName, String beanType);

    Collection<Bean> getBeans();

    List<Bean> getBeans(String collectionName);

    void add(DAOContent content);

    void replaceBean(Bean oldBean, Bean newBean);

    Bean removeBean(Bean bean);
}
