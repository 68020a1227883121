package com.briberia.adapters.agent.calibration;

import com.briberia.commons.management.Pokable;
import com.briberia.monako.command.spi.CommandExecutorException;

import org.apache.commons.lang.ClassUtils;

/**
 * Management interface of the calibration agent.
 * <p/>
 */
public interface CalibrationMBean extends Pokable {

    /**
     * The MBean name
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(CalibrationMBean.class) + ":name=CalibrationAgent";

    /**
     * Sends the given pcode
     *
     * @param bytes The pcode binary to send
     */
    public void sendPCode(byte[] bytes) throws CommandExecutorException;

    /**
     * Select the action to be used to send a pCode
     *
     * @param pcode  The pcode binary to send
     * @param cardId The ID of the destination card
     */
    public void dispatchCalibration(byte[] pcode, String cardId);

    /**
     * Dispatches a binary pCode. Based on the action parameter, the pCode is send and / or saved into the bean
     *
     * @param pcode  The pcode binary to send
     * @param cardId The ID of the destination card
     * @param action The action to be taken
     */
    public void dispatchCalibration(byte[] pcode, String cardId, CalibrationAction action);

    /**
     * Extracts from a file the pCode matching the given value and dispatches it.
     *
     * @param fileName The path of the file from which the pCode has to be extracted
     * @param value    The selection criteria to select the pCode that has to be dispatched
     * @param cardId   The ID of the card to target
     */
    public void dispatchCalibration(String fileName, double value, String cardId);

    /**
     * Set GPI test class output delay
     *
     * @param delayMs The output delay
     */
    public void setTestGpiOutDelay(int delayMs);

    /**
     * Get GPI test class output delay
     *
     * @return The output delay
     */
    public int getTestGpiOutDelay();

    /**
     * Possible actions when a calibration is notified
     */
    public enum CalibrationAction {
        /**
         * The pcode is sent to the card but not stored.
         */
        SEND_PCODE_ONLY,
        /**
         * The pcode is stored in the calibration bean but not sent to the card.
         */
        SAVE_PCODE_ONLY,
        /**
         * The pcode is both stored in the calibration bean and sent to the card.
         */
        SAVE_AND_SEND_PCODE
    }
}
