package com.briberia.medit.framework.factory;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The info panel: shows one component at a time.
 */
public class MEditInfoPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public MEditInfoPanel() {
        super(new BorderLayout());
    }

    /** Replaces the component shown. */
    public void setComponent(Component component) {
        removeAll();
        if (component != null)
            add(component, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
