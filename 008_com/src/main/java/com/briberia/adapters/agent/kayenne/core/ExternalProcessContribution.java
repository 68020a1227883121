package com.briberia.adapters.agent.kayenne.core;

import com.briberia.icontrol.service.ParameterException;

/**
 * Mean to contain External Processor contribution information
 */
public class ExternalProcessContribution extends ContributionPacket {

    private static final long serialVersionUID = 5440129642237203544L;
    // Contribution packet structure definition 
    public static final int MESSAGE_SIZE = 13;
    /**
     * Word 0 is the command word. Words 1 to 12 come in four groups of three: the A source id, the
     * B source id, then the connection bit field for that output. That makes MESSAGE_SIZE 13.
     */
    public static final short INPUT_1_A_SOURCE = 0x01;
    public static final short INPUT_1_B_SOURCE = 0x02;
    public static final short OUTPUT_1_A_CONTRIBUTION = 0x03;
    public static final short INPUT_2_A_SOURCE = 0x04;
    public static final short INPUT_2_B_SOURCE = 0x05;
    public static final short OUTPUT_2_A_CONTRIBUTION = 0x06;
    public static final short INPUT_3_A_SOURCE = 0x07;
    public static final short INPUT_3_B_SOURCE = 0x08;
    public static final short OUTPUT_3_A_CONTRIBUTION = 0x09;
    public static final short INPUT_4_A_SOURCE = 0x0A;
    public static final short INPUT_4_B_SOURCE = 0x0B;
    public static final short OUTPUT_4_A_CONTRIBUTION = 0x0C;
    // bit field masks - "on" bit means the input is connected at the specified output
    public static final short INPUT_1_A_MASK = 0x01;
    /**
     * The A inputs use the low nibble (bits 0 to 3) and the B inputs use the high nibble (bits 4
     * to 7). One field can therefore flag any mix of the eight inputs, e.g. 0x11 means inputs 1A
     * and 1B.
     */
    public static final short INPUT_2_A_MASK = 0x02;
    public static final short INPUT_3_A_MASK = 0x04;
    public static final short INPUT_4_A_MASK = 0x08;
    public static final short INPUT_1_B_MASK = 0x10;
    public static final short INPUT_2_B_MASK = 0x20;
    public static final short INPUT_3_B_MASK = 0x40;
    public static final short INPUT_4_B_MASK = (short) 0x80;

    ExternalProcessContribution(int iBlockID) {
        super(MESSAGE_SIZE);
        short[] mMessageBuffer = new short[MESSAGE_SIZE];
        // first word holds the contribution command and the block id
        mMessageBuffer[0] = (short) (0x90 | (iBlockID & 0xF));
        mMessageBuff = mMessageBuffer;

    }

    @Override
    public boolean init(short[] iMesageBuff, int iSize) {
        boolean lReturn = false;
        // set the packet buffer
        if (iSize == MESSAGE_SIZE) {
            initCurrentBuffer(iMesageBuff);
            invalidate();
            lReturn = true;
        }
        return lReturn;
    }

    /**
     * @param iOutput
     * @param iSource
     * @return - the ID of the source at the specified output and EDPM input, 0 for an unknown input
     * @throws ParameterException
     */
    public short getEDPMContributionSourceId(short iOutput, int iSource) throws ParameterException {
        // from the output get the index in the contribution packet     
        short lID = this.getIndexOfEDPMContribution(iOutput);
        // get the value at the specified index
        short lOutputContributionBitsField = (lID == 0) ? 0 : getField(lID);
        // An output outside 0x7F to 0x86 gives index 0, so the bit field is then empty and every
        // known input is reported as unassigned.
        switch (iSource) {
        case KayenneCommon.INPUT1A:
            return getInput1ASourceID(lOutputContributionBitsField);
        case KayenneCommon.INPUT1B:
            return getInput1BSourceID(lOutputContributionBitsField);
        case KayenneCommon.INPUT2A:
            return getInput2ASourceID(lOutputContributionBitsField);
        case KayenneCommon.INPUT2B:
            return getInput2BSourceID(lOutputContributionBitsField);
        case KayenneCommon.INPUT3A:
            return getInput3ASourceID(lOutputContributionBitsField);
        case KayenneCommon.INPUT3B:
            return getInput3BSourceID(lOutputContributionBitsField);
        case KayenneCommon.INPUT4A:
            return getInput4ASourceID(lOutputContributionBitsField);
        case KayenneCommon.INPUT4B:
            return getInput4BSourceID(lOutputContributionBitsField);
        }
        // 0 is returned only for a key that is not one of the eight EDPM inputs. A known input
        // that is not connected returns UNASSIGNED_SOURCE_ID (-1) instead.
        return 0;
    }

    /**
     * Get the EDPM contribution index based to the specified output
     * @param iOutput
     * @return - the EDPM contribution index based to the specified output
     */
    public short getIndexOfEDPMContribution(short iOutput) {
        // Any output not listed below maps to 0.
        short lReturn = 0;
        // each pair of EDPM source ids shares one contribution field
        switch (iOutput) {
        // 0x7F to 0x86 (127 to 134) is exactly MIN_EDPM_SOURCE_ID to MAX_EDPM_SOURCE_ID. Two
        // consecutive ids share one field, e.g. 127 and 128 both map to field 3.
        case 0x7F:
        case 0x80:
            lReturn = OUTPUT_1_A_CONTRIBUTION;
            break;
        case 0x81:
        case 0x82:
            lReturn = OUTPUT_2_A_CONTRIBUTION;
            break;
        case 0x83:
        case 0x84:
            lReturn = OUTPUT_3_A_CONTRIBUTION;
            break;
        case 0x85:
        case 0x86:
            lReturn = OUTPUT_4_A_CONTRIBUTION;
            break;
        }
        return lReturn;
    }

    /**
     * @param iBitField
     * @return - source contribution id at Input1A based to the specified output ( Input1A source at specific output)
     * @throws ParameterException
     */
    public short getInput1ASourceID(int iBitField) throws ParameterException {
        // Only the low 16 bits of the argument are tested, because masks and fields are shorts.
        short lField = (short) iBitField;
        short lSourceID = KayenneCommon.UNASSIGNED_SOURCE_ID;
        // The source word is read only when this input's bit is set. A clear bit gives
        // UNASSIGNED_SOURCE_ID (-1) without reading the source field.
        if ((lField & INPUT_1_A_MASK) == INPUT_1_A_MASK) {
            lSourceID = getField(INPUT_1_A_SOURCE);
        }
        return lSourceID;
    }

    /**
     * @param iBitField
     * @return - source contribution id at Input1B based to the specified output ( Input1B source at specific output)
     * @throws ParameterException
     */
    public short getInput1BSourceID(int iBitField) throws ParameterException {
        short lField = (short) iBitField;
        short lSourceID = KayenneCommon.UNASSIGNED_SOURCE_ID;
        // The B masks sit in bits 4 to 7, so a field with only A bits set always yields -1 here.
        if ((lField & INPUT_1_B_MASK) == INPUT_1_B_MASK) {
            lSourceID = getField(INPUT_1_B_SOURCE);
        }
        return lSourceID;
    }

    /**
     * @param iBitField
     * @return - source contribution id at Input2A based to the specified output ( Input2A source at specific output)
     * @throws ParameterException
     */
    public short getInput2ASourceID(int iBitField) throws ParameterException {
        short lField = (short) iBitField;
        short lSourceID = KayenneCommon.UNASSIGNED_SOURCE_ID;
        if ((lField & INPUT_2_A_MASK) == INPUT_2_A_MASK) {
            lSourceID = getField(INPUT_2_A_SOURCE);
        }
        return lSourceID;
    }

    /**
     * @param iBitField
     * @return - source contribution id at Input2B based to the specified output ( Input2B source at specific output)
     * @throws ParameterException
     */
    public short getInput2BSourceID(int iBitField) throws ParameterException {
        short lField = (short) iBitField;
        short lSourceID = KayenneCommon.UNASSIGNED_SOURCE_ID;
        if ((lField & INPUT_2_B_MASK) == INPUT_2_B_MASK) {
            lSourceID = getField(INPUT_2_B_SOURCE);
        }
        return lSourceID;
    }

    /**
     * @param iBitField
     * @return - source contribution id at Input3A based to the specified output ( Input3A source at specific output)
     * @throws ParameterException
     */
    public short getInput3ASourceID(int iBitField) throws ParameterException {
        short lField = (short) iBitField;
        short lSourceID = KayenneCommon.UNASSIGNED_SOURCE_ID;
        if ((lField & INPUT_3_A_MASK) == INPUT_3_A_MASK) {
            lSourceID = getField(INPUT_3_A_SOURCE);
        }
        return lSourceID;
    }

    /**
     * @param iBitField
     * @return - source contribution id at Input3B based to the specified output ( Input3B source at specific output)
     * @throws ParameterException
     */
    public short getInput3BSourceID(int iBitField) throws ParameterException {
        short lField = (short) iBitField;
        short lSourceID = KayenneCommon.UNASSIGNED_SOURCE_ID;
        if ((lField & INPUT_3_B_MASK) == INPUT_3_B_MASK) {
            lSourceID = getField(INPUT_3_B_SOURCE);
        }
        return lSourceID;
    }

    /**
     * @param iBitField
     * @return - source contribution id at Input4A based to the specified output ( Input4A source at specific output)
     * @throws ParameterException
     */
    public short getInput4ASourceID(int iBitField) throws ParameterException {
        short lField = (short) iBitField;
        short lSourceID = KayenneCommon.UNASSIGNED_SOURCE_ID;
        if ((lField & INPUT_4_A_MASK) == INPUT_4_A_MASK) {
            lSourceID = getField(INPUT_4_A_SOURCE);
        }
        return lSourceID;
    }

    /**
     * @param iBitField
     * @return - source contribution id at Input4B based to the specified output ( Input4B source at specific output)
     * @throws ParameterException
     */
    public short getInput4BSourceID(int iBitField) throws ParameterException {
        short lField = (short) iBitField;
        short lSourceID = KayenneCommon.UNASSIGNED_SOURCE_ID;
        if ((lField & INPUT_4_B_MASK) == INPUT_4_B_MASK) {
            lSourceID = getField(INPUT_4_B_SOURCE);
        }
        return lSourceID;
    }
}
