package com.briberia.medit.persistence.dialogs;

import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.pad.dialog.JGraphpadDialogs;
import com.jgraph.pad.util.JGraphpadFileFilter;
import com.l2fprod.common.swing.JDirectoryChooser;
import com.briberia.medit.gui.utilities.XEditDialogs;
import com.briberia.medit.persistence.PersistableType;
import com.briberia.medit.persistence.PersisterException;
import com.briberia.medit.persistence.PersisterUtils;
import com.briberia.medit.util.FileUtils;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Static helpers around two shared chooser instances. A chooser keeps its settings between calls,
 * so each call resets title, mode, filters and selection before showing it.
 */
public class PersisterDialogs {
    /**
     * Logger
     */
    static Logger logger = Logger.getLogger(PersisterDialogs.class);
     public static String DEFAULT_INVALID_CHOOSER_CHARACTERS_LIST  = JGraphEditorResources.getString("PersisterDialogs.StandardFileSystemInvalidChooserCharactersList");
    public static String CHOOSER_ERRROR_MESSAGE = JGraphEditorResources.getString("PersisterDialogs.errorMessage");
    /**
     * Set as the selection after use, so the next dialog does not open prefilled with the previous
     * choice.
     */
    public final static File EMPTY_FILE = new File("");
    public final static File[] EMPTY_FILES= new File[]{EMPTY_FILE};

    /**
     * enable
     */
    private static boolean enabled = true;

    /**
     * sharedDirectoryChooser
     */
    private static JFileChooser sharedDirectoryChooser = new JDirectoryChooser();

    /**
     * sharedFileChooser
     */
    private static JFileChooser sharedFileChooser = new JFileChooser();


    /**
     * files only
     */
    public static int FILES_ONLY = 0;

    /**
     * directories only
     */
    public static int DIRECTORIES_ONLY = 1;

    /**
     * files and directories
     */
    public static int FILES_AND_DIRECTORIES = 2;

    /**
     * @param parent
     * @param sentence
     * @return boolean
     */
    public static boolean confirmDialog(Component parent,
                                        String sentence)
        throws JGraphpadDialogs.CancelException {
        // While dialogs are disabled every confirmation counts as yes and errors are silently
        // dropped.
        if (enabled) {
            return XEditDialogs.getSharedInstance().confirmDialog(parent, sentence, true, false);
        } else {
            return true;
        }
    }

    /**
     * @param parent
     * @param sentence
     */
    public static void errorDialog(Component parent,
                                   String sentence) {
        if (enabled) {
            XEditDialogs.getSharedInstance().errorDialog(parent, sentence);
        }
    }

    /**
     * @param enableDialog
     */
    public static void setEnabled(boolean enableDialog) {
        enabled = enableDialog;
    }

    /**
     * DirectoryChooserDialog
     *
     * @param parent
     * @return String
     */
    public static String directoryChooserDialog(Component parent) {
        // A null approve text keeps the chooser's own label. Returns null on cancel or when
        // nothing was selected.
        int returnValue = sharedDirectoryChooser.showDialog(parent, null);
        String directoryPath = null;
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File selectedFile = sharedDirectoryChooser.getSelectedFile();
            if (selectedFile != null) {
                directoryPath = selectedFile.getPath();
            }
        }
        return directoryPath;
    }

    /**
     * @param parent
     * @param pTitle
     * @param pOpen
     * @param pExtensions
     * @param pDescriptions
     * @param pDirectory
     * @return List of File
     */
    public static List<File> fileDialog(Component parent, String pTitle, boolean pOpen,
                                        String[] pExtensions, String[] pDescriptions, File pDirectory
            , int selectionMode) throws PersisterException {

        // Defaults: platform separator, extension filters on, the standard invalid-character list,
        // a length limit of -1, and the accept-all filter shown.
        return fileDialog(sharedFileChooser, parent, pTitle, pOpen, pExtensions, pDescriptions, pDirectory
                , selectionMode, File.separator, true, DEFAULT_INVALID_CHOOSER_CHARACTERS_LIST, -1, true);

    }


    /**
     * @param parent
     * @param pTitle
     * @param pOpen
     * @param pExtension
     * @param pDescription
     * @param pDirectory
     * @return List of File
     */
    public static List<File> fileDialog(Component parent, String pTitle, boolean pOpen,
                                        String pExtension, String pDescription, File pDirectory
            , int selectionMode) throws PersisterException {

        return fileDialog(sharedFileChooser, parent, pTitle, pOpen, pExtension, pDescription, pDirectory
                , selectionMode, File.separator, true, DEFAULT_INVALID_CHOOSER_CHARACTERS_LIST, -1);
    }

    /**
     * @param chooser
     * @param parent
     * @param pTitle
     * @param pOpen
     * @param pExtension
     * @param pDescription
     * @param pDirectory
     * @param selectionMode
     * @return List of File
     * @throws PersisterException
     */
    public static List<File> fileDialog(JFileChooser chooser, Component parent,
                                        String pTitle, boolean pOpen, String pExtension,
                                        String pDescription, File pDirectory, int selectionMode
            , String separator, boolean useExtension,
                                        String invalidCharacters, int maxNumberOfCharacters) throws PersisterException {

        // A single extension and description become one-element arrays. A null extension gives
        // [null], which the filter loop skips.
        return fileDialog(chooser, parent, pTitle, pOpen, new String[]{pExtension},
                new String[]{pDescription}, pDirectory, selectionMode, separator, useExtension,
                invalidCharacters, maxNumberOfCharacters, true);
    }

    /**
     * @param chooser
     * @param parent
     * @param pTitle
     * @param pOpen
     * @param pExtension
     * @param pDescription
     * @param pDirectory
     * @param selectionMode
     * @param separator
     * @param useExtension
     * @param invalidCharacters
     * @param maxNumberOfCharacters
     * @return List of File
     * @throws PersisterException
     */
    public static List<File> fileDialog(JFileChooser chooser, Component parent,
                                        String pTitle, boolean pOpen, String pExtension,
                                        String pDescription, File pDirectory, int selectionMode
            , String separator, boolean useExtension,
                                        String invalidCharacters, int maxNumberOfCharacters
            , boolean isAcceptAllFileFilterUsed) throws PersisterException {

        return fileDialog(chooser, parent, pTitle, pOpen, new String[]{pExtension},
                new String[]{pDescription}, pDirectory, selectionMode, separator, useExtension,
                invalidCharacters, maxNumberOfCharacters, isAcceptAllFileFilterUsed);
    }

    /**
     * @param chooser the graph file chooser
     * @param parent parent
     * @param pTitle title dialog
     * @param pOpen use to know open or save mode
     * @param pExtension extension
     * @param pDescription description extension
     * @param pDirectory pDirectory
     * @param selectionMode selectionMode file directory only
     * @param separator file separator
     * @param useExtension extension restriction
     * @param invalidCharacters not allowed characters for name
     * @param maxNumberOfCharacters max numer of characters for name
     * @param isAcceptAllFileFilterUsed all file choosen
     * @param type the operation
     * @return the selected file
     * @throws PersisterException PersisterException
     */
    public static List<File> fileDialog(JFileChooser chooser, Component parent,
            String pTitle, boolean pOpen, String pExtension,
            String pDescription, File pDirectory, int selectionMode
            , String separator, boolean useExtension,
            String invalidCharacters, int maxNumberOfCharacters
            , boolean isAcceptAllFileFilterUsed
            ,final PersistableType type) throws PersisterException {

        return fileDialog(chooser, parent, pTitle, pOpen, new String[]{pExtension},
                new String[]{pDescription}, pDirectory, selectionMode, separator, useExtension,
                invalidCharacters, maxNumberOfCharacters, isAcceptAllFileFilterUsed, type);
    }

    /**
     * @param chooser the graph file chooser
     * @param parent parent
     * @param pTitle title dialog
     * @param pOpen use to know open or save mode
     * @param pExtensions extensions
     * @param pDescriptions description extensions
     * @param pDirectory pDirectory
     * @param selectionMode selectionMode file directory only
     * @param separator file separator
     * @param useExtension extension restriction
     * @param invalidCharacters not allowed characters for name
     * @param maxNumberOfCharacters max numer of characters for name
     * @param isAcceptAllFileFilterUsed all file choosen
     * @return the selection file
     * @throws PersisterException PersisterException
     */
    public static List<File> fileDialog(JFileChooser chooser, Component parent,
            String pTitle, boolean pOpen, String[] pExtensions,
            String[] pDescriptions, File pDirectory, int selectionMode
            , String separator, boolean useExtension,
            String invalidCharacters, int maxNumberOfCharacters
            , boolean isAcceptAllFileFilterUsed) throws PersisterException {
        // A null type means multiple selection stays off in open mode.
        return fileDialog(chooser, parent, pTitle, pOpen, pExtensions,
                pDescriptions, pDirectory, selectionMode, separator, useExtension,
                invalidCharacters, maxNumberOfCharacters, isAcceptAllFileFilterUsed,null);
    }

        /**
         * @param chooser the graph file chooser
         * @param parent parent
         * @param pTitle title dialog
         * @param pOpen use to know open or save mode
         * @param pExtensions extensions
         * @param pDescriptions description extensions
         * @param pDirectory pDirectory
         * @param selectionMode selectionMode file directory only
         * @param separator file separator
         * @param useExtension extension restriction
         * @param invalidCharacters not allowed characters for name
         * @param maxNumberOfCharacters max numer of characters for name
         * @param isAcceptAllFileFilterUsed all file choosen
         * @param type the current operation
         * @return the selection file
         * @throws PersisterException PersisterException
         */
    public static List<File> fileDialog(JFileChooser chooser, Component parent,
                                        String pTitle, boolean pOpen, String[] pExtensions,
                                        String[] pDescriptions, File pDirectory, int selectionMode
            , String separator, boolean useExtension,
                                        String invalidCharacters, int maxNumberOfCharacters
            , boolean isAcceptAllFileFilterUsed,PersistableType type) throws PersisterException {
        // Lower-cases the caller's array in place, so the caller sees the change.
        if (pExtensions != null) {
            for (int i = 0; i < pExtensions.length; i++) {
                if (pExtensions[i] != null) {
                    pExtensions[i] = pExtensions[i].toLowerCase();
                }

            }
        }
        chooser.setDialogTitle(pTitle);
        if (pOpen) {
            chooser.setDialogType(JFileChooser.OPEN_DIALOG);
            chooser.setApproveButtonText("Open");
            // Multiple selection is only ever enabled for opening, and only when the type asks for
            // it.
            if (type != null && type.isMultipleSelectionEnabled()) {
                chooser.setMultiSelectionEnabled(true);
            } else {
            	chooser.setMultiSelectionEnabled(false);
            }
        }
        else {
            chooser.setDialogType(JFileChooser.SAVE_DIALOG);
            chooser.setApproveButtonText("Save");
            chooser.setMultiSelectionEnabled(false);
        }

        // Failure to set the directory is only logged. The dialog then opens wherever the chooser
        // last was.
        try {
            chooser.setCurrentDirectory(pDirectory);
        } catch (Exception e) {
            logger.warn("unable to set current directory e=" + e);
        }
        chooser.setFileSelectionMode(selectionMode);

        chooser.setAcceptAllFileFilterUsed(isAcceptAllFileFilterUsed);

        chooser.setFileFilter(null);
        if (useExtension) {
            chooser.resetChoosableFileFilters();
            // pDescriptions must be at least as long as pExtensions, or indexing it throws
            // ArrayIndexOutOfBoundsException.
            if (pExtensions != null && pDescriptions != null) {
                for (int i = 0; i < pExtensions.length; i++) {
                    if (pExtensions[i] != null) {
                        FileFilter filter = new JGraphpadFileFilter(pExtensions[i], pDescriptions[i]);
                        chooser.addChoosableFileFilter(filter);
                    }
                }
            }
        }



        // On cancel or error the list stays empty and currentDirectory stays null. The loop below
        // then does not run, so the null directory is never dereferenced.
        int returnValue = chooser.showDialog(parent, null);
        List<File> selectedFiles=new ArrayList<File>();
        File currentDirectory=null;
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            if (chooser.isMultiSelectionEnabled()) {
               selectedFiles.addAll(Arrays.asList(chooser.getSelectedFiles()));
            } else {
                // Single mode may add a null entry; later steps check each entry for null.
                selectedFiles.add(chooser.getSelectedFile());
            }
            currentDirectory=chooser.getCurrentDirectory();
        } else if (returnValue == JFileChooser.CANCEL_OPTION) {
            // Cancel clears the selection for the next use; an error return does not.
            chooser.setSelectedFile(EMPTY_FILE);
        }

        String extension = null;
        if (pExtensions!=null) {
            // The extension comes from the filter active when the dialog closed, not from
            // pExtensions. With the accept-all filter, or with filtering off and no
            // JGraphpadFileFilter, it stays null and nothing is appended.
            if (chooser.getFileFilter() instanceof JGraphpadFileFilter) {
                JGraphpadFileFilter filter = (JGraphpadFileFilter) chooser.getFileFilter();
                extension = filter.getExtension();
            }

        }

        for (int i=0;i<selectedFiles.size();i++) {
            File selectedFile= selectedFiles.get(i);
            // Only save dialogs append the extension, and it is appended as-is with nothing added
            // between.
            if (!pOpen && useExtension) {
                if ((selectedFile != null)&&(extension != null)) {
                    if (!selectedFile.getPath().toLowerCase().endsWith(extension.toLowerCase())) {
                        selectedFile = new File(selectedFile.getPath().concat(extension));
                        selectedFiles.set(i, selectedFile);
                    }
                }
            }

            // Cleared on every pass so the shared chooser does not keep this result.
            chooser.setSelectedFile(EMPTY_FILE);

            if (selectedFile != null) {
                File normalizedDirectory = new File(currentDirectory.getPath());
                File normalizedSelectedFile = new File(selectedFile.getPath());
                // Ensures a trailing separator: "/data" becomes "/data/", while "/data/" is kept
                // unchanged.
                String directory = normalizedDirectory.getPath().endsWith(File.separator) ? normalizedDirectory.getPath() : normalizedDirectory.getPath() + File.separator;
                String filename = PersisterUtils.removeStart(normalizedSelectedFile.getPath(), directory);
                // Names are validated only when saving. The first invalid file throws, and the
                // whole selection is discarded.
                if (!pOpen) {
                    if (PersisterUtils.isInvalid(filename, invalidCharacters)) {
                        throw new PersisterException(CHOOSER_ERRROR_MESSAGE + " " + FileUtils.getInvalidCharactersString(invalidCharacters));
                    }
                    if (PersisterUtils.isInvalid(filename, maxNumberOfCharacters)) {
                        throw new PersisterException(JGraphEditorResources.getString("PersisterDialogs.lengthErrorMessage", String.valueOf(maxNumberOfCharacters)));
                    }
                }
            }
        }

        return selectedFiles;
    }



    /**
     * @return String
     */
    public static String getPathSeparator() {
        return File.separator;
    }

}
