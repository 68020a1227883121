package com.briberia.medit.framework.factory;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the tips page of the task in front: a class path resource or a URL.
 */
public class MEditTipPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JEditorPane page = new JEditorPane("text/html", "");

    public MEditTipPanel() {
        super(new BorderLayout());
        page.setEditable(false);
        add(new JScrollPane(page), BorderLayout.CENTER);
    }

    /** Loads the page at url; a page that cannot be found leaves the panel empty. */
    public void updateTips(String url) {
        URL location = url == null ? null : MEditTipPanel.class.getResource(url);
        try {
            if (location == null && url != null && url.indexOf(':') > 0)
                location = new URL(url);
            if (location != null) {
                page.setPage(location);
                return;
            }
        } catch (IOException e) {
            // not readable: shown empty
        }
        page.setText("");
    }
}
