/*
 * Orders sink items by their pcodes' keys and ignores card IDs, so items for different cards with
 * equal keys compare as equal.
 */
package com.briberia.adapters.agent.calibration.queue;

import com.briberia.monako.command.PCode;

import java.util.Comparator;

public class PCodeSinkItemComparator implements Comparator<PCodeSinkItem> {

	 public int compare(PCodeSinkItem item1, PCodeSinkItem item2) {
	     final PCode pcode1 = item1.pcode;
	     final PCode pcode2 = item2.pcode;

	     return (pcode1.getKey().compareTo(pcode2.getKey()));
	}

}
