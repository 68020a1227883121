/*
 * Extends java.io.File so a Swing file chooser can hold entries of a DirectoryService. The path
 * comes from the File constructors, while existence, type, writability, deletion, children and
 * modification time are answered by the service given at construction. An object supplied by the
 * caller is carried along unchanged.
 */
package com.briberia.medit.gui.component.filechooser;

import java.io.File;

/**
 * A file of a directory service: its questions go to the service, and it carries the service's
 * own object for it.
 */
public class DirectoryFile extends File {
    private static final long serialVersionUID = 1L;

    /**
     * Not written when the file is serialized; the overridden queries below and getSeparator all
     * delegate to it.
     */
    private final transient DirectoryService service;

    /**
     * Opaque payload returned by getUserObject; PersisterFileChooser creates entries with null
     * here.
     */
    private final transient Object userObject;

    public DirectoryFile(File parent, String name, DirectoryService service, Object userObject) {
        super(parent, name);
        this.service = service;
        this.userObject = userObject;
    }

    /**
     * A null parent is allowed (PersisterFileChooser passes one), and java.io.File then takes name
     * as the whole path.
     */
    public DirectoryFile(String parent, String name, DirectoryService service, Object userObject) {
        super(parent, name);
        this.service = service;
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }

    public DirectoryService getService() {
        return service;
    }

    public String getSeparator() {
        return service.getSeparator();
    }

    @Override
    public boolean exists() {
        return service.exists(this);
    }

    @Override
    public boolean isDirectory() {
        return service.isDirectory(this);
    }

    @Override
    public boolean isFile() {
        // Derived as the negation of the service's isDirectory, with no separate query to the
        // service.
        return !service.isDirectory(this);
    }

    @Override
    public boolean canWrite() {
        return service.canWrite(this);
    }

    @Override
    public boolean delete() {
        return service.delete(this);
    }

    @Override
    public File[] listFiles() {
        return service.getChildren(this);
    }

    @Override
    public long lastModified() {
        return service.lastModified(this);
    }
}
