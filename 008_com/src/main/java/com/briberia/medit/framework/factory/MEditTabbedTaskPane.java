/*
 * Wraps a tabbed pane in a panel; whenever the selected tab changes, the newly selected component
 * becomes the ContextManager's current context.
 */
package com.briberia.medit.framework.factory;

import com.briberia.medit.ContextManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The task bar: one tab a task; the task in front is the editor's current context.
 */
public class MEditTabbedTaskPane extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTabbedPane tabbedPane = new JTabbedPane();

    public MEditTabbedTaskPane() {
        super(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The selection is null once the last tab is gone, and the context then keeps its
                // previous value.
                if (tabbedPane.getSelectedComponent() != null)
                    ContextManager.getInstance().setCurrentContext(tabbedPane.getSelectedComponent());
            }
        });
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }
}
