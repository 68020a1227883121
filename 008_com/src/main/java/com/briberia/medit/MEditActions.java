/*
 * One action class serves the three application commands: each instance is made with one of the
 * names below, and actionPerformed chooses what to do by comparing that name. AllActions builds
 * the three instances over the same editor and hands them out as a bundle. Saving goes through
 * MEditPane.saveLayout and reports the outcome on the status bar or in an error dialog.
 */
package com.briberia.medit;

import com.jgraph.JGraphEditor;
import com.jgraph.editor.JGraphEditorAction;
import com.jgraph.editor.JGraphEditorResources;
import com.briberia.medit.dialog.AboutBox;
import com.briberia.medit.framework.factory.MEditStatusBarPane;
import com.briberia.medit.gui.component.MEditStatusBar.InfoLevel;
import com.briberia.medit.gui.utilities.XEditDialogs;

import java.awt.event.ActionEvent;

/**
 * The editor's application actions: saving the layout, leaving the editor and the about box.
 */
public class MEditActions extends JGraphEditorAction {
    private static final long serialVersionUID = 1L;

    public static final String NAME_EXIT = "exit";
    public static final String NAME_ABOUT = "showAboutBox";
    public static final String NAME_SAVELAYOUT = "saveLayout";

    protected final JGraphEditor editor;

    public MEditActions(String name, JGraphEditor editor) {
        super(name);
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        if (NAME_EXIT.equals(getName())) {
            MEdit.exit();
        } else if (NAME_SAVELAYOUT.equals(getName())) {
            // Any exception from the save is caught and shown in an error dialog with its text
            // appended, so the status bar message appears only after a save that completed.
            try {
                MEditPane.saveLayout(editor);
                // The status bar is registered when the main pane is built; until then it is null
                // and the success message is skipped.
                if (MEditStatusBarPane.getStatusBar() != null)
                    MEditStatusBarPane.getStatusBar().setInfoText(JGraphEditorResources.getString("saveLayout.done"), InfoLevel.OK);
            } catch (Exception ex) {
                XEditDialogs.getSharedInstance().errorDialog(null, JGraphEditorResources.getString("saveLayout.failed") + ": " + ex);
            }
        } else if (NAME_ABOUT.equals(getName())) {
            AboutBox box = new AboutBox(AboutBox.PATH_SPLASHIMAGE);
            box.setVisible(true);
        }
    }

    public static class AllActions implements Bundle {
        private final JGraphEditorAction[] actions;

        public AllActions(JGraphEditor editor) {
            actions = new JGraphEditorAction[] { new MEditActions(NAME_SAVELAYOUT, editor), new MEditActions(NAME_EXIT, editor),
                    new MEditActions(NAME_ABOUT, editor) };
        }

        public JGraphEditorAction[] getActions() {
            return actions;
        }

        public void update() {
            // always enabled
        }
    }
}
