package com.briberia.medit.gui.component;

import com.jgraph.JGraphpad;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status bar: a caption (what the editor works on) and the latest message, coloured by its
 * level.
 */
public class MEditStatusBar extends JPanel {
    private static final long serialVersionUID = 1L;

    /** How a message reads: a success or an error. */
    public enum InfoLevel {
        OK(new Color(0, 110, 0)), ERROR(Color.RED);

        private final Color color;

        InfoLevel(Color color) {
            this.color = color;
        }

        public Color getColor() {
            return color;
        }
    }

    private static String captionDetails = null;

    private final JLabel caption = new JLabel();

    private final JLabel info = new JLabel();

    public MEditStatusBar() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(caption, BorderLayout.WEST);
        add(info, BorderLayout.EAST);
        updateCaption();
    }

    public void setInfoText(String text, InfoLevel level) {
        info.setText(text);
        info.setForeground(level.getColor());
    }

    /** What the caption shows after the application's name, from the next update on. */
    public static void setCaptionDetails(String details) {
        captionDetails = details;
    }

    /** Shows the application's name and the caption details. */
    public void updateCaption() {
        caption.setText(captionDetails == null ? JGraphpad.APPTITLE : JGraphpad.APPTITLE + " - " + captionDetails);
    }
}
