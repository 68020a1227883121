/*
 * Mutable node of a DAO's tree: a null uuid makes it a folder, any other uuid a bean of its type.
 * Children sit in an array that addChild replaces with a copy one slot longer, and getFolderChild
 * searches it by name. The bean itself is not held; getBean fetches it on each call from the
 * current factory's DAO for the node's type.
 */
package com.briberia.monako.dao.impl;

import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.lang.reflect.Array;

/**
 * A node of the DAO tree: a folder (null uuid) holding children, or a bean.
 */
public class DAONodeImpl<T extends Bean> implements DAONode<T> {

    private String name;
    private final String uuid;
    private final BeanClassEnum<T> type;
    /**
     * Null until a child is added or set, so getChildren can return null rather than an empty
     * array.
     */
    private DAONode<T>[] children;
    private String description;
    private long createdTime;
    private long lastModifiedTime;

    public DAONodeImpl(String name, String uuid, BeanClassEnum<T> type) {
        this.name = name;
        this.uuid = uuid;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUUID() {
        return uuid;
    }

    public BeanClassEnum<T> getType() {
        return type;
    }

    public boolean isFolder() {
        return uuid == null;
    }

    public DAONode<T>[] getChildren() {
        return children;
    }

    public void setChildren(DAONode<T>[] children) {
        this.children = children;
    }

    /**
     * @return the folder child of that name, or null
     */
    public DAONode<T> getFolderChild(String childName) {
        if (children != null) {
            for (DAONode<T> child : children) {
                // Only folders match, so a bean node with the same name is skipped and the first
                // matching folder wins; child names must not be null here.
                if (child.isFolder() && child.getName().equals(childName)) {
                    return child;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public void addChild(DAONode<T> child) {
        int n = children == null ? 0 : children.length;
        // A generic array cannot be created directly, hence Array.newInstance; for example, 2
        // children give a new array of 3 with the new child at index 2.
        DAONode<T>[] grown = (DAONode<T>[]) Array.newInstance(DAONode.class, n + 1);
        if (n > 0) {
            System.arraycopy(children, 0, grown, 0, n);
        }
        grown[n] = child;
        children = grown;
    }

    public T getBean() throws DAOException {
        if (uuid == null) {
            return null;
        }
        try {
            return DAOManager.getFactory().getBeanDAO(type).retrieve(uuid);
        } catch (NotFoundException e) {
            // A uuid the DAO no longer finds is reported as a DAOException naming the uuid and the
            // node, with the NotFoundException as its cause.
            throw new DAOException("The bean " + uuid + " of node " + name + " is gone", e);
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    @Override
    public String toString() {
        return name;
    }
}
