/*
 * Keeps the text of up to 33 slot lines and two headline labels, and rebuilds the slot panel from
 * that text on every change. Every screen change goes through onScreen, so a remote caller on
 * another thread blocks until the event thread has applied it. The upgrade prompt and the reboot
 * wait share the dashboard's own monitor. notifyOfUpdate and waitForReboot reset their flag, show
 * their buttons and wait until a button handler, or a remote updateAborted or confirmReboot call,
 * sets the flag and calls notifyAll.
 */
package com.briberia.monako.update.manager.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Full screen window of one display head that shows the progress of an update: a global
 * message, a detailed message and one line a slot. It prompts for the upgrade and for the
 * reboot. Driven remotely through {@link UpdateDashboardMBean}.
 */
public class UpdateDashboard extends JFrame implements UpdateDashboardMBean {

    private static final long serialVersionUID = 1L;

    /** Table cell shown before a "please wait" text. */
    public static final String waitImg = "<td><font size=\"+2\">&#8987;</font></td>";

    /**
     * The slot number is the array index, so 33 entries cover slots 0 to 32, which takes in the
     * last frame B slot on frame model 3 (slot 32, shown as "frame B slot 16").
     */
    private static final int SLOTS = 33;

    private final JLabel globalLabel = new JLabel("", SwingConstants.CENTER);
    private final JLabel detailLabel = new JLabel("", SwingConstants.CENTER);
    private final JLabel[] slotLabels = new JLabel[SLOTS];
    /**
     * A null entry means the slot has no line; showSlots adds a label only for the entries that
     * are not null.
     */
    private final String[] slotMessages = new String[SLOTS];
    private final JPanel slotPanel = new JPanel(new GridLayout(0, 1));
    private final JPanel buttonPanel = new JPanel();
    private final JButton upgradeButton = new JButton("Upgrade");
    private final JButton cancelButton = new JButton("Cancel");
    private final JButton rebootButton = new JButton("Reboot");

    /** Answer to the pending upgrade prompt, null while none is given. */
    private Boolean answer;
    private boolean rebootConfirmed;

    public UpdateDashboard(GraphicsConfiguration gc, Rectangle bounds) {
        super(gc);
        // Swing refuses setUndecorated once the frame is displayable, so it must come before the
        // frame is shown or packed.
        setUndecorated(true);
        setBounds(bounds);
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        globalLabel.setFont(globalLabel.getFont().deriveFont(Font.BOLD, 24f));
        for (int i = 0; i < SLOTS; i++) {
            slotLabels[i] = new JLabel();
        }
        JPanel top = new JPanel(new GridLayout(2, 1));
        top.add(globalLabel);
        top.add(detailLabel);
        slotPanel.setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 40));
        buttonPanel.add(upgradeButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(rebootButton);
        // Button handlers run on the event thread and end a pending notifyOfUpdate by setting the
        // answer under the monitor.
        upgradeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                answer(Boolean.TRUE);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                answer(Boolean.FALSE);
            }
        });
        rebootButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confirmReboot();
            }
        });
        getContentPane().setBackground(Color.WHITE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(slotPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // The dashboard starts with no buttons; only a prompt or a reboot wait shows them.
        showButtons(false, false);
    }

    /**
     * The name of a slot as the user reads it; on frame model 3 (a main frame A and an expansion
     * frame B of 16 slots each) slots above 16 are in frame B.
     */
    public static String getSlotPrefix(String frameModelId, int slot) {
        // Worked example on model "3": slot 17 gives "frame B slot 1" and slot 16 gives "frame A
        // slot 16"; on any other model slot 17 stays "slot 17".
        if ("3".equals(frameModelId)) {
            return slot > 16 ? "frame B slot " + (slot - 16) : "frame A slot " + slot;
        }
        return "slot " + slot;
    }

    /**
     * Does nothing; a caller only needs the call to reach the bean.
     */
    public void poke() {
    }

    public void setGlobalMessage(String message) {
        // Both labels get the same text.
        setGlobalMessage(message, message);
    }

    public void setGlobalMessage(final String message, final String detailedMessage) {
        onScreen(new Runnable() {
            public void run() {
                globalLabel.setText(html(message));
                detailLabel.setText(html(detailedMessage));
                showWhenSet(message);
            }
        });
    }

    public void setSlotMessage(final int slot, final String message) {
        onScreen(new Runnable() {
            public void run() {
                // A slot outside 0 to 32 throws an index exception here; off the event thread
                // onScreen turns it into an IllegalStateException for the caller.
                slotMessages[slot] = message;
                showSlots();
                showWhenSet(message);
            }
        });
    }

    public void clearAllSlot() {
        onScreen(new Runnable() {
            public void run() {
                for (int i = 0; i < SLOTS; i++) {
                    slotMessages[i] = null;
                }
                showSlots();
            }
        });
    }

    public void clearGlobalMessage() {
        // Null empties both labels, and showWhenSet leaves the window as it is.
        setGlobalMessage(null, null);
    }

    public void clearSlotMessage(int slot) {
        setSlotMessage(slot, null);
    }

    public void setVisible(final boolean visible) {
        // On the event thread the frame is changed at once, because invokeAndWait may not be
        // called from that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            super.setVisible(visible);
            return;
        }
        onScreen(new Runnable() {
            public void run() {
                // Calls the JFrame method, not this override, so it does not loop back into
                // onScreen.
                UpdateDashboard.super.setVisible(visible);
            }
        });
    }

    public boolean notifyOfUpdate() {
        synchronized (this) {
            // Clears an answer left over from an earlier prompt or from updateAborted, so the wait
            // below does not end at once.
            answer = null;
        }
        // Called outside the monitor: the button handler needs the monitor to answer, and holding
        // it across invokeAndWait could block the event thread for good.
        showButtons(true, false);
        synchronized (this) {
            // The loop also covers the notifyAll from confirmReboot and spurious wakeups; only a
            // set answer ends it.
            while (answer == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupted wait counts as a cancel and returns false.
                    answer = Boolean.FALSE;
                }
            }
        }
        showButtons(false, false);
        return answer.booleanValue();
    }

    public void updateAborted() {
        // Ends a pending prompt as a cancel; without one, the FALSE stays until the next
        // notifyOfUpdate resets it.
        answer(Boolean.FALSE);
        showButtons(false, false);
    }

    public void waitForReboot() {
        synchronized (this) {
            // A confirmation from before this wait does not count.
            rebootConfirmed = false;
        }
        showButtons(false, true);
        synchronized (this) {
            while (!rebootConfirmed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait without a confirmation, and the buttons are
                    // hidden as usual.
                    break;
                }
            }
        }
        showButtons(false, false);
    }

    public synchronized void confirmReboot() {
        rebootConfirmed = true;
        notifyAll();
    }

    private synchronized void answer(Boolean value) {
        answer = value;
        notifyAll();
    }

    /** A message that is set shows the dashboard (as the proxy assumes); clearing one does not. */
    private void showWhenSet(String message) {
        // This is only called from runnables on the event thread, so the JFrame method is called
        // directly.
        if (message != null && !isVisible())
            super.setVisible(true);
    }

    private void showButtons(final boolean prompt, final boolean reboot) {
        onScreen(new Runnable() {
            public void run() {
                upgradeButton.setVisible(prompt);
                cancelButton.setVisible(prompt);
                rebootButton.setVisible(reboot);
            }
        });
    }

    private void showSlots() {
        // Read again on every rebuild, so a changed property shows at the next message.
        String frameModelId = System.getProperty("com.briberia.monako.konnector.FrameModelId");
        // The panel is rebuilt from scratch, so slot lines always appear in slot order, whatever
        // order the messages came in.
        slotPanel.removeAll();
        for (int i = 0; i < SLOTS; i++) {
            if (slotMessages[i] != null) {
                slotLabels[i].setText("<html><table><tr><td><b>" + getSlotPrefix(frameModelId, i)
                        + "</b>&nbsp;</td>" + cell(slotMessages[i]) + "</tr></table></html>");
                slotPanel.add(slotLabels[i]);
            }
        }
        // Without revalidate and repaint the changed children of the panel are not laid out and
        // drawn again.
        slotPanel.revalidate();
        slotPanel.repaint();
    }

    /** Slot messages may bring their own table cells ("<td>...</td>"). */
    private static String cell(String message) {
        // Example: "<td>installed software:</td><td>2.9</td>" is kept as it is, while "Upgrade
        // needed" becomes "<td>Upgrade needed</td>".
        return message.startsWith("<td>") ? message : "<td>" + message + "</td>";
    }

    private static String html(String text) {
        return text == null ? "" : "<html>" + text + "</html>";
    }

    /** Swing is changed on the event thread only; remote calls wait until it is done. */
    private static void onScreen(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the caller; the change may still be applied later
            // on the event thread.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // An exception thrown by the runnable on the event thread reaches the caller with its
            // cause.
            throw new IllegalStateException(e.getCause());
        }
    }
}
