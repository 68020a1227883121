/*
 * Builds a JFileChooser whose FileSystemView is backed entirely by a DirectoryService. Listing,
 * navigation, icons, descriptions, folder creation and path lookup all go through the service. The
 * service root is the starting point, the only root, the home directory and the default directory.
 * Paths are resolved with service.getFile, and when the service returns null a DirectoryFile is
 * made instead, carrying the service and a null user object.
 */
package com.briberia.medit.persistence.dialogs;

import com.briberia.medit.gui.component.filechooser.DirectoryFile;
import com.briberia.medit.gui.component.filechooser.DirectoryService;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * The file chooser of the editor's database: it browses the beans of a directory service (its
 * folders and files) instead of the file system.
 */
public class PersisterFileChooser extends JFileChooser {
    private static final long serialVersionUID = 1L;

    public PersisterFileChooser(DirectoryService service) {
        // The view is handed to the super constructor, so the starting directory is already
        // resolved through the service.
        super(service.getRoot(), new ServiceView(service));
    }

    /** The directory service seen as a file system. */
    static class ServiceView extends FileSystemView {
        private final DirectoryService service;

        ServiceView(DirectoryService service) {
            this.service = service;
        }

        @Override
        public File createNewFolder(File containingDir) throws IOException {
            File folder = service.createNewFolder(containingDir);
            // A null from the service means no folder was made. Raising IOException lets the
            // chooser report the failure.
            if (folder == null) {
                throw new IOException("cannot create a folder in " + containingDir);
            }
            return folder;
        }

        @Override
        public File[] getRoots() {
            return new File[] { service.getRoot() };
        }

        @Override
        public File getHomeDirectory() {
            return service.getRoot();
        }

        @Override
        public File getDefaultDirectory() {
            return service.getRoot();
        }

        @Override
        public boolean isRoot(File f) {
            // Compares with equals against a fresh getRoot on each call, so java.io.File path
            // equality decides.
            return f != null && f.equals(service.getRoot());
        }

        @Override
        public File[] getFiles(File dir, boolean useFileHiding) {
            File[] children = service.getChildren(dir);
            // A null list from the service becomes an empty array. The useFileHiding flag is
            // ignored.
            return children == null ? new File[0] : children;
        }

        @Override
        public File getParentDirectory(File dir) {
            // Null and the root have no parent. Otherwise the parent path string goes back to the
            // service, which can answer null for an unknown path.
            return dir == null || isRoot(dir) ? null : service.getFile(dir.getParent());
        }

        @Override
        public Boolean isTraversable(File f) {
            return Boolean.valueOf(service.isTraversable(f));
        }

        @Override
        public String getSystemDisplayName(File f) {
            return f.getName();
        }

        @Override
        public String getSystemTypeDescription(File f) {
            return service.getFileDescription(f);
        }

        @Override
        public Icon getSystemIcon(File f) {
            return service.getIcon(f);
        }

        @Override
        public boolean isFileSystem(File f) {
            return false;
        }

        @Override
        public File createFileObject(String path) {
            File f = service.getFile(path);
            return f != null ? f : new DirectoryFile((String) null, path, service, null);
        }

        @Override
        public File createFileObject(File dir, String filename) {
            // Joins the parts with the service's separator. For example, dir "rooms" and "lobby"
            // give "rooms/lobby" when the separator is "/". A null dir leaves the filename as the
            // whole path.
            String path = dir == null ? filename : dir.getPath() + service.getSeparator() + filename;
            File f = service.getFile(path);
            return f != null ? f : new DirectoryFile(dir, filename, service, null);
        }

        @Override
        public File getChild(File parent, String fileName) {
            // Children resolve exactly as createFileObject(dir, name) does.
            return createFileObject(parent, fileName);
        }
    }
}
