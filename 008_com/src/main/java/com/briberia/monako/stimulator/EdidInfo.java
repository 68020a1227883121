/*
 * Holds a fixed set of package-private int constants, one per display-timing field name, used as
 * raw values with no logic in this class.
 */
package com.briberia.monako.stimulator;

class EdidInfo {

	 static final int raw_clock = 18495;
	 static final int raw_hactive = 1076912816;
	 static final int raw_vactive = -1338884032;
	 static final int raw_hblanking = 811774002;
	 static final int raw_vblanking = 843071680;
	 static final int raw_hoffset = 1086329600;
	 static final int raw_voffset = 318806066;
	 static final int raw_hwidth = -1072496488;
	 static final int raw_vwidth = 318806066;
	 static final int raw_polarity = 6;
	 static final int raw_interlaced = 0;
}
