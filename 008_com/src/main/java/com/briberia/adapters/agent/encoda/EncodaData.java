package com.briberia.adapters.agent.encoda;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

/**
* Encoda Data Class
* <p>
* Functions as a storage class for the <code>EncodaAgent</code> that is using this
* adapter.  The data received from <code>EncodaParser</code> is stored in this
* class, one <code>Address</code> per monitored address.
* <p>
*/
public class EncodaData implements Serializable {
    /**
     * Address n (1 to 256) is stored at index n-1. Address 0 is the broadcast value, not a slot.
     */
    private Address[] mAddressesData = new Address[256];
    /**
     * Shared by all instances and set from EncodaAgent.init.
     */
    public static boolean clearBuffer = true;

    public EncodaData(String baseURI, AlarmDispatcher alarmDispatcher) {
        for (int i = 0; i < 256; i++) {
            // Address numbers start at 1, so URIs run from 1_UMD to 256_UMD.
            mAddressesData[i] = new Address(baseURI, i + 1, alarmDispatcher);
        }
    }

    public void dispose() {
        for (int i = 0; i < 256; i++) {
            // Entries are not recreated after this.
            mAddressesData[i] = null;
        }
    }

    public void setColor(int iAddress, int iColor) {
    }

    public void setBrightness(int iAddress, int iBrightness) {
    }

    public void setTallyState(int iAddress, int iTallyState) {
        // Address 0 is broadcast to every address
        if (iAddress == 0) {
            for (int i = 0; i < 256; i++) {
                mAddressesData[i].setTallyState(iTallyState);
            }
        } else if (iAddress > 0 && iAddress <= mAddressesData.length) {
            mAddressesData[iAddress - 1].setTallyState(iTallyState);
        }
    }

    public void setText(int iAddress, int iPosition, String iText) {
        // The size is the char count. Address also caps the copy at the byte array length.
        setText(iAddress, iPosition, iText.getBytes(), iText.length());
    }

    public void setText(int iAddress, int iPosition, byte[] iText, int iSize) {
        // Address 0 writes the same text and position to all 256 displays.
        if (iAddress == 0) {
            for (int j = 0; j < 256; j++) {
                mAddressesData[j].setText(iPosition, iText, iSize, clearBuffer);
            }
        } else if (iAddress > 0 && iAddress <= mAddressesData.length) {
            mAddressesData[iAddress - 1].setText(iPosition, iText, iSize, clearBuffer);
        }
    }

    /**
     * Static utility method used by other objects when it needs to know
     * where a character array's non-delimiter characters stop.
     * @param iArray The original byte array that hopefully has a string inside it somewhere.
     * @param iDelimeter The thing this method is going to count to find the end of the text.
     * @return The index of the last character that is not the delimiter (never below 0 for a non-empty array).
     */
    public static int indexOfLastNonDelimeterCharacter(byte[] iArray, byte iDelimeter)
    {
        int i;
        // Stops at index 0, so an array of only delimiters returns 0 and an empty array returns
        // -1. Example: "AB  " with ' ' gives 1.
        for (i = iArray.length - 1; (i > 0) && (iArray[i] == iDelimeter); i--)
            ;
        return i;
    }
}
