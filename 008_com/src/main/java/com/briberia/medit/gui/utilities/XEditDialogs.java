package com.briberia.medit.gui.utilities;

import com.jgraph.pad.dialog.JGraphpadDialogs;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The editor's dialogs: the framework's, plus titled and icon confirmations, plain messages and
 * option dialogs. Installed as the shared instance when first asked for.
 */
public class XEditDialogs extends JGraphpadDialogs {

    private static XEditDialogs instance;

    protected XEditDialogs() {
    }

    public static synchronized XEditDialogs getSharedInstance() {
        if (instance == null) {
            instance = new XEditDialogs();
            setSharedInstance(instance);
        }
        return instance;
    }

    public void messageDialog(Component parent, String message, int messageType) {
        JOptionPane.showMessageDialog(parent, message, null, messageType);
    }

    /**
     * Like confirmDialog, with a title and an icon.
     */
    public boolean confirmDialog(Component parent, String title, String message, boolean yesNo,
            boolean allowCancel, Icon icon) throws CancelException {
        int option = allowCancel ? JOptionPane.YES_NO_CANCEL_OPTION
                : (yesNo ? JOptionPane.YES_NO_OPTION : JOptionPane.OK_CANCEL_OPTION);
        int result = JOptionPane.showConfirmDialog(parent, message, title, option,
                JOptionPane.QUESTION_MESSAGE, icon);
        if (allowCancel && (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION))
            throw new CancelException();
        return result == JOptionPane.YES_OPTION;
    }

    /**
     * JOptionPane.showOptionDialog in a dialog that is resizable when asked; returns the index of
     * the option chosen, or JOptionPane.CLOSED_OPTION.
     */
    public static int showOptionDialog(Component parent, Object message, String title, int optionType,
            int messageType, Icon icon, Object[] options, Object initialValue, boolean resizable) {
        JOptionPane pane = new JOptionPane(message, messageType, optionType, icon, options, initialValue);
        JDialog dialog = pane.createDialog(parent, title);
        dialog.setResizable(resizable);
        dialog.setVisible(true);
        dialog.dispose();
        Object selected = pane.getValue();
        if (selected == null)
            return JOptionPane.CLOSED_OPTION;
        if (options == null)
            return selected instanceof Integer ? (Integer) selected : JOptionPane.CLOSED_OPTION;
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(selected))
                return i;
        }
        return JOptionPane.CLOSED_OPTION;
    }
}
