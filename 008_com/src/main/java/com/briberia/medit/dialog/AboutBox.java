package com.briberia.medit.dialog;

import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorResources;
import com.briberia.medit.MEdit;
import com.briberia.medit.gui.utilities.MEditConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

/**
 * Dialog showing the MEdit splash image, the version and a loading indicator.
 */
public class AboutBox extends JDialog {

    public static String PATH_SPLASHIMAGE = "/com/briberia/medit/images/MEditSplashScreen.png";
    // Constants
    private final static String KEY_VERSION = "version";
    public final static String KEY_ABOUTBOXTITLE = "showAboutBox.title";

    /**
     * This single label is shared by every panel built by createOfficialPanel. A Swing component
     * has only one parent, so each new panel takes it from the previous one.
     */
    private static JLabel loadingLabel = new JLabel("", JLabel.LEFT);
    private static volatile boolean loading = false;
    private static volatile Thread loadingThread;
    private static int progress = 0;

    /**
     * Creates a new about dialog.
     */
    public AboutBox(String url) throws HeadlessException {

        // put the splash in the main panel
        getContentPane().add(createOfficialPanel(url), BorderLayout.CENTER);
        // modal window, pressing esc closes it
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dispose();
                }
            }
        });
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(JGraphEditorResources.getString(KEY_ABOUTBOXTITLE));
        setResizable(false);
        // Pack before positioning so that centering on the main window uses the final size.
        pack();
        Frame frame = (Frame) MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
        setLocationRelativeTo(frame);
    }

    /**
     * The argument, not the static field of the same name, is the image path that gets loaded.
     */
    public static JPanel createOfficialPanel(String PATH_SPLASHIMAGE) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new MatteBorder(2, 2, 2, 2, MEditConstants.COLOR_MIRANDA));
        // load the image to use for the about dialog and instantiate a label for it
        ImageIcon splashImage = JGraphEditorResources.getImage(PATH_SPLASHIMAGE);
        JLabel splashLabel = new JLabel(splashImage);
        // add the splash image label to the panel
        panel.add(splashLabel, BorderLayout.CENTER);

        // create the label to show the version
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());

        JLabel versionLabel = new JLabel(JGraphEditorResources.getString(KEY_VERSION), JLabel.RIGHT);
        versionLabel.setFont(versionLabel.getFont().deriveFont(Font.BOLD));
        versionLabel.setOpaque(true);
        versionLabel.setBackground(Color.WHITE);
        versionLabel.setForeground(MEditConstants.COLOR_MIRANDA);
        versionLabel.setBorder(MEditConstants.STANDARD_EMPTY_BORDER);

        southPanel.add(versionLabel, BorderLayout.CENTER);

        loadingLabel.setOpaque(true);
        loadingLabel.setBackground(Color.WHITE);
        loadingLabel.setForeground(MEditConstants.COLOR_MIRANDA);
        loadingLabel.setBorder(MEditConstants.STANDARD_EMPTY_BORDER);

        southPanel.add(loadingLabel, BorderLayout.WEST);
        // Add the version panel to the south of the window
        panel.add(southPanel, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Resets the dot counter so the animation restarts from the new text.
     */
    public static void setLoadingText(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                loadingLabel.setText(text);
                progress = 0;
            }
        });
    }

    public static void startLoading() {
        loading = true;
        // Each call starts a thread, which replaces any earlier one, that appends one dot per second
        // until stopLoading. The label is cleared only when the loop next checks the flag, up to
        // about a second later.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (loading && loadingThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) { }
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // The trim keeps the text before its first '.', plus one dot. With "Loading",
                            // the dots grow to 26, then drop back to "Loading." and grow again.
                            if (progress > 25) {
                                String text = loadingLabel.getText();
                                int dot = text.indexOf('.');
                                loadingLabel.setText((dot < 0 ? text : text.substring(0, dot)) + ".");
                                progress = 0;
                            }
                            else {
                                loadingLabel.setText(loadingLabel.getText() + ".");
                            }
                            progress++;
                        }
                    });
                }
                if (loadingThread == Thread.currentThread()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            loadingLabel.setText("");
                        }
                    });
                }
            }
        });
        loadingThread = t;
        t.start();
    }

    public static void stopLoading() {
        loading = false;
    }
}
