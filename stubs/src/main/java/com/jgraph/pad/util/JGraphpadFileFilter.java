/*
 * Stand-in for the JGraphpad editor framework's file filter (com.jgraph.pad.util, not served by
 * any registry): accepts folders and files ending in one extension.
 */
package com.jgraph.pad.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class JGraphpadFileFilter extends FileFilter {

    private final String extension;
    private final String description;

    public JGraphpadFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension.toLowerCase());
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getExtension() {
        return extension;
    }
}
