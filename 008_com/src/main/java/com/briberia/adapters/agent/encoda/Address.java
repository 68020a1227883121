/*
 * Holds the 32-byte display buffer and last tally value for one address and reports changes
 * through the AlarmDispatcher. A tally change is sent to the TALLY URI as 30 or 10, and a text
 * change is sent to the UMD URI as the whole buffer turned into a String. setText writes text into
 * the buffer at a position and can blank the rest.
 */
package com.briberia.adapters.agent.encoda;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

/**
 * Display state of a single Encoda address. Dispatches the UMD text and the
 * tally state whenever they change.
 */

 class Address implements Serializable {
	private final String UMD_URI;
	private final String TALLY_URI;
	/**
	 * Starting at -1 means the first call with any other value dispatches.
	 */
	private int tallyState = -1;
	private byte[] buffer = new byte[EncodaProtocolSpecifications.MAX_DISPLAY_SIZE];
	private String text;

	private AlarmDispatcher alarmDispatcher;

	public Address(String baseURI, int address, AlarmDispatcher alarmDispatcher) {
		// Default the buffer to spaces
		for (int i = 0; i < EncodaProtocolSpecifications.MAX_DISPLAY_SIZE; i++) {
			buffer[i] = (byte) ' ';
		}

		this.alarmDispatcher = alarmDispatcher;

		UMD_URI = EncodaURIGenerator.getInstance().getURI(baseURI, address, EncodaURIGenerator.UMD);
		TALLY_URI = EncodaURIGenerator.getInstance().getURI(baseURI, address, EncodaURIGenerator.TALLY);
	}

	public void setTallyState(int tallyState) {

		if(tallyState != this.tallyState){
            // A positive state sends 30, and zero or a negative state sends 10; for example, tally
            // 2 sends 30.
            alarmDispatcher.dispatch(TALLY_URI, tallyState > 0 ? 30 : 10);

            this.tallyState = tallyState;
        }
	}

	public void setText(int iPosition, byte[] iText, int iSize, boolean clearBuffer) {
		// A position equal to buffer.length passes this check; formatText then returns an empty
		// array and nothing is copied.
		if (iPosition < 0 || iPosition > buffer.length) {
			return;
		}
		byte[] lText = formatText(iText, iPosition);
		// For example, position 28 with 10 text bytes gives lText length 4, so toCopy is 4 and
		// bytes 28 to 31 change.
		int toCopy = Math.min( Math.min(iSize, buffer.length), lText.length);
		if (clearBuffer) {
			// With position 0 and 5 bytes copied, bytes 5 to 31 become spaces, so leftovers from
			// longer earlier text are erased.
			java.util.Arrays.fill(buffer, iPosition + toCopy, buffer.length, (byte) ' ');
		}
		System.arraycopy(lText, 0, buffer, iPosition, toCopy);

		String text = new String(buffer);

		// Identical text is not dispatched again.
		if(this.text == null || !this.text.equals(text)){
            alarmDispatcher.dispatch(UMD_URI, text);

            this.text = text;
        }
	}

	// Copies as much of iText as fits between iPosition and the end of the display.
	private byte[] formatText(byte[] iText, int iPosition) {
		// The result has room for 32 minus iPosition bytes, and extra text bytes are dropped.
		byte[] lTemp = new byte[EncodaProtocolSpecifications.MAX_DISPLAY_SIZE - iPosition];

		if (lTemp.length > iText.length) {
			for (int i = 0; i < iText.length; i++)
				lTemp[i] = iText[i];
		} else {
			for (int i = 0; i < lTemp.length; i++)
				lTemp[i] = iText[i];
		}
		return lTemp;
	}
}
