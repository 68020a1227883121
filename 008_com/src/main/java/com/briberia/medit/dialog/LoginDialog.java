/*
 * Collects a user name and password in a dialog. The constructor builds the fields and buttons,
 * sizes the dialog and centres it on the parent. Both buttons and the title-bar close go through
 * windowAction, which stores the entered values or clears them and marks the dialog canceled, then
 * hides and disposes it. Callers read getUserName, getPassword and isCanceled once the dialog has
 * closed; with modal true, setVisible(true) blocks the caller until then. forceUserName, called
 * before showing, fixes the name so it cannot be edited.
 */
package com.briberia.medit.dialog;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.medit.plugins.common.SpringUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Dialog to login.
 */
public class LoginDialog extends JDialog {

    private static final long serialVersionUID = 974464553777776789L;
    /**
     * Action commands shared by the buttons and the window-closing listener; windowAction compares
     * against them with equals.
     */
    private String CMD_CANCEL = "cmd.cancel";
    private String CMD_LOGIN = "cmd.login";
    private JTextField userNameTextField = null;
    private JPasswordField passwordField = null;
    private String userName = null;
    private String password = null;
    /**
     * Set to true only on the cancel path; it starts false and the login path leaves it unchanged.
     */
    private boolean canceled = false;

    // ============================================================
    // Constructors
    // ============================================================
    public LoginDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The fixed 220x140 preferred size is set before pack, so pack uses it rather than a size
        // computed from the contents.
        setPreferredSize(new Dimension(220, 140));
        this.pack();
        this.setLocationRelativeTo(parent);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private void initComponents() {
        Container contents = getContentPane();
        contents.setLayout(new BorderLayout());

        this.setTitle(JGraphEditorResources.getString("LoginDialog.title"));

        // Closing from the title bar counts as cancel: the command is passed as a plain String, so
        // windowAction takes its toString, nulls both values and sets canceled.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                windowAction(CMD_CANCEL);
            }
        });

        userNameTextField = new JTextField();

        JLabel usernameLabel = new JLabel();
        // The mnemonic is the first character of the localized label text, so an empty resource
        // string makes charAt(0) throw.
        usernameLabel.setDisplayedMnemonic(JGraphEditorResources.getString("LoginDialog.usernameField").charAt(0));
        usernameLabel.setLabelFor(userNameTextField);
        usernameLabel.setText(JGraphEditorResources.getString("LoginDialog.usernameField"));

        passwordField = new JPasswordField();

        JLabel passwordLabel = new JLabel();
        passwordLabel.setDisplayedMnemonic(JGraphEditorResources.getString("LoginDialog.userPwdField").charAt(0));
        passwordLabel.setText(JGraphEditorResources.getString("LoginDialog.userPwdField"));
        passwordLabel.setLabelFor(passwordField);
        Font echoCharFont = new Font("Lucida Sans", Font.PLAIN, 12);
        passwordField.setFont(echoCharFont);
        passwordField.setEchoChar('\u2022');

        JPanel buttonsPanel = createButtonPanel();

        // Components are added row by row (label, field, label, field); the 2x2 compact grid
        // places them in this order, so reordering the adds moves them between cells.
        JPanel usernamePanel = new JPanel(new SpringLayout());
        usernamePanel.add(usernameLabel);
        usernamePanel.add(userNameTextField);
        usernamePanel.add(passwordLabel);
        usernamePanel.add(passwordField);

        //Lay out the panel.
        SpringUtilities.makeCompactGrid(usernamePanel, 2, 2, //rows, cols
                10, 10, //initX, initY
                10, 10); //xPad, yPad

        contents.add(usernamePanel, BorderLayout.NORTH);
        contents.add(buttonsPanel, BorderLayout.SOUTH);
    }

    private JPanel createButtonPanel() {
        JPanel buttonsPanel = new JPanel();

        // The login button is also made the root pane's default button, so pressing Enter in
        // either field triggers it.
        JButton loginButton = new JButton();
        loginButton.setText(JGraphEditorResources.getString("LoginDialog.loginButton"));
        loginButton.setActionCommand(CMD_LOGIN);
        loginButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                windowAction(e);
            }
        });
        // add it to the button panel.
        buttonsPanel.add(loginButton);
        // default login button
        getRootPane().setDefaultButton(loginButton);

        // add some spacing
        buttonsPanel.add(Box.createRigidArea(new Dimension(5, 0)));

        // cancel button
        JButton cancelButton = new JButton();
        cancelButton.setText(JGraphEditorResources.getString("LoginDialog.cancelButton"));
        cancelButton.setActionCommand(CMD_CANCEL);
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                windowAction(e);
            }
        });
        // add it to the button panel.
        buttonsPanel.add(cancelButton);

        return buttonsPanel;
    }

    /**
     * Takes either an ActionEvent, whose action command is used, or any other object, whose
     * toString is used. A null or unknown command stores nothing, but the dialog still hides and
     * disposes.
     */
    private void windowAction(Object actionCommand) {
        String cmd = null;
        if (actionCommand != null) {
            if (actionCommand instanceof ActionEvent) {
                cmd = ((ActionEvent) actionCommand).getActionCommand();
            } else {
                cmd = actionCommand.toString();
            }
        }
        if (cmd != null) {
            if (cmd.equals(CMD_CANCEL)) {
                userName = null;
                password = null;
                canceled = true;
            } else if (cmd.equals(CMD_LOGIN)) {
                // Values are copied from the fields at the moment of the click; the char array
                // from getPassword becomes a String.
                userName = userNameTextField.getText();
                password = new String(passwordField.getPassword());
            }
        }
        // Hiding comes first; for a modal dialog this lets the blocked setVisible(true) call
        // return, after which the caller reads the getters.
        setVisible(false);
        dispose();
    }

    /**
     * Shows the dialog against a hidden frame for standalone testing.
     */
    public static void main(String[] args) {
        // Run alone, the dialog's labels come from the editor's strings bundle.
        JGraphEditorResources.addBundles(new String[] { "com.briberia.medit.strings" });
        JFrame frame = new JFrame();
        frame.setTitle("Debugging frame");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(false);

        JDialog dialog = new LoginDialog(frame, true);
        // Either way the dialog closes, the JVM exits.
        dialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }

            @Override
            public void windowClosed(WindowEvent e) {
                System.exit(0);
            }
        });

        dialog.pack();
        dialog.setVisible(true);
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Sets both the field and the stored name and locks the field. A later login rereads the same
     * text from the field, while cancel still resets userName to null.
     */
    public void forceUserName(String username) {
        userNameTextField.setText(username);
        userNameTextField.setEnabled(false);
        userNameTextField.setEditable(false);
        this.userName = username;
    }
}
