package com.briberia.medit.framework.factory;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A panel shown as a tab of a tabbed pane, which the user can close and show again.
 */
public class MEditDockablePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTabbedPane dock;

    private final String title;

    public MEditDockablePanel(JTabbedPane dock, String title, Component content) {
        super(new BorderLayout());
        this.dock = dock;
        this.title = title;
        add(content, BorderLayout.CENTER);
    }

    /** True while the panel is a tab of its pane. */
    public boolean isPresent() {
        return dock.indexOfComponent(this) >= 0;
    }

    public void doClose() {
        if (isPresent())
            dock.remove(this);
    }

    /** Adds the panel to its pane if needed, and brings it to the front. */
    public void doShow() {
        if (!isPresent())
            dock.addTab(title, this);
        dock.setSelectedComponent(this);
    }

    public String getTitle() {
        return title;
    }
}
