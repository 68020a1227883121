/*
 * Turns text-update notifications from widgets into at most one repaint of the focused graph per
 * 200 ms tick. textUpdated only raises a volatile flag, and a task on a shared daemon timer polls
 * that flag, repaints when the current context is a layout task panel, and then clears it.
 */
package com.briberia.medit.util;

import com.jgraph.pad.util.JGraphpadFocusManager;
import com.briberia.icontrol.widget.umd.CyclingListenerInterface;
import com.briberia.medit.ContextManager;
import com.briberia.medit.framework.MEditTaskPanel;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;

import org.jgraph.JGraph;

/**
 * Widget listener class used to force the repainting of the center zone in
 * edition mode.
 * 
 * 
 */
public class CyclingListenerImpl implements CyclingListenerInterface {

    /**
     * All instances share one daemon timer thread.
     */
    private static final Timer SHARED_TIMER = new Timer("CyclingListenerImplTimer", true);

    /**
     * Every instance schedules its own task on this single timer thread, so one task's slow check
     * delays the ticks of the other instances.
     */
    private Timer timer = SHARED_TIMER;

    /**
     * Written on the caller's thread by textUpdated and read on the timer thread, hence volatile.
     */
    private volatile boolean mustRepaint = false;

    public CyclingListenerImpl() {
        // Runs at once and then every 200 ms, so several updates between two ticks produce a
        // single repaint.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                if (mustRepaint) {
                    JGraph g = JGraphpadFocusManager.getCurrentGraphFocusManager().getFocusedGraph();
                    Object context = ContextManager.getInstance().getCurrentContext();
                    if (context instanceof MEditTaskPanel && ((MEditTaskPanel) context).isLayoutTaskPanel()
                          && g != null) {
                        g.repaint();
                    }
                    // Cleared even when no repaint was done, so updates made outside a layout task
                    // panel are dropped rather than replayed later.
                    mustRepaint = false;
                }
            }
        }, 0, 200);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.briberia.icontrol.widget.umd.CyclingListenerInterface#textUpdated(java.lang.String,
     *      javax.swing.JComponent)
     */
    public void textUpdated(String newText, JComponent component) {
        mustRepaint = true;
    }
}
