/*
 * Swing test window for license managers. It finds the available license managers, lists the
 * features each one holds, and lets the user log sessions in and out, write key context and
 * fingerprint files, and apply .v2c update files. The constructor builds every component and then
 * calls initActions, which fills the manager combo and wires all listeners. Choosing a manager
 * rebuilds the feature list. Choosing a feature copies its key, product and feature IDs into the
 * text fields, which the login and context-file handlers read back. Logged-in SessionManager
 * objects live in sessionListModel, which the logout button and the shutdown hook both drain.
 */
package com.briberia.licman.client;

import com.briberia.licman.model.LicenseFeature;
import com.briberia.licman.model.LicenseManager;
import com.briberia.licman.model.LicenseProduct;
import com.briberia.licman.model.ProtectionKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.DefaultCaret;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Test GUI for the session manager
 */
public class SessionManagerGUI extends JFrame {
    /**
     * Handler failures go to this log; only some of them are also echoed to the output area.
     */
    private static final Logger log = Logger.getLogger(SessionManagerGUI.class);

    private JPanel contentPane;

    /**
     * Key, product and feature ID inputs start as "0" and are overwritten whenever a feature is
     * chosen in the list. The login and context-file handlers read them trimmed.
     */
    private JTextField keyField;
    private JTextField productField;
    private JTextField featureField;
    /**
     * These public final components are assigned in the constructor before initActions runs, so
     * every listener can refer to them.
     */
    public final JTextArea outputArea;
    public final JList featureList;
    public final JButton loginButton;
    public final JList sessionList;
    public final JButton logoutButton;
    private JComboBox lmCombo;
    private JPanel featurePanel;
    public final JButton createContextFileButton;

    /**
     * Filled once from listAvailableLicenseManagers. Only its values are used, and each value
     * becomes one combo entry.
     */
    public Map<String, LicenseManager> lmManagers;

    /**
     * Holds FeatureWrapper items for the manager currently selected. It is cleared and refilled on
     * every manager change.
     */
    public DefaultListModel featureListModel = new DefaultListModel();

    /**
     * Holds the SessionManager of each successful login. Entries leave only on a successful logout
     * or at JVM shutdown.
     */
    public DefaultListModel sessionListModel = new DefaultListModel();
    private JButton loginAnywhereButton;
    private JButton createFingerprintButton;
    private JButton applyLicenseButton;

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // Sets up a console log4j configuration before any logger output.
        BasicConfigurator.configure();
        // Builds and shows the frame on the event dispatch thread, where Swing components are
        // meant to be created.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    SessionManagerGUI frame = new SessionManagerGUI();
                    frame.setVisible(true);
                } catch (Exception e) {
                    // Any exception from the constructor, including manager discovery, is only
                    // logged, and no window appears.
                    log.error("Error creating test GUI", e);
                }
            }
        });
    }

    /**
     * Listener order matters here. The combo is filled before its ItemListener is attached, so
     * those additions fire no change events, and the first feature load is triggered explicitly
     * afterwards.
     */
    private void initActions() throws Exception {
        featureList.setModel(featureListModel);
        sessionList.setModel(sessionListModel);
        // The placeholder is a String, not a LicenseManager, so the instanceof checks in the
        // handlers ignore it. It is removed as soon as discovery returns.
        lmCombo.addItem("Searching for license managers...");

        lmManagers = LicenseManager.listAvailableLicenseManagers();
        lmCombo.removeAllItems();
        for (LicenseManager licenseManager : lmManagers.values()) {
            lmCombo.addItem(licenseManager);
        }
        // A JComboBox fires separate DESELECTED and SELECTED events, so a switch can run
        // onLicenseManagerChange twice. Each run clears the model first, so the list ends up the
        // same.
        lmCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                SessionManagerGUI.this.onLicenseManagerChange();
            }
        });
        featureList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events of a drag selection, so the fields update once for
                // the final choice.
                if (e.getValueIsAdjusting()) return;
                FeatureWrapper featureWrapper = (FeatureWrapper) featureList.getSelectedValue();
                if (featureWrapper != null) {
                    LicenseFeature feature = featureWrapper.feature;
                    // A feature with no parent key or product shows "0", the same value the
                    // constructor puts in the fields.
                    if (feature.getParentKey() != null) {
                        keyField.setText(feature.getParentKey().getKeyID());
                    } else {
                        keyField.setText("0");
                    }
                    if (feature.getParentProduct() != null) {
                        productField.setText(feature.getParentProduct().getProductID());
                    } else {
                        productField.setText("0");
                    }
                    featureField.setText(feature.getFeatureID());
                    appendOutput(feature + "   Parent Key=" + feature.getParentKey());
                }
            }
        });
        loginButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The button stays disabled while the handler runs synchronously on the event
                // thread, and is re-enabled at the end of the handler.
                loginButton.setEnabled(false);
                Object selObj = lmCombo.getSelectedItem();
                // With no managers discovered, the selection is null and nothing happens.
                if (selObj instanceof LicenseManager) {
                    LicenseManager licenseManager = (LicenseManager) selObj;
                    // Arguments go in feature, product, key order, the reverse of the on-screen
                    // field order.
                    LicenseFeature feature = licenseManager.findFeature(
                            featureField.getText().trim(),
                            productField.getText().trim(),
                            keyField.getText().trim()
                    );
                    if (feature != null) {
                        SessionManager sessionManager = null;
                        try {
                            // A SessionManager is obtained for the manager's IP. It is added to
                            // the session list only when login returns true.
                            sessionManager = SessionManager.getInstance(licenseManager.getIP());
                            if (sessionManager.login(feature)) {
                                sessionListModel.addElement(sessionManager);
                                appendOutput("Login success: " + feature);
                            } else {
                                appendOutput("Login error: " + sessionManager.getStatusMessage());
                            }
                        } catch (Exception e1) {
                            // The output area shows the session manager's status message if one
                            // was obtained, otherwise just the feature.
                            log.error("Error logging into feature: " + feature);
                            if (sessionManager != null) {
                                appendOutput("Login error: " + sessionManager.getStatusMessage());
                            } else {
                                appendOutput("Login error: " + feature);
                            }
                        }
                    } else {
                        appendOutput("Cannot find feature in license manager." +
                                " Product=" + productField.getText() +
                                "  Feature=" + featureField.getText());
                    }
                }
                loginButton.setEnabled(true);
            }
        });
        loginAnywhereButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loginAnywhereButton.setEnabled(false);
                try {
                    // Uses only the feature ID field and ignores the combo, key and product. A
                    // null result means no login happened.
                    SessionManager featureSession = SessionManager.loginAnywhereFeature(featureField.getText().trim());
                    if (featureSession != null) {
                        sessionListModel.addElement(featureSession);
                        appendOutput("Feature " + featureSession.getActiveFeature().getLongID() + " logged in. "
                                + "Host LM: " + featureSession.getLicenseManagerIP());
                    } else
                        appendOutput("Cannot log into feature: " + featureField.getText());
                } catch (Exception e1) {
                    // The exception is logged without its stack trace and is not shown in the
                    // output area.
                    log.error("Error: login anywhere to feature: " + featureField.getText());
                }
                loginAnywhereButton.setEnabled(true);
            }
        });
        createContextFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createContextFileButton.setEnabled(false);
                Object selectedItem = lmCombo.getSelectedItem();
                if (selectedItem instanceof LicenseManager) {
                    LicenseManager licenseManager = (LicenseManager) selectedItem;
                    LicenseFeature feature = licenseManager.findFeature(
                            featureField.getText().trim(),
                            productField.getText().trim(),
                            keyField.getText().trim()
                    );
                    if (feature != null) {
                        // The save dialog's return value is ignored. The handler proceeds only
                        // when getSelectedFile yields a file.
                        JFileChooser fileChooser = new JFileChooser();
                        fileChooser.showSaveDialog(SessionManagerGUI.this);
                        File c2vFile = fileChooser.getSelectedFile();
                        System.out.println("c2vFile = " + c2vFile);
                        if (c2vFile != null) {
                            // The context file comes from the feature's parent key. The returned
                            // string is echoed after the path.
                            String res = feature.getParentKey().createContextFile(c2vFile.getAbsolutePath());
                            appendOutput("Context file written to file: " + c2vFile.getAbsolutePath());
                            appendOutput("Context file contents: " + res);
                        }
                    } else {
                        appendOutput("Cannot find feature in license manager." +
                                " Product=" + productField.getText() +
                                "  Feature=" + featureField.getText());
                    }
                } else {
                    appendOutput("Session manager not found");
                }
                createContextFileButton.setEnabled(true);
            }
        });
        createFingerprintButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createFingerprintButton.setEnabled(false);
                Object selectedItem = lmCombo.getSelectedItem();
                if (selectedItem instanceof LicenseManager) {
                    LicenseManager licenseManager = (LicenseManager) selectedItem;
                    JFileChooser fileChooser = new JFileChooser();
                    fileChooser.showSaveDialog(SessionManagerGUI.this);
                    File c2vFile = fileChooser.getSelectedFile();
                    System.out.println("fingerprint file = " + c2vFile);
                    if (c2vFile != null) {
                        // Fingerprint creation depends only on the selected manager, not on the ID
                        // fields.
                        String res = licenseManager.createFingerprintFile(c2vFile.getAbsolutePath()
                        );
                        appendOutput("Fingerprint file written to file: " + c2vFile.getAbsolutePath());
                        appendOutput("Fingerprint file contents: " + res);
                    }
                } else {
                    appendOutput("Session manager not found");
                }
                createFingerprintButton.setEnabled(true);
            }
        });
        applyLicenseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyLicenseButton.setEnabled(false);
                JFileChooser fileChooser = new JFileChooser();
                // Directories stay visible so the user can navigate. The extension test is
                // case-insensitive, so "LIC.V2C" is accepted.
                fileChooser.setFileFilter(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return f.isDirectory() ||
                                f.getAbsolutePath().toLowerCase().endsWith(".v2c");
                    }

                    @Override
                    public String getDescription() {
                        return "*.v2c";
                    }
                });
                fileChooser.showOpenDialog(SessionManagerGUI.this);
                File v2cFile = fileChooser.getSelectedFile();
                System.out.println("license file = " + v2cFile);
                if (v2cFile != null) {
                    try {
                        // Called statically with null as its second argument. Success writes
                        // nothing to the output area, while a failure is both logged and shown.
                        LicenseManager.applyUpdateFile(v2cFile.getAbsolutePath(), null);
                    } catch (Exception e1) {
                        log.error("Error applying license file: " + v2cFile, e1);
                        appendOutput("Error applying license file: " + v2cFile);
                    }
                }
                applyLicenseButton.setEnabled(true);
            }
        });

        sessionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) return;
                // The logout button is enabled exactly when at least one session is selected. The
                // constructor starts it disabled.
                logoutButton.setEnabled(!sessionList.isSelectionEmpty());
                // A null selection, such as after clearSelection, only updates the button.
                SessionManager sessionManager = (SessionManager) sessionList.getSelectedValue();
                if (sessionManager != null) {
                    appendOutput(sessionManager.getActiveFeature().getLongID() + " - " + sessionManager);
                }
            }
        });
        logoutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Every selected session is handled. The array is captured first, so clearing the
                // selection inside the loop does not stop later iterations.
                Object[] sessions = sessionList.getSelectedValues();
                for (Object obj : sessions) {
                    if (obj instanceof SessionManager) {
                        SessionManager sessionManager = (SessionManager) obj;
                        // Each session logs out its own active feature.
                        boolean logoutSuc = sessionManager.logout(sessionManager.getActiveFeature());
                        if (logoutSuc) {
                            appendOutput("Logout success: " + sessionManager);
                            // Clearing the selection fires the listener above, which disables
                            // logout before the entry leaves the model.
                            sessionList.clearSelection();
                            sessionListModel.removeElement(sessionManager);
                        } else {
                            appendOutput("Logout error: " + sessionManager.getStatusMessage());
                        }
                    }
                }
            }
        });

        // Performs the initial feature load that the combo listener missed because it was attached
        // after the combo was filled.
        if (lmCombo.getItemCount() > 0) {
            onLicenseManagerChange();
        }

        // Close all sessions on exit
        Runtime.getRuntime().addShutdownHook(new Thread("SessionManagerShutdown") {
            @Override
            public void run() {
                // The hook logs out every session still in the model. Exceptions are caught per
                // session, so one failure does not skip the rest.
                Enumeration<?> sessions = sessionListModel.elements();
                while (sessions.hasMoreElements()) {
                    SessionManager sessionManager = (SessionManager) sessions.nextElement();
                    if (sessionManager != null) {
                        try {
                            log.warn("Session was left open. Logging out: " + sessionManager);
                            boolean logoutSuc = sessionManager.logout(sessionManager.getActiveFeature());
                            if (logoutSuc) {
                                log.debug("Logout success.");
                            } else {
                                log.error("Logout error: " + sessionManager.getStatusMessage());
                            }
                        } catch (Exception ex) {
                            log.error("Error logging out of session", ex);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called when a new license manager is selected
     */
    private void onLicenseManagerChange() {
        // Clearing first keeps features from two managers from mixing. A selection that is not a
        // LicenseManager leaves the list empty.
        featureListModel.clear();
        Object selectedItem = lmCombo.getSelectedItem();
        if (selectedItem instanceof LicenseManager) {
            LicenseManager licenseManager = (LicenseManager) selectedItem;
            // Walk keys -> products -> features to list every feature
            for (ProtectionKey protectionKey : licenseManager.getKeys().values()) {
                for (LicenseProduct licenseProduct : protectionKey.getProducts().values()) {
                    for (LicenseFeature licenseFeature : licenseProduct.getFeatures().values()) {
                        // Wrappers are created without a session, so their sessionManager is
                        // always null here.
                        featureListModel.addElement(new FeatureWrapper(licenseFeature, null));
                    }
                }
            }
        }
    }

    /**
     * Adds a line to the output area. Moving the caret to the document end scrolls the view to the
     * newest line, which the ALWAYS_UPDATE caret policy set in the constructor reinforces.
     */
    public void appendOutput(String text) {
        outputArea.append(text);
        outputArea.append("\n");
        outputArea.setCaretPosition(outputArea.getDocument().getLength());
    }

    /**
     * Pairs a feature with an optional session and supplies the list display text. For example,
     * product "12", feature "3" and name "Print" display as "12- 3: Print".
     */
    class FeatureWrapper {
        private LicenseFeature feature;
        private SessionManager sessionManager;

        public FeatureWrapper(LicenseFeature feature, SessionManager sessionManager) {
            this.feature = feature;
            this.sessionManager = sessionManager;
        }

        @Override
        public String toString() {
            return feature.getProductID() + "- " + feature.getFeatureID() + ": " + feature.getName();
        }
    }

    /**
     * Create the frame.
     */
    public SessionManagerGUI() throws Exception {
        // Closing the window exits the JVM, which triggers the session-logout shutdown hook.
        setTitle("Session Manager Test GUI");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Places the window at (100,100) with a size of 1024x835 pixels.
        setBounds(100, 100, 1024, 835);
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
        setContentPane(contentPane);
        contentPane.setLayout(new BorderLayout(10, 10));

        // The output area sits south with a 200-pixel preferred height. Everything else shares the
        // center.
        outputArea = new JTextArea();
        final JScrollPane outputScroll = new JScrollPane(outputArea);
        outputScroll.setBorder(BorderFactory.createTitledBorder("Output"));
        outputScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        outputScroll.setPreferredSize(new Dimension(600, 200));
        contentPane.add(outputScroll, BorderLayout.SOUTH);

        JPanel panel = new JPanel();
        contentPane.add(panel, BorderLayout.CENTER);
        // Zero rows with two columns lays out the children two per row, splitting the center into
        // a features half and a sessions half.
        panel.setLayout(new GridLayout(0, 2, 20, 10));

        JPanel westPanel = new JPanel();
        panel.add(westPanel);
        // The features half is split again into the manager/feature list and the login form.
        westPanel.setLayout(new GridLayout(0, 2, 20, 5));
        westPanel.setBorder(BorderFactory.createTitledBorder("Available Features"));

        featurePanel = new JPanel();
        westPanel.add(featurePanel);
        featurePanel.setLayout(new BorderLayout(0, 5));

        lmCombo = new JComboBox();
        featurePanel.add(lmCombo, BorderLayout.NORTH);

        featureList = new JList();
        featureList.setBorder(null);
        JScrollPane featureScroll = new JScrollPane(featureList);
        featureScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        featurePanel.add(featureScroll, BorderLayout.CENTER);

        JPanel loginPanel = new JPanel();
        westPanel.add(loginPanel);
        GridBagLayout gbl_loginPanel = new GridBagLayout();
        // Column 1 has weight 1, so the text fields and buttons absorb extra width. The trailing
        // Double.MIN_VALUE entries follow the GridBagLayout convention for the final column and
        // row.
        gbl_loginPanel.columnWidths = new int[]{0, 192, 0};
        // Buttons sit in rows 3, 4, 6, 7 and 9, leaving rows 5 and 8 empty. Row 5 keeps a 14-pixel
        // minimum height that visually separates the login buttons from the file buttons.
        gbl_loginPanel.rowHeights = new int[]{14, 14, 14, 0, 14, 14, 0, 0, 0, 0, 0};
        gbl_loginPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_loginPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        loginPanel.setLayout(gbl_loginPanel);

        JLabel keyLabel = new JLabel("Key ID");
        GridBagConstraints gbc_keyLabel = new GridBagConstraints();
        gbc_keyLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_keyLabel.anchor = GridBagConstraints.WEST;
        gbc_keyLabel.insets = new Insets(0, 0, 5, 5);
        gbc_keyLabel.gridx = 0;
        gbc_keyLabel.gridy = 0;
        loginPanel.add(keyLabel, gbc_keyLabel);

        keyField = new JTextField();
        GridBagConstraints gbc_keyField = new GridBagConstraints();
        gbc_keyField.fill = GridBagConstraints.HORIZONTAL;
        gbc_keyField.anchor = GridBagConstraints.WEST;
        gbc_keyField.insets = new Insets(0, 0, 5, 0);
        gbc_keyField.gridx = 1;
        gbc_keyField.gridy = 0;
        loginPanel.add(keyField, gbc_keyField);
        // The "0" default matches what the feature-selection handler writes for a missing key.
        keyField.setText("0");
        keyField.setColumns(10);

        JLabel productLabel = new JLabel("Product ID");
        GridBagConstraints gbc_productLabel = new GridBagConstraints();
        gbc_productLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_productLabel.anchor = GridBagConstraints.WEST;
        gbc_productLabel.insets = new Insets(0, 0, 5, 5);
        gbc_productLabel.gridx = 0;
        gbc_productLabel.gridy = 1;
        loginPanel.add(productLabel, gbc_productLabel);

        productField = new JTextField();
        GridBagConstraints gbc_productField = new GridBagConstraints();
        gbc_productField.fill = GridBagConstraints.HORIZONTAL;
        gbc_productField.anchor = GridBagConstraints.WEST;
        gbc_productField.insets = new Insets(0, 0, 5, 0);
        gbc_productField.gridx = 1;
        gbc_productField.gridy = 1;
        loginPanel.add(productField, gbc_productField);
        productField.setText("0");
        productField.setColumns(10);

        JLabel featureLabel = new JLabel("Feature ID");
        GridBagConstraints gbc_featureLabel = new GridBagConstraints();
        gbc_featureLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_featureLabel.anchor = GridBagConstraints.WEST;
        gbc_featureLabel.insets = new Insets(0, 0, 5, 5);
        gbc_featureLabel.gridx = 0;
        gbc_featureLabel.gridy = 2;
        loginPanel.add(featureLabel, gbc_featureLabel);

        featureField = new JTextField();
        featureField.setText("0");
        GridBagConstraints gbc_featureField = new GridBagConstraints();
        gbc_featureField.fill = GridBagConstraints.HORIZONTAL;
        gbc_featureField.anchor = GridBagConstraints.WEST;
        gbc_featureField.insets = new Insets(0, 0, 5, 0);
        gbc_featureField.gridx = 1;
        gbc_featureField.gridy = 2;
        loginPanel.add(featureField, gbc_featureField);
        featureField.setColumns(10);

        loginButton = new JButton("Login");
        GridBagConstraints gbc_loginButton = new GridBagConstraints();
        gbc_loginButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_loginButton.insets = new Insets(0, 0, 5, 0);
        gbc_loginButton.gridx = 1;
        gbc_loginButton.gridy = 3;
        loginPanel.add(loginButton, gbc_loginButton);

        loginAnywhereButton = new JButton("Login Anywhere");
        loginAnywhereButton.setToolTipText("Login to feature, even if remote.");
        GridBagConstraints gbc_loginAnywhereButton = new GridBagConstraints();
        gbc_loginAnywhereButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_loginAnywhereButton.insets = new Insets(0, 0, 5, 0);
        gbc_loginAnywhereButton.gridx = 1;
        gbc_loginAnywhereButton.gridy = 4;
        loginPanel.add(loginAnywhereButton, gbc_loginAnywhereButton);

        createContextFileButton = new JButton("Create Key Context File");
        GridBagConstraints gbc_createContextFileButton = new GridBagConstraints();
        gbc_createContextFileButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_createContextFileButton.insets = new Insets(0, 0, 5, 0);
        gbc_createContextFileButton.gridx = 1;
        gbc_createContextFileButton.gridy = 6;
        loginPanel.add(createContextFileButton, gbc_createContextFileButton);

        createFingerprintButton = new JButton("Create Fingerprint File");
        GridBagConstraints gbc_createFingerprintButton = new GridBagConstraints();
        gbc_createFingerprintButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_createFingerprintButton.insets = new Insets(0, 0, 5, 0);
        gbc_createFingerprintButton.gridx = 1;
        gbc_createFingerprintButton.gridy = 7;
        loginPanel.add(createFingerprintButton, gbc_createFingerprintButton);

        applyLicenseButton = new JButton("Apply License");
        GridBagConstraints gbc_applyLicenseButton = new GridBagConstraints();
        gbc_applyLicenseButton.fill = GridBagConstraints.HORIZONTAL;
        // The last row gets no bottom inset, unlike the buttons above it.
        gbc_applyLicenseButton.gridx = 1;
        gbc_applyLicenseButton.gridy = 9;
        loginPanel.add(applyLicenseButton, gbc_applyLicenseButton);

        JPanel eastPanel = new JPanel();
        panel.add(eastPanel);
        eastPanel.setBorder(new TitledBorder(null, "Active Sessions", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // The sessions half is split into the session list and the logout button panel.
        eastPanel.setLayout(new GridLayout(0, 2, 10, 5));

        sessionList = new JList();
        JScrollPane sessionScroll = new JScrollPane(sessionList);
        sessionScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        eastPanel.add(sessionScroll);

        JPanel logoutPanel = new JPanel();
        eastPanel.add(logoutPanel);
        GridBagLayout gbl_logoutPanel = new GridBagLayout();
        // The logout panel is a single row. The button is anchored to the top-left of its cell.
        gbl_logoutPanel.columnWidths = new int[]{59, 67, 0};
        gbl_logoutPanel.rowHeights = new int[]{23, 0};
        gbl_logoutPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        gbl_logoutPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        logoutPanel.setLayout(gbl_logoutPanel);

        logoutButton = new JButton("Logout");
        GridBagConstraints gbc_logoutButton = new GridBagConstraints();
        gbc_logoutButton.insets = new Insets(0, 0, 0, 5);
        gbc_logoutButton.anchor = GridBagConstraints.NORTHWEST;
        gbc_logoutButton.gridx = 0;
        gbc_logoutButton.gridy = 0;
        logoutPanel.add(logoutButton, gbc_logoutButton);

        // auto-scroll
        outputArea.setLineWrap(true);
        // Wrapping at word boundaries keeps long status messages readable without horizontal
        // scrolling.
        outputArea.setWrapStyleWord(true);
        // The area is output-only and is written solely through appendOutput.
        outputArea.setEditable(false);
        DefaultCaret caret = (DefaultCaret) outputArea.getCaret();
        // ALWAYS_UPDATE moves the caret on every document change, even one made off the event
        // thread, so the view follows new text.
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        outputScroll.setWheelScrollingEnabled(true);
        // Stays disabled until a session is selected in the list.
        logoutButton.setEnabled(false);

        // Runs last so every component exists. Any exception from discovery propagates to main's
        // catch block.
        initActions();
    }
}
