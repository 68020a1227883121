package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.widget.CustomizableModel;

/**
 * Model of an under-monitor display (UMD) widget: its text and how its alarm colour latches.
 */
public class UMDAlarmModel extends CustomizableModel {
    private static final long serialVersionUID = 1L;

    /** When the alarm colour of the UMD comes back to normal. */
    public enum LatchColorMode {
        NONE, LATCH_UNTIL_ACKNOWLEDGED, LATCH_UNTIL_CLEARED
    }

    private String text = "";

    private LatchColorMode latchColorMode = LatchColorMode.NONE;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public LatchColorMode getLatchColorMode() {
        return latchColorMode;
    }

    public void setLatchColorMode(LatchColorMode latchColorMode) {
        this.latchColorMode = latchColorMode;
    }
}
