package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;

/**
 * Selects beans of a DAO.
 */
public interface BeanMatcher {
    boolean accept(Bean bean);
}
