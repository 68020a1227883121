package com.briberia.medit.framework.factory;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Shows the tool panel of the task in front.
 */
public class MEditToolPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public MEditToolPanel() {
        super(new BorderLayout());
    }

    /** Shows tool in place of the previous task's; null leaves the panel empty. */
    public void updateTool(Component tool) {
        removeAll();
        if (tool != null)
            add(tool, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
