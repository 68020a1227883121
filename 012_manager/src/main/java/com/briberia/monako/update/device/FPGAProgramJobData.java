package com.briberia.monako.update.device;

import java.util.ArrayList;

/**
 * The programming job of one package: the package header and the cards it goes to.
 * {@code done} is set when the job's thread ends; {@code success} tells how.
 */
public class FPGAProgramJobData {

	public final PackageHeaderData headData;

	public final ArrayList<FPGAProgramData> progData = new ArrayList<FPGAProgramData>();

	public volatile boolean done;

	public volatile boolean success;

	public FPGAProgramJobData(PackageHeaderData headData) {
		this.headData = headData;
	}
}
