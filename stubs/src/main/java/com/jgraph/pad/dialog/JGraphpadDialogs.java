/*
 * Stand-in for the JGraphpad editor framework's dialogs (com.jgraph.pad.dialog, not served by any
 * registry): the members the layout editor calls, on JOptionPane.
 */
package com.jgraph.pad.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

public class JGraphpadDialogs {

    /** Thrown when the user cancels a dialog that offers cancel. */
    public static class CancelException extends Exception {
        private static final long serialVersionUID = 1L;

        public CancelException() {
            super("cancelled");
        }
    }

    private static JGraphpadDialogs sharedInstance = new JGraphpadDialogs();

    protected JGraphpadDialogs() {
    }

    public static JGraphpadDialogs getSharedInstance() {
        return sharedInstance;
    }

    protected static void setSharedInstance(JGraphpadDialogs dialogs) {
        sharedInstance = dialogs;
    }

    public void errorDialog(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, null, JOptionPane.ERROR_MESSAGE);
    }

    public void informationDialog(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, null, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Asks a yes/no question (or OK/cancel when yesNo is false); with allowCancel a cancel
     * button is added, and choosing it, or closing the dialog, throws CancelException.
     */
    public boolean confirmDialog(Component parent, String message, boolean yesNo, boolean allowCancel)
            throws CancelException {
        int option = allowCancel ? JOptionPane.YES_NO_CANCEL_OPTION
                : (yesNo ? JOptionPane.YES_NO_OPTION : JOptionPane.OK_CANCEL_OPTION);
        int result = JOptionPane.showConfirmDialog(parent, message, null, option);
        if (allowCancel && (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION))
            throw new CancelException();
        return result == JOptionPane.YES_OPTION;
    }

    public String valueDialog(String message) {
        return JOptionPane.showInputDialog(message);
    }
}
