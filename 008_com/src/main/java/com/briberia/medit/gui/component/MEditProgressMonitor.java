/*
 * A JDialog owned by the parent's window is wrapped here. The worker updates labels and bar mostly
 * through methods that post the Swing change with invokeLater, while closed, canceled and note are
 * volatile so both threads read current values. Because the dialog is modal, the thread calling
 * showProgress stays inside setVisible until close disposes the dialog. A close that runs ahead of
 * the opening is caught by the closed flag together with the window-opened listener.
 */
package com.briberia.medit.gui.component;

import com.briberia.commons.store.ProgressMonitorInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Modal progress dialog for work done on another thread: {@link #showProgress()} blocks until the
 * worker calls {@link #close()} (or returns at once if it already has). With min == max the bar
 * is indeterminate. A cancellable monitor has a Cancel button that marks it cancelled and tells
 * the cancel listener; the worker polls {@link #isCanceled()}.
 */
public class MEditProgressMonitor implements ProgressMonitorInterface {

    private final JDialog dialog;
    private final JLabel noteHeaderLabel = new JLabel();
    private final JLabel noteLabel = new JLabel();
    private final JProgressBar bar;
    private volatile boolean canceled;
    private volatile boolean closed;
    private volatile String note;
    private ActionListener cancelListener;

    public MEditProgressMonitor(Component parent, Object message, String note, int min, int max) {
        // Defaults: no note header, no icon, cancellable.
        this(parent, message, "", note, min, max, null, true);
    }

    public MEditProgressMonitor(Component parent, Object message, String note, int min, int max, boolean cancellable) {
        this(parent, message, "", note, min, max, null, cancellable);
    }

    public MEditProgressMonitor(Component parent, Object message, String noteHeader, String note, int min, int max,
            Icon icon, boolean cancellable) {
        // A null parent gives an ownerless dialog; a component that is not a window lends its
        // enclosing window, which may itself be null.
        Window owner = parent == null ? null
                : parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        dialog = new JDialog(owner, String.valueOf(message), JDialog.DEFAULT_MODALITY_TYPE);
        // The close box does nothing, so the user cannot dismiss the dialog; it ends when close()
        // is called.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        bar = new JProgressBar(min, max);
        // E.g. min 0 and max 0 give an indeterminate bar, min 0 and max 100 a determinate one.
        bar.setIndeterminate(max <= min);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel labels = new JPanel(new BorderLayout(5, 5));
        labels.add(new JLabel(String.valueOf(message), icon, JLabel.LEADING), BorderLayout.NORTH);
        labels.add(noteHeaderLabel, BorderLayout.CENTER);
        labels.add(noteLabel, BorderLayout.SOUTH);
        panel.add(labels, BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        if (cancellable) {
            JButton cancel = new JButton("Cancel");
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Set before the listener runs, so a listener that checks isCanceled() already
                    // sees true; the dialog stays open until the worker notices and calls close().
                    canceled = true;
                    if (cancelListener != null)
                        cancelListener.actionPerformed(e);
                }
            });
            JPanel buttons = new JPanel();
            buttons.add(cancel);
            panel.add(buttons, BorderLayout.SOUTH);
        }
        dialog.getContentPane().add(panel);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // a close() that came before the dialog opened
                if (closed)
                    dialog.dispose();
            }
        });
        // These post the label texts to the event thread, so the labels fill in once those events
        // run.
        setNoteHeader(noteHeader);
        setNote(note);
    }

    /** Shows the dialog and blocks until close(). */
    public void showProgress() {
        // Returns when the worker has already finished; otherwise this call would block with
        // nothing left to close the dialog.
        if (closed)
            return;
        dialog.pack();
        // The width is at least 400 pixels; the height stays as packed.
        dialog.setSize(Math.max(400, dialog.getWidth()), dialog.getHeight());
        dialog.setLocationRelativeTo(dialog.getOwner());
        // Blocks here on the modal dialog until it is disposed.
        dialog.setVisible(true);
    }

    public void close() {
        // Set before the dispose is posted, so a showProgress() not yet begun returns at once, and
        // if the dispose runs before the dialog opens the opened listener disposes it then.
        closed = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.dispose();
            }
        });
    }

    public boolean isClose() {
        return closed;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCancelActionListener(ActionListener listener) {
        this.cancelListener = listener;
    }

    public void setNoteHeader(final String header) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                noteHeaderLabel.setText(header);
            }
        });
    }

    public void setNote(final String aNote) {
        // Stored at once so getNote() returns the latest value even before the label is updated.
        note = aNote;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                noteLabel.setText(aNote);
            }
        });
    }

    public String getNote() {
        return note;
    }

    public void setIndeterminate(final boolean indeterminate) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bar.setIndeterminate(indeterminate);
            }
        });
    }

    public void setMaximum(int maximum) {
        // Unlike most setters here, this changes the bar directly on the calling thread.
        bar.setMaximum(maximum);
    }

    public int getMaximum() {
        return bar.getMaximum();
    }

    public void setProgress(final int value) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bar.setValue(value);
            }
        });
    }

    /**
     * Read and add both run on the event thread, so posted steps accumulate in order; e.g. value
     * 10 plus steps 5 and 5 ends at 20, and the bar's model clamps the value to its range.
     */
    public void increaseProgress(final int step) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bar.setValue(bar.getValue() + step);
            }
        });
    }
}
