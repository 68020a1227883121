package com.briberia.medit.gui.component.filechooser;

import java.io.File;

import javax.swing.Icon;

/**
 * A tree of files kept somewhere other than the file system (the editor's database), as a file
 * chooser browses it.
 */
public interface DirectoryService {

    String getSeparator();

    File getFile(String pathname);

    boolean exists(File file);

    boolean canWrite(File file);

    boolean delete(File file);

    File[] getChildren(File dir);

    File getRoot();

    boolean isTraversable(File file);

    boolean isDirectory(File file);

    File createNewFolder(File containingDir);

    String getFileDescription(File file);

    Icon getIcon(File file);

    long lastModified(File file);
}
