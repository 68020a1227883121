package com.briberia.medit.event;

/**
 * Told when the editor switches from one task (context) to another: first that the switch is
 * about to happen, then that it happened.
 */
public interface ContextChangeListener {

    void contextAboutToChange(ContextChangeEvent p_event);

    void contextChanged(ContextChangeEvent p_event);
}
