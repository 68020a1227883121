/*
 * Turns keypad key codes into typed characters by multi-tap entry: pressing the same key again
 * before the timeout moves to the next character in that key's row, and a backspace is sent first
 * to erase the previous one. process calls mapKey, which updates the shared sequence state and the
 * expiry timer, then sends the result through the EmitChar writer. This state carries over between
 * calls, so one instance serves one stream of key presses.
 */
package com.briberia.adapters.rcpagent.keyboard;

import com.briberia.monako.data.bean.head.HeadBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RCPKeyPadProcessor {
	
	private static final Log log = LogFactory.getLog(RCPKeyPadProcessor.class);
	private static final char VK_BACK = 8;
	
	private static final int DEFAULT_TIMEOUT = 750;
	/**
	 * Milliseconds within which a repeat press cycles the same key; the constructor replaces it
	 * from a system property.
	 */
	private int timeout = DEFAULT_TIMEOUT;
	private boolean emitBackspace = false;
	private short previousKey;
	private int iTextSequence = 0;
	private int iSeq = 0;
	private long expireTime = 0;
	private EmitChar writer;
	
	private static final short []keyCodes = {};

	private static final int ROW_LENGTH = 7;
	private static char [][] rcpToUnicodeMapping = {};
	
	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public RCPKeyPadProcessor(EmitChar writer) {
		// A value that fails to parse falls back to 750 with a warning; any parsable value is used
		// as is.
		String timeoutS = System.getProperty("com.briberia.adapters.rcpagent.keypadtimeout", "750");
		try {
			this.timeout = Integer.parseInt(timeoutS);
		} catch (Exception e) {
			this.timeout = DEFAULT_TIMEOUT;
			log.warn("Invalid com.briberia.adapters.rcpagent.keypadtimeout speficied. Using default: " + this.timeout + " ms");
		}

		this.writer = writer;
	}
	
	public void process(byte key, HeadBean head) {
		// mapKey must run first because it sets emitBackspace for this press.
		char typedChar = mapKey((short)key);

		if( this.emitBackspace ){
        	this.writer.sendTypedKey(VK_BACK, (byte)0, head);
		}

		// Codes below 0x20 are control codes such as backspace (8) and go out as typed keys; an
		// unmapped key yields 0 and takes this path.
		if (typedChar < 0x20) {
			this.writer.sendTypedKey(typedChar, (byte)0, head);
		} else {
			this.writer.sendTypedChar(typedChar, head);
		}
	}
	

	/**
	 * Example with a row 'a','b','c',0: the first press gives 'a', the second and third within the
	 * timeout give 'b' and 'c' after a backspace, and the fourth hits the 0 entry and wraps back
	 * to 'a'.
	 */
	private char mapKey(short key) {
		if( isTimeout() ){
			previousKey = 0;
		}
		
		if( previousKey != key ){
			iSeq = 0;
			while (iSeq >= keyCodes.length || keyCodes[iSeq] != key) {
				iSeq += 1;
				if( iSeq >= keyCodes.length ){
					setTimer();
					return 0;
				}
			}
			
			iTextSequence = 0;
			previousKey = key;
			emitBackspace = false;
			
			// A single-character row clears previousKey so the next press of that key starts fresh
			// instead of backspacing.
			if (rcpToUnicodeMapping[iSeq][iTextSequence + 1] == 0) {
				previousKey = 0;
			}
			
		} else {
			iTextSequence += 1;
			emitBackspace = true;
			if( iTextSequence >= ROW_LENGTH ){
				iTextSequence = 0;
			} else if( rcpToUnicodeMapping[iSeq][iTextSequence] == 0 ) {
				iTextSequence = 0;
			}
			
		}
		
		setTimer();
		return rcpToUnicodeMapping[iSeq][iTextSequence];
	}
	
	public void setTimer() {
		expireTime = System.currentTimeMillis() + timeout;
	}

	public boolean isTimeout() {
		// expireTime is 0 until the first setTimer, so there is no timeout before any press.
		if( expireTime == 0 )
			return false;
		
		return  System.currentTimeMillis() >= expireTime;
	}

}
