package com.briberia.icontrol.widget.umd;

import javax.swing.JComponent;

/**
 * Told each time the text a UMD cycles through changes. The implementation is named by the system
 * property "com.briberia.icontrol.widget.umd.CyclingListener".
 */
public interface CyclingListenerInterface {
    void textUpdated(String newText, JComponent component);
}
