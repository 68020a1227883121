/*
 * Asks the user, in a modal Swing dialog, for an existing directory location and locks it with
 * FolderLock before handing it back through showDialog. The constructor builds the window and
 * fills the editable combo box from ApplicationConfig history and the stored current path, which
 * also sets the static currentLocation. If the don't-ask setting is on, showDialog tries to lock
 * that preselected location directly and shows the dialog only when the lock fails. Selecting runs
 * doOk, which checks that the path exists, takes the lock, records history and the checkbox state,
 * then hides the dialog so showDialog can return. Closing the window runs doCancel, which sets the
 * location to null and calls MEdit.exit.
 */
package com.briberia.medit.persistence.dialogs;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.icontrol.common.gui.swings.JExtendedComboBox;
import com.briberia.medit.MEdit;
import com.briberia.medit.persistence.PersisterException;
import com.briberia.medit.persistence.config.ApplicationConfig;
import com.briberia.medit.util.FolderLock;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class DirectoryLauncherDialog extends JDialog {
    /**
     * These labels are read once, when the class loads; BROWSER_TITLE uses the same resource key
     * as LAUNCHER_COMMAND.
     */
    private static String LAUNCHER_TITLE = JGraphEditorResources.getString("directoryLauncher.title");
    private static String LAUNCHER_COMMAND = JGraphEditorResources.getString("directoryLauncher.command");
    private static String LAUNCHER_COMMENT = JGraphEditorResources.getString("directoryLauncher.comment");
    private static String LAUNCHER_BROWSE_LABEL = JGraphEditorResources.getString("directoryLauncher.browseButtonLabel");
    private static String LAUNCHER_DONTASK_LABEL = JGraphEditorResources.getString("directoryLauncher.dontAskLabel");
    private static String LAUNCHER_SELECT_LABEL = JGraphEditorResources.getString("directoryLauncher.selectButtonLabel");
    private static String BROWSER_TITLE = JGraphEditorResources.getString("directoryLauncher.command");
    private static String DB_LOCATION = JGraphEditorResources.getString("directoryLauncher.dbLocation");

    private JComboBox locationComboBox = null;
    private JCheckBox dontAsk = null;
    /**
     * This field is static and is the value showDialog returns. initializeComboBox, doOk and
     * doCancel all write it.
     */
    private static String currentLocation = "";

    /**
     * Each dialog instance has its own lock, used both by showDialog's don't-ask path and by doOk.
     */
    private FolderLock lock = new FolderLock();

    public static String showDialog(Frame parent, String defaultLocation) {
        DirectoryLauncherDialog lDialog = new DirectoryLauncherDialog(parent, defaultLocation);
        // setVisible blocks here because the dialog is modal, until doOk hides it or the close
        // handler runs doCancel.
        if (!ApplicationConfig.retrieveDontAsk()) {
            lDialog.setVisible(true);
            lDialog.dispose();
        } else {
            // currentLocation already holds the combo box preselection, set by the constructor, so
            // the lock is tried without showing anything.
            if (! lDialog.lock.takeLock(currentLocation)) {


                // Uses a null parent because the dialog is not on screen yet.
                PersisterDialogs.errorDialog(null, JGraphEditorResources.getString("directoryLauncher.isLocked", currentLocation));
                lDialog.setVisible(true);
                lDialog.dispose();


            }

        }

        // Holds the locked location, or null after doCancel.
        return currentLocation;
    }

    /**
     * This constructor is private, so the dialog is only created through showDialog.
     */
    private DirectoryLauncherDialog(Frame parent, String defaultLocation) {
        super(parent, LAUNCHER_TITLE, true);

        // This routes window closing through the listener to doCancel. Default hiding would end
        // the modal call while the location was still unlocked.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                doCancel(null);
            }
        });


        getContentPane().setLayout(new BorderLayout());

        JPanel textAreaPanel = new JPanel();
        BoxLayout lVerticalFlowLayout = new BoxLayout(textAreaPanel, BoxLayout.Y_AXIS);
        textAreaPanel.setLayout(lVerticalFlowLayout);


        String titleText = LAUNCHER_COMMAND;
        JTextArea title = new JTextArea();
        title.setText(titleText);
        title.setEditable(false);
        title.setBackground(Color.WHITE);
        title.setFont(new Font("Tahoma", Font.BOLD, 13));
        title.setLineWrap(true);
        title.setWrapStyleWord(true);

        String explanationText = LAUNCHER_COMMENT;
        JTextArea explanation = new JTextArea(explanationText);
        explanation.setEditable(false);
        explanation.setBackground(Color.WHITE);
        explanation.setFont(new Font("Tahoma", Font.PLAIN, 11));
        explanation.setLineWrap(true);
        explanation.setWrapStyleWord(true);

        textAreaPanel.add(title);
        textAreaPanel.add(explanation);

        getContentPane().add(textAreaPanel, BorderLayout.NORTH);

        FlowLayout locationLayout = new FlowLayout(FlowLayout.CENTER);
        JPanel locationPanel = new JPanel(locationLayout);
        JLabel locationLabel = new JLabel(DB_LOCATION);
        // This call creates locationComboBox, so it must run before the field is added to the
        // panel below. Otherwise a null component would be added.
        initializeComboBox(defaultLocation);
        JButton lBrowseBtn = new JButton(LAUNCHER_BROWSE_LABEL);
        lBrowseBtn.setMargin(new Insets(1, 10, 1, 10));
        locationPanel.add(locationLabel);
        locationPanel.add(locationComboBox);
        locationPanel.add(lBrowseBtn);
        getContentPane().add(locationPanel, BorderLayout.CENTER);

        FlowLayout buttonsLayout = new FlowLayout(FlowLayout.RIGHT);
        JPanel lButtonsPnl = new JPanel(buttonsLayout);
        JButton lOkBtn = new JButton(LAUNCHER_SELECT_LABEL);
        // This call creates the dontAsk field, so it must run before the field is added to the
        // button panel.
        initializedontAskCheckBox();
        lButtonsPnl.add(dontAsk);
        lButtonsPnl.add(lOkBtn);
        lOkBtn.setDefaultCapable(true);
        // Pressing Enter in the dialog triggers doOk.
        getRootPane().setDefaultButton(lOkBtn);
        getContentPane().add(lButtonsPnl, BorderLayout.SOUTH);


        lOkBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOk(e);
            }
        });

        lBrowseBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doBrowse(e);
            }
        });

        setSize(new Dimension(450, 150));
        setResizable(true);
        setLocationRelativeTo(null);

    }

    protected void doCancel(ActionEvent e) {
        currentLocation = null;
        MEdit.exit();
    }


    /**
     * The combo box is editable, so the selected item may be typed text. currentLocation is
     * overwritten before the checks, so after a rejected path it keeps that path and the dialog
     * stays open.
     */
    protected void doOk(ActionEvent e) {
        currentLocation = (String)locationComboBox.getSelectedItem();
        File file = new File(currentLocation);
        if (file.exists()) {
            if (lock.takeLock(currentLocation)) {
                ApplicationConfig.addToHistory(currentLocation);
                ApplicationConfig.setDontAsk(dontAsk.isSelected());
                // Hiding the dialog ends the blocking setVisible call in showDialog.
                setVisible(false);
            } else {
                PersisterDialogs.errorDialog(this, JGraphEditorResources.getString("directoryLauncher.isLocked", currentLocation));
            }
        } else {
            PersisterDialogs.errorDialog(this, JGraphEditorResources.getString("directoryLauncher.doesNotExist", currentLocation));
        }
    }


    /**
     * Opens a directories-only chooser in open mode with no extension filter. A PersisterException
     * from the chooser is shown as an error dialog.
     */
    protected void doBrowse(ActionEvent e) {
        try {
            List<File> locations = PersisterDialogs.fileDialog(this, BROWSER_TITLE, true,(String)null,null,null,
                                                    PersisterDialogs.DIRECTORIES_ONLY);
            // A cancel gives an empty list, so location is null and the combo box is left
            // unchanged.
            File location = (locations.size() ==1) ? locations.get(0) : null;
            if (location != null && location.getPath() != null && !location.getPath().equals("")) {
                updateComboBox(location.getPath());
            }
        } catch (PersisterException ex) {
            PersisterDialogs.errorDialog(this, ex.getLocalizedMessage());
        }


    }

    /**
     * The scan stops at the first equal entry and only adds the path when none match, so browsing
     * to the same folder twice gives no duplicate. For example, with items [A, B] and location B,
     * nothing is added and B is selected.
     */
    private void updateComboBox(String location) {
        boolean itemExist = false;
        int count = locationComboBox.getItemCount();
        for (int i =0; i< count && !itemExist ; i++) {
            Object item = locationComboBox.getItemAt(i);
            if (item.equals(location)) {
                itemExist = true;
            }
        }
        if (! itemExist) {
            locationComboBox.addItem(location);
        }
        locationComboBox.setSelectedItem(location);
    }


    /**
     * The checkbox starts in the saved don't-ask state.
     */
    private void initializedontAskCheckBox() {
        boolean dontAsk = ApplicationConfig.retrieveDontAsk();
        this.dontAsk = new JCheckBox(LAUNCHER_DONTASK_LABEL, dontAsk);
    }


    /**
     * Uses the history list when it is non-empty; otherwise it uses just the default location. For
     * the preselection, the stored current path takes precedence over the default.
     */
    private void initializeComboBox(String defaultLocation) {
        List locations = ApplicationConfig.retrieveFromHistory();
        if (locations != null && locations.size() > 0) {
            locationComboBox = new JExtendedComboBox(locations.toArray());
        } else {
            locationComboBox = new JExtendedComboBox();
            locationComboBox.addItem(defaultLocation);
        }

        String current = ApplicationConfig.retrieveCurrenPath();
        if (current != null) {
            locationComboBox.setSelectedItem(current);
        } else {
            locationComboBox.setSelectedItem(defaultLocation);
        }

        locationComboBox.setEditable(true);
        locationComboBox.setPreferredSize(new Dimension(280, 21));
        // This seeds the static result, so showDialog's don't-ask path has a location to lock
        // without showing the dialog.
        currentLocation = (String)locationComboBox.getSelectedItem();
    }

}
