package com.briberia.monako.data.bean;

/**
 * The empty bean does nothing apart from being a place holder for a null bean value.
 */
public class EmptyBean extends AbstractBean {

    private static final long serialVersionUID = -6727967820054040516L;

    public EmptyBean() {
        super();
        // Every instance reports the bean type "unknown".
        setBeanType("unknown");
    }
}
