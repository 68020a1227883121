/*
 * Builds local data URIs for a cascade audio head on the current output card, returning null when
 * the card does not support it.
 */
package com.briberia.adapters.agent.audioout.cascade;

import com.briberia.commons.lang.NativeInfo;

public class CascadeAudioHelper {

	public static String getOutputUri(int slotNumber, int headNumber) {
		String outputCardId = NativeInfo.getCurrentOutputCardId();

		// Output URIs exist only for output card ids 9, 8 and 10. The head number replaces the
		// placeholder, so head 2 yields a path containing head:2.
		if ("9".equals(outputCardId) || "8".equals(outputCardId) || "10".equals(outputCardId)) {
			return "miranda.monako.daq://local/data/master/9/card/" + 
				   	"head:${headNumber}/port:Analog%20AES%20Audio%20Out".replace("${headNumber}", headNumber+""); //TODO Add Slot number
		}
		return null;
	}

	public static String getInputUri(int slotNumber, int headNumber) {
		String outputCardId = NativeInfo.getCurrentOutputCardId();

        // Input URIs exist only for output card id 9; any other id gives null.
        if ("9".equals(outputCardId)) {
            return "miranda.monako.daq://local/data/master/9/card/" +
                   "head:${headNumber}/port:CascadeAudioIn".replace("${headNumber}", headNumber+""); //TODO Add Slot number
        } 
        return null;
	}
}
