/*
 * Receives AuxKeyProcessor output. A false return from sendKeyboardKeypadKey makes the processor
 * fall back to character mapping.
 */
package com.briberia.adapters.rcpagent.keyboard;

import com.briberia.monako.data.bean.head.HeadBean;

public interface EmitChar {
	void sendTypedChar(char typedChar, HeadBean head);
	void sendTypedKey(int key, byte modifier, HeadBean head);
	boolean sendKeyboardKeypadKey(int key);
}
