/*
 * Carries a stored bean's path, names, description, version, times and uuid as values that can be
 * set without loading the bean, while getBean fetches the bean itself.
 */
package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;

import java.net.URL;

/**
 * Meta information of one stored bean (without its content).
 */
public interface DAOEntityInfo {
    String getPath();

    void setPath(String path);

    String getFriendlyName();

    void setFriendlyName(String name);

    String getDescription();

    void setDescription(String description);

    long getVersion();

    void setVersion(long version);

    long getLastModifiedTime();

    void setLastModifiedTime(long lastModifiedTime);

    long getCreatedTime();

    void setCreatedTime(long createdTime);

    String getUuid();

    void setUuid(String uuid);

    /**
     * The only member that declares an exception: NotFoundException.
     */
    Bean getBean() throws NotFoundException;

    URL getBeanURL();
}
