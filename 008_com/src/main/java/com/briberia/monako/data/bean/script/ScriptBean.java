package com.briberia.monako.data.bean.script;

import com.briberia.monako.data.bean.AbstractBean;

/**
 * A script stored in the database.
 */
public class ScriptBean extends AbstractBean {

    private static final long serialVersionUID = 1L;
}
