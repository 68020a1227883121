package com.briberia.monako.data.bean.user;

/**
 * A preference of a user: a value stored under a uid.
 */
public interface Preference {

    String getUid();

    String getValue();

    String getType();

    boolean isEditable();
}
