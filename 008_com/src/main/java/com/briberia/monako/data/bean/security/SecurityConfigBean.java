package com.briberia.monako.data.bean.security;

import com.briberia.monako.data.bean.AbstractBean;

/**
 * The security configuration stored in the database.
 */
public class SecurityConfigBean extends AbstractBean {

    private static final long serialVersionUID = 1L;
}
