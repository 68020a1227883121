package com.briberia.adapters.agent.encoda;

import java.util.LinkedList;
import java.util.List;

/**
 * <code>EncodaCommand</code> Class
 *
 * Helper class that stores an "active" Encoda command that is being processed,
 * together with its numeric parameters, so that it can be completed or dropped
 * once its complete.
 *
 * @see EncodaData
 * @see EncodaParser
 */
class EncodaCommand {
    private byte mCurrentCommand = -1;
    private List mParameterList = new LinkedList();

    public EncodaCommand() {
        // The command starts as 0, which matches no command constant.
        mCurrentCommand = 0;
        mParameterList = new LinkedList();
    }

    public void clear() {
        mCurrentCommand = 0;
        mParameterList.clear();
    }

    public byte getCommand() {
        return mCurrentCommand;
    }

    public void setCommand(byte iCommand) {
        mCurrentCommand = iCommand;
    }

    public int getParameters() {
        int lParameters = 0;
        for (int i = 0; i < mParameterList.size(); i++) {
            Integer lCharacter = (Integer) mParameterList.get(i);
            // Digits are stored newest first, so index i has weight 10^i. Example: "123" is stored
            // as 3,2,1 and gives 3+20+100=123.
            int lParam = lCharacter.intValue() - 0x30;

            lParameters += lParam * Math.pow(10, i);
        }
        return lParameters;
    }

    public void addParameter(int iCharacter) {
        // Keeps at most MAX_PARAMETER_LENGTH digits. When full, the oldest digit is dropped, so
        // "1234" reads as 234.
        if (mParameterList.size() >= EncodaProtocolSpecifications.MAX_PARAMETER_LENGTH) {
            mParameterList.remove(mParameterList.size() - 1);
        }
        mParameterList.add(0, new Integer(iCharacter));
    }
}
