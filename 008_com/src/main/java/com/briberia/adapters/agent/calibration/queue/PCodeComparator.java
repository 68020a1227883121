/*
 * Orders pcodes by the natural order of their keys; pcodes with equal keys compare as equal.
 */
package com.briberia.adapters.agent.calibration.queue;

import com.briberia.monako.command.PCode;

import java.util.Comparator;

public class PCodeComparator implements Comparator<PCode> {

	 public int compare(PCode pcode1, PCode pcode2) {
	     return (pcode1.getKey().compareTo(pcode2.getKey()));
	}

}
