/*
 * Registers one constant per pcode interface and reads all of its other properties by reflection
 * from that interface's public static fields, so adding an opcode takes one line here plus the
 * constants in the interface. Lookup works either by literal, through the commons-lang name
 * registry, or by packed opcode, through a scan of the list. PCodeHelper.reverseBinary uses the
 * packed lookup to pick the interface for each header, and help and getPrototype turn the
 * signatures into text.
 */
package com.briberia.monako.command.dictionary;

import java.util.List;

import org.apache.commons.lang.enums.Enum;

/**
 * The opcodes of the dictionary, one per pcode interface, named by the interface's OPCODE_LITERAL.
 */
public final class OpcodeEnum extends Enum {

    private static final long serialVersionUID = 1L;

    // @opcodes-begin
    public static final OpcodeEnum SET_WINDOW_LAYOUT = new OpcodeEnum(SetWindowLayout.class);
    /**
     * The registered name comes from the interface's OPCODE_LITERAL, so getEnum(String) finds a
     * constant by that literal whatever its field here is called.
     */
    public static final OpcodeEnum SET_SYSTEM_FRAME_RATE = new OpcodeEnum(SetSystemFrameRate.class);
    public static final OpcodeEnum SET_STREAMING_SOURCE = new OpcodeEnum(SetStreamingSource.class);
    public static final OpcodeEnum SET_LOUDNESS_MEASUREMENT_PARAMETERS = new OpcodeEnum(
            SetLoudnessMeasurementCalibration.class);
    public static final OpcodeEnum SET_DEVICE_REGISTER = new OpcodeEnum(SetDeviceRegister.class);
    public static final OpcodeEnum FORCE_CARD_REBOOT = new OpcodeEnum(ForceCardReboot.class);
    public static final OpcodeEnum ENABLE_LED = new OpcodeEnum(EnableLED.class);
    public static final OpcodeEnum SEND_IR_COMMAND = new OpcodeEnum(SendIRCommand.class);
    public static final OpcodeEnum SAVE_CARD_CONFIG = new OpcodeEnum(SaveCardConfig.class);
    public static final OpcodeEnum SET_AUDIO_MONITORING_SOURCE = new OpcodeEnum(SetAudioMonitoringSource.class);
    public static final OpcodeEnum SET_CHANNEL_LINEUP = new OpcodeEnum(SetChannelLineup.class);
    public static final OpcodeEnum SET_INPUT_HDR = new OpcodeEnum(SetInputHDR.class);
    public static final OpcodeEnum SET_XPOINT = new OpcodeEnum(SetXPoint.class);
    public static final OpcodeEnum SET_LOUDNESS_PROBES = new OpcodeEnum(SetLoudnessProbes.class);
    public static final OpcodeEnum ACTIVATE_PROBING = new OpcodeEnum(ActivateProbing.class);
    public static final OpcodeEnum SET_MEASUREMENT_CALIBRATION = new OpcodeEnum(SetMeasurementCalibration.class);
    public static final OpcodeEnum SET_TR101290_CALIBRATION = new OpcodeEnum(SetTR101290Calibration.class);
    public static final OpcodeEnum SET_BLACK_FREEZE_ZONE = new OpcodeEnum(SetBlackFreezeZone.class);
    public static final OpcodeEnum SET_STREAMING_LICENSE = new OpcodeEnum(SetStreamingLicense.class);
    public static final OpcodeEnum SET_HEAD_RESOLUTION = new OpcodeEnum(SetHeadResolution.class);
    public static final OpcodeEnum SET_HEAD_ATTRIBUTES = new OpcodeEnum(SetHeadAttributes.class);
    public static final OpcodeEnum SET_WINDOW_ATTRIBUTES = new OpcodeEnum(SetWindowAttributes.class);
    public static final OpcodeEnum SET_DVI_HEAD_ALIGNMENT = new OpcodeEnum(SetDVIHeadAlignment.class);
    public static final OpcodeEnum SET_VGA_HEAD_ALIGNMENT = new OpcodeEnum(SetVGAHeadAlignment.class);
    public static final OpcodeEnum SET_DVI_BACKGROUND_ATTRIBUTES = new OpcodeEnum(SetDVIBackgoundAttributes.class);
    public static final OpcodeEnum SET_HEAD_COLOR_SATURATION = new OpcodeEnum(SetHeadColorSaturation.class);
    public static final OpcodeEnum SET_HEAD_B_C_G = new OpcodeEnum(SetHeadBrightnessContrastGamma.class);
    // @opcodes-end

    private final Class<?> pcodeInterface;
    private final byte opcodeClass;
    private final byte opcodeId;
    private final String description;
    private final ArgumentSignature[] signatures;

    /**
     * Passing the literal to the commons-lang Enum constructor registers the constant under that
     * name; a second constant with the same literal throws IllegalArgumentException while the
     * class initializes.
     */
    private OpcodeEnum(Class<?> pcodeInterface) {
        super(constant(pcodeInterface, "OPCODE_LITERAL").toString());
        this.pcodeInterface = pcodeInterface;
        // Field.get boxes a static byte field as a Byte; a field of any other type would fail this
        // cast.
        this.opcodeClass = ((Byte) constant(pcodeInterface, "OPCODE_CLASS")).byteValue();
        this.opcodeId = ((Byte) constant(pcodeInterface, "OPCODE_ID")).byteValue();
        this.description = (String) constant(pcodeInterface, "OPCODE_DESCRIPTION");
        this.signatures = (ArgumentSignature[]) constant(pcodeInterface, "ARGS_SIGNATURES");
    }

    /**
     * getField also finds public fields inherited from superinterfaces, and get(null) reads a
     * static field; any lookup failure becomes an IllegalStateException, which stops the whole
     * class from initializing.
     */
    private static Object constant(Class<?> type, String name) {
        try {
            return type.getField(name).get(null);
        } catch (Exception e) {
            throw new IllegalStateException(type.getName() + " lacks " + name, e);
        }
    }

    /**
     * @return the opcode of that literal (any case), or null
     */
    public static OpcodeEnum getEnum(String literal) {
        // Upper-cases the literal first, so "enable_led" finds ENABLE_LED.
        return literal == null ? null : (OpcodeEnum) getEnum(OpcodeEnum.class, literal.toUpperCase());
    }

    /**
     * @return the opcode of that class and id, or null
     */
    public static OpcodeEnum getEnum(short opcode) {
        // Scans in declaration order and returns the first constant whose packed opcode matches,
        // so if two interfaces shared a class and an id, the earlier one would win.
        for (Object o : getEnumList()) {
            if (((OpcodeEnum) o).getOpcode() == opcode) {
                return (OpcodeEnum) o;
            }
        }
        return null;
    }

    public static List getEnumList() {
        return getEnumList(OpcodeEnum.class);
    }

    public Class<?> getPcodeInterface() {
        return pcodeInterface;
    }

    public byte getOpcodeClass() {
        return opcodeClass;
    }

    public byte getOpcodeId() {
        return opcodeId;
    }

    public short getOpcode() {
        // Recomputed on each call; the 0x0A and 0x04 of ENABLE_LED give 0x0A04.
        return PCodeHelper.encodeOpcode(opcodeClass, opcodeId);
    }

    public String getOpcodeDescription() {
        return description;
    }

    public ArgumentSignature[] getArgumentSignatures() {
        return signatures;
    }

    /**
     * @return the literal followed by each argument as name:TYPE, in order
     */
    public String getPrototype() {
        // For FORCE_CARD_REBOOT the result ends with " action:BYTE", with each signature in
        // ARGS_SIGNATURES order.
        StringBuilder prototype = new StringBuilder(getName());
        for (ArgumentSignature signature : signatures) {
            prototype.append(' ').append(signature.getLiteral()).append(':').append(signature.getType());
        }
        return prototype.toString();
    }

    /**
     * @return the description, the prototype and one line per argument
     */
    public String help() {
        // Bytes print as decimal numbers, so ENABLE_LED starts "ENABLE_LED [10.4]: " before its
        // description, the indented prototype and one indented line per argument.
        StringBuilder help = new StringBuilder(getName()).append(" [").append(opcodeClass).append('.')
                .append(opcodeId).append("]: ").append(description).append("\n   ").append(getPrototype());
        for (ArgumentSignature signature : signatures) {
            help.append("\n      ").append(signature.getLiteral()).append(" (").append(signature.getType())
                    .append("): ").append(signature.getDescription());
        }
        return help.toString();
    }
}
