package com.briberia.monako.data.bean.device;

/**
 * A control of a device or card.
 */
public class ControlPropertyBean extends AbstractProperty {

    public static final String TAG = "control";

    public String tag() {
        return TAG;
    }
}
