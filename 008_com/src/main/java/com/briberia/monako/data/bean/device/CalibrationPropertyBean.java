package com.briberia.monako.data.bean.device;

/**
 * A calibration of a device or card.
 */
public class CalibrationPropertyBean extends AbstractProperty {

    public static final String TAG = "calibration";

    public String tag() {
        return TAG;
    }
}
