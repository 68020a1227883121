package com.briberia.medit.framework;

import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.pad.util.JGraphpadFocusManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * The editor's kit: the enabled state of the actions follows the focused graph and its
 * selection, once the editor has finished starting (setUpdateEnabled).
 */
public class MEditEditorKit extends JGraphEditorKit {

    private boolean updateEnabled = false;

    public MEditEditorKit() {
        JGraphpadFocusManager.getCurrentGraphFocusManager().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        update();
                    }
                });
            }
        });
    }

    public boolean isUpdateEnabled() {
        return updateEnabled;
    }

    /** Enabling runs an update at once. */
    public void setUpdateEnabled(boolean enabled) {
        updateEnabled = enabled;
        if (enabled)
            update();
    }

    @Override
    public void update() {
        if (updateEnabled)
            super.update();
    }
}
