package com.briberia.monako.command.dictionary;

/**
 *         This interface holds constants and methods defining the
 *         WINDOW LAYOUT command.
 *         <p>
 *         Used to create a window on a display
 */
public interface SetWindowLayout extends HeadPcode, LayoutPCode {

    /** Factor for the cropping values conversion. */
    int CROPPING_MULTIPLY_FACTOR = 0x400;

    /** value for the Opcode class attribute. */
    byte OPCODE_CLASS = 0x14;
    /** value for the Opcode identifier attribute. */
    byte OPCODE_ID = 0x03;
    /** Opcode literal. */
    String OPCODE_LITERAL = "SET_WINDOW_LAYOUT";
    /** Opcode description. */
    String OPCODE_DESCRIPTION = "set window layout";
    /** Opcode. built from adequate values. */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    /**
     * Each literal pairs with the description and signature of the same prefix below. Keep all
     * three lists in step when adding a field.
     */
    String ID_NO_LITERAL = "id_no";
    String SOURCE_SLOT_ID_LITERAL = "source_slot_id";
    String INPUT_NO_LITERAL = "input_no";
    String OUT_H_DIMENSION_LITERAL = "out_h_dimension";
    String OUT_V_DIMENSION_LITERAL = "out_v_dimension";
    String OUT_H_POSITION_LITERAL = "out_h_position";
    String OUT_V_POSITION_LITERAL = "out_v_position";
    String DE_INTERLACE_LITERAL = "de_interlace";
    String DE_INTERLACE_FACTOR_LITERAL = "de_interlace_factor";
    String IN_H_CROP_START_LITERAL = "in_h_crop_start";
    String IN_H_CROP_END_LITERAL = "in_h_crop_end";
    String IN_V_CROP_START_LITERAL = "in_v_crop_start";
    String IN_V_CROP_END_LITERAL = "in_v_crop_end";
    String SANDBOX_H_DIMENSION_LITERAL = "sandbox_h_dimension";
    String SANDBOX_V_DIMENSION_LITERAL = "sandbox_v_dimension";
    String WIDGET_H_DIMENSION_LITERAL = "widget_h_dimension";
    String WIDGET_V_DIMENSION_LITERAL = "widget_v_dimension";
    String WIDGET_H_POSITION_LITERAL = "widget_h_position";
    String WIDGET_V_POSITION_LITERAL = "widget_v_position";
    String STEREO_MODE_LITERAL = "stereo_mode";

    String ID_NO_DESCRIPTION = "ID of the current window layout";
    String SOURCE_SLOT_ID_DESCRIPTION = "Slot ID of the Card from which input comes from";
    String INPUT_NO_DESCRIPTION = "video input number from specific input card";
    String OUT_H_DIMENSION_DESCRIPTION = "horizontal active dimension (pixel per line) of displayed video signal.";
    String OUT_V_DIMENSION_DESCRIPTION = "vertical active dimension (line per field for interlace and line per frame for progressive) of displayed video signal.";
    String OUT_H_POSITION_DESCRIPTION = "horizontal position (left pixel of window in display active definition) of displayed video signal.";
    String OUT_V_POSITION_DESCRIPTION = "Vertical position (upper line of window in display active definition) of displayed video signal.";
    String DE_INTERLACE_DESCRIPTION = "de-interlace: 0 = Automatic, 1 = no de-interlace, 2 = de-interlace, 3 = field merge, 4 = adaptative";
    /**
     * The range 0..1024 fits the SHORT used for this argument below, whose maximum is 32767.
     */
    String DE_INTERLACE_FACTOR_DESCRIPTION = "factor between 0 and 1024 for which de-interlacing is applied on interlace sources. 0 = always de-interlace, 1024 = de-interlace when requested output is higher than source. Default should be 1024";
    /**
     * The crop fields are SHORT, so any scaled value must stay within -32768..32767.
     */
    String IN_H_CROP_START_DESCRIPTION = "% of input image to crop on left side (x1024).";
    String IN_H_CROP_END_DESCRIPTION = "% of input image to crop on right side (x1024).";
    String IN_V_CROP_START_DESCRIPTION = "% of input image to crop on top (x1024).";
    String IN_V_CROP_END_DESCRIPTION = "% of input image to crop on bottom (x1024).";
    String SANDBOX_H_DIMENSION_DESCRIPTION = "Horizontal reserved space to display a window.";
    String SANDBOX_V_DIMENSION_DESCRIPTION = "Vertical reserved space to display a window.";
    String WIDGET_H_DIMENSION_DESCRIPTION = "Horizontal size of the widget.";
    String WIDGET_V_DIMENSION_DESCRIPTION = "Vertical size of the widget.";
    String WIDGET_H_POSITION_DESCRIPTION = "H Position where the widget components starts.";
    String WIDGET_V_POSITION_DESCRIPTION = "V Position where the widget components starts.";
    /**
     * The codes 0, 1 and 2 are the ordinals of StereoMode in declaration order.
     */
    String STEREO_MODE_DESCRIPTION = "This flag describes the stereoscopic intention of the window; 0:monoscopic, 1:left eye, 2:right eye.";

    /**
     * id_no is a signed byte, so an id of 200 is held as -56. getUnsignedId_no is documented to
     * give it back as 0..255.
     */
    ArgumentSignature ID_NO_ARGUMENT = new ArgumentSignature(ID_NO_LITERAL, ArgumentType.BYTE, ID_NO_DESCRIPTION);
    /**
     * source_slot_id and input_no are also signed bytes, so values above 127 read back negative
     * through their getters.
     */
    ArgumentSignature SOURCE_SLOT_ID_ARGUMENT = new ArgumentSignature(SOURCE_SLOT_ID_LITERAL, ArgumentType.BYTE,
            SOURCE_SLOT_ID_DESCRIPTION);
    ArgumentSignature INPUT_NO_ARGUMENT = new ArgumentSignature(INPUT_NO_LITERAL, ArgumentType.BYTE,
            INPUT_NO_DESCRIPTION);
    /**
     * The four output geometry fields are SHORT, which limits sizes and positions to 32767.
     */
    ArgumentSignature OUT_H_DIMENSION_ARGUMENT = new ArgumentSignature(OUT_H_DIMENSION_LITERAL, ArgumentType.SHORT,
            OUT_H_DIMENSION_DESCRIPTION);
    ArgumentSignature OUT_V_DIMENSION_ARGUMENT = new ArgumentSignature(OUT_V_DIMENSION_LITERAL, ArgumentType.SHORT,
            OUT_V_DIMENSION_DESCRIPTION);
    ArgumentSignature OUT_H_POSITION_ARGUMENT = new ArgumentSignature(OUT_H_POSITION_LITERAL, ArgumentType.SHORT,
            OUT_H_POSITION_DESCRIPTION);
    ArgumentSignature OUT_V_POSITION_ARGUMENT = new ArgumentSignature(OUT_V_POSITION_LITERAL, ArgumentType.SHORT,
            OUT_V_POSITION_DESCRIPTION);
    ArgumentSignature DE_INTERLACE_ARGUMENT = new ArgumentSignature(DE_INTERLACE_LITERAL, ArgumentType.BYTE,
            DE_INTERLACE_DESCRIPTION);
    /**
     * de_interlace takes modes 0..4 in one byte, while its factor needs a SHORT because 1024
     * exceeds a byte.
     */
    ArgumentSignature DE_INTERLACE_FACTOR_ARGUMENT = new ArgumentSignature(DE_INTERLACE_FACTOR_LITERAL,
            ArgumentType.SHORT, DE_INTERLACE_FACTOR_DESCRIPTION);
    ArgumentSignature IN_H_CROP_START_ARGUMENT = new ArgumentSignature(IN_H_CROP_START_LITERAL, ArgumentType.SHORT,
            IN_H_CROP_START_DESCRIPTION);
    ArgumentSignature IN_H_CROP_END_ARGUMENT = new ArgumentSignature(IN_H_CROP_END_LITERAL, ArgumentType.SHORT,
            IN_H_CROP_END_DESCRIPTION);
    ArgumentSignature IN_V_CROP_START_ARGUMENT = new ArgumentSignature(IN_V_CROP_START_LITERAL, ArgumentType.SHORT,
            IN_V_CROP_START_DESCRIPTION);
    ArgumentSignature IN_V_CROP_END_ARGUMENT = new ArgumentSignature(IN_V_CROP_END_LITERAL, ArgumentType.SHORT,
            IN_V_CROP_END_DESCRIPTION);
    ArgumentSignature SANDBOX_H_DIMENSION_ARGUMENT = new ArgumentSignature(SANDBOX_H_DIMENSION_LITERAL,
            ArgumentType.SHORT, SANDBOX_H_DIMENSION_DESCRIPTION);
    ArgumentSignature SANDBOX_V_DIMENSION_ARGUMENT = new ArgumentSignature(SANDBOX_V_DIMENSION_LITERAL,
            ArgumentType.SHORT, SANDBOX_V_DIMENSION_DESCRIPTION);
    ArgumentSignature WIDGET_H_DIMENSION_ARGUMENT = new ArgumentSignature(WIDGET_H_DIMENSION_LITERAL,
            ArgumentType.SHORT, WIDGET_H_DIMENSION_DESCRIPTION);
    ArgumentSignature WIDGET_V_DIMENSION_ARGUMENT = new ArgumentSignature(WIDGET_V_DIMENSION_LITERAL,
            ArgumentType.SHORT, WIDGET_V_DIMENSION_DESCRIPTION);
    ArgumentSignature WIDGET_H_POSITION_ARGUMENT = new ArgumentSignature(WIDGET_H_POSITION_LITERAL,
            ArgumentType.SHORT, WIDGET_H_POSITION_DESCRIPTION);
    ArgumentSignature WIDGET_V_POSITION_ARGUMENT = new ArgumentSignature(WIDGET_V_POSITION_LITERAL,
            ArgumentType.SHORT, WIDGET_V_POSITION_DESCRIPTION);
    /**
     * Stored as a raw byte. setStereoMode and getStereoMode give the enum view of the same 0..2
     * codes.
     */
    ArgumentSignature STEREO_MODE_ARGUMENT = new ArgumentSignature(STEREO_MODE_LITERAL, ArgumentType.BYTE,
            STEREO_MODE_DESCRIPTION);

    /**
     * The inherited destination slot and head number come first. The 22 entries then follow the
     * order of the setters below. Removing or moving an entry shifts the position of every later
     * argument in ARGUMENTS. A signature left out of this array is not part of ARGUMENTS at all.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, ID_NO_ARGUMENT,
            SOURCE_SLOT_ID_ARGUMENT, INPUT_NO_ARGUMENT, OUT_H_DIMENSION_ARGUMENT, OUT_V_DIMENSION_ARGUMENT,
            OUT_H_POSITION_ARGUMENT, OUT_V_POSITION_ARGUMENT, DE_INTERLACE_ARGUMENT, DE_INTERLACE_FACTOR_ARGUMENT,
            IN_H_CROP_START_ARGUMENT, IN_H_CROP_END_ARGUMENT, IN_V_CROP_START_ARGUMENT, IN_V_CROP_END_ARGUMENT,
            SANDBOX_H_DIMENSION_ARGUMENT, SANDBOX_V_DIMENSION_ARGUMENT, WIDGET_H_DIMENSION_ARGUMENT,
            WIDGET_V_DIMENSION_ARGUMENT, WIDGET_H_POSITION_ARGUMENT, WIDGET_V_POSITION_ARGUMENT, STEREO_MODE_ARGUMENT };

    /**
     * This must stay below ARGS_SIGNATURES. Using that field by simple name before its declaration
     * is an illegal forward reference.
     */
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * Narrowing keeps only the low 16 bits of the computed size.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    /**
     * Sets the value for the head_no attribute.
     * 
     * @param headNo
     */
    void setHead_no(byte headNo);

    /**
     * @return value for the head_no attribute
     */
    byte getHead_no();

    /**
     * Sets the value for the id_no attribute.
     * 
     * @param idNo
     */
    void setId_no(byte idNo);

    /**
     * @return value for the «id_no» attribute
     */
    byte getId_no();

    /**
     * @return unsigned value for the «id_no» attribute
     */
    int getUnsignedId_no();

    /**
     * Sets the value for the source slot id attribute.
     * 
     * @param sourceSlotId
     */
    void setSource_slot_id(byte sourceSlotId);

    /**
     * @return value for the source slot id attribute
     */
    byte getSource_slot_id();

    /**
     * Sets the value for the number of the input to connect.
     * 
     * @param inputNo
     */
    void setInput_no(byte inputNo);

    /**
     * @return value for the number of the input to connect
     */
    byte getInput_no();

    /**
     * Sets the value for the horizontal dimension of displayed video signal.
     * 
     * @param hDimension
     *            horizontal active dimension of displayed video signal
     */
    void setOut_h_dimension(short hDimension);

    /**
     * @return value for the horizontal active dimension of displayed video
     *         signal
     */
    short getOut_h_dimension();

    /**
     * @param vDimension
     *            vertical size of the Window in line number.
     */
    void setOut_v_dimension(short vDimension);

    /**
     * @return value for the «out_v_dimension» attribute
     */
    short getOut_v_dimension();

    /**
     * @param hPos
     *            H Position of the Window (in pixel number)
     */
    void setOut_h_position(short hPos);

    /**
     * @return value for the «out_h_position» attribute
     */
    short getOut_h_position();

    /**
     * @param vPos
     *            V Position of the Window (in line number)
     */
    void setOut_v_position(short vPos);

    /**
     * @return value for the «out_v_position» attribute
     */
    short getOut_v_position();

    /**
     * @param deInter
     *            The deinterlacer mode
     */
    void setDe_interlace(byte deInter);

    /**
     * @return value for the «de_interlace» attribute
     */
    byte getDe_interlace();

    /**
     * @param factor
     *            factor between 0 and 1024 for which de-interlacing is applied
     *            on interlace sources. 0 = always de-interlace, 1024 =
     *            de-interlace when requested output is higher than source.
     *            Default should be 1024
     */
    void setDe_interlace_factor(short factor);

    /**
     * @return value for the «de_interlace_factor» attribute
     */
    short getDe_interlace_factor();

    /**
     * @param hCrop
     *            Horizontal % of the source cropped at the start.
     */
    void setIn_h_crop_start(short hCrop);

    /**
     * @return value for the «in_h_crop_start» attribute.
     */
    short getIn_h_crop_start();

    /**
     * @param hCrop
     *            Horizontal % of the source cropped at the end.
     */
    void setIn_h_crop_end(short hCrop);

    /**
     * @return value for the «in_h_crop_end» attribute
     */
    short getIn_h_crop_end();

    /**
     * @param vCrop
     *            Vertical % of the source cropped at the start.
     */
    void setIn_v_crop_start(short vCrop);

    /**
     * @return value for the «in_v_crop_start» attribute
     */
    short getIn_v_crop_start();

    /**
     * @param vCrop
     *            Vertical % of the source cropped at the end.
     */
    void setIn_v_crop_end(short vCrop);

    /**
     * @return value for the «in_v_crop_end» attribute
     */
    short getIn_v_crop_end();

    /**
     * @param hDimension
     *            Horizontal reserved space to display a window.
     */
    void setSandbox_h_dimension(short hDimension);

    /**
     * @return value for the «sandbox_h_dimension» attribute
     */
    short getSandbox_h_dimension();

    /**
     * @param vDimension
     *            Vertical reserved space to display a window.
     */
    void setSandbox_v_dimension(short vDimension);

    /**
     * @return value for the «sandbox_v_dimension» attribute
     */
    short getSandbox_v_dimension();

    /**
     * @param hDimension
     *            Horizontal size of the widget.
     */
    void setWidget_h_dimension(short hDimension);

    /**
     * @return value for the «widget_h_dimension» attribute
     */
    short getWidget_h_dimension();

    /**
     * @param vDimension
     *            Vertical size of the widget.
     */
    void setWidget_v_dimension(short vDimension);

    /**
     * @return value for the «widget_v_dimension» attribute
     */
    short getWidget_v_dimension();

    /**
     * @param hPos
     *            Horizontal position of the widget.
     */
    void setWidget_h_position(short hPos);

    /**
     * @return value for the «widget_h_position» attribute
     */
    short getWidget_h_position();

    /**
     * @param vPos
     *            Vertical position of the widget.
     */
    void setWidget_v_position(short vPos);

    /**
     * @return value for the «widget_v_position» attribute
     */
    short getWidget_v_position();

    /**
     * @param value
     *            The value we want to assign to Stereo mode.
     */
    void setStereo_mode(byte value);

    /**
     * @return the Stereo mode value (MONOSCOPIC, LEFT_EYE or RIGHT_EYE)
     */
    byte getStereo_mode();

    /**
     * @param mode
     *            possible values defined in StereoMode enum
     */
    void setStereoMode(StereoMode mode);

    /**
     * @return possible values defined in StereoMode enum
     */
    StereoMode getStereoMode();

    /**
     * enum used to define the possible values of the Stereo Mode field.
     */
    public enum StereoMode {
        /** No stereoscopic mode. */
        MONOSCOPIC,
        /** Left eye. */
        LEFT_EYE,
        /** Right eye. */
        RIGHT_EYE;

        /**
         * @return the byte value associated to the StereoMode instance
         */
        public byte getValue() {
            // Encoding by ordinal ties each mode's byte value to declaration order. Inserting or
            // reordering constants changes the byte produced for each mode.
            return (byte) ordinal();
        }

        /**
         * @param value
         * @return StereoMode instance associated to value, MONOSCOPIC if out
         *         of range
         */
        public static StereoMode getInstance(byte value) {
            // Any byte from 3 to 127, and every negative byte, falls outside the three constants.
            try {
                // A negative byte is used directly as the index and is not widened to 128..255, so
                // it also goes out of bounds.
                return values()[value];
            } catch (IndexOutOfBoundsException ex) {
                // ArrayIndexOutOfBoundsException is a subclass of the caught type, so unknown
                // codes such as 5 or -1 map to MONOSCOPIC instead of failing.
                return MONOSCOPIC;
            }
        }
    } // StereoMode
}
