package com.briberia.monako.data;

import com.briberia.monako.command.dictionary.SetOptionPCode;

public interface Option extends StateProperty, ProbingProperty {

    /**
     * Command literals: one for device registers, one for streaming licenses.
     */
    static final String OPTION_PCODE_LITERAL = "SET_DEVICE_REGISTER";
    static final String OPTION_PCODE_STREAMING_LITERAL = "SET_STREAMING_LICENSE";

    /**
     * An option is identified by the literal value, not the constant name. For example,
     * STEREOSCOPIC_OPTION_ID is "3D".
     */
    static final String NINETY_DEGREEE_DISPLAY_ROTATION_OPTION_ID = "ninetyDegreeDisplayRotation";
    static final String STEREOSCOPIC_OPTION_ID = "3D";
    static final String DUAL_HEAD_DISPLAY_OPTION_ID = "dualOutputOption";
    static final String ADDITIONAL_HEAD_OPTION_ID = "additionalHead";

    static final String KIP_ACTIVATION_VM_ID = "VmActivation";
    static final String KIP_HD_SD_H265_ID = "HDSDH265Decode";
    static final String KIP_4K_H265_ID = "4KUHDH265Decode";
    static final String KIP_UNCOMPRESSED_DECODE_ID = "UncompressedDecode";

    /**
     * Raw state values for isActive(): 1 is active, 0 is inactive.
     */
    public static final byte RAW_ACTIVE_STATE = 1;
    public static final byte RAW_INACTIVE_STATE = 0;

    /**
     * Get the option writable register name.
     * 
     * @return the option writable register name .
     */
    public abstract String getOptionCode();

    public boolean isDynamicCode();

    /**
     * If so this option has been enabled.
     * 
     * @return true if enable, false otherwise.
     */
    public abstract boolean isActive();

    /**
     * Get the device identification number to which this option is attached.
     * 
     * @return the device identification number to which this option is attached.
     */
    public abstract int getDeviceId();

    /**
     * Register id, distinct from the register name returned by getOptionCode().
     */
    public abstract int getRegisterId();

    /**
     * Answer if this option is configured through registry software options or not (note the same id option could be either a hardware or a software
     * option depending of the option name or the device model to which it is attached).
     * 
     * @return true if this option is configured through registry software options, false otherwise.
     */
    public abstract boolean isSoftwareOption();

    /**
     * Get the setter command template related to this option.
     * 
     * @return the setter command template related to this option.
     */
    public abstract SetOptionPCode getOptionSetterCommandTemplate();
}
