package com.briberia.monako.update.device;

/**
 * One card to program with a package: its slot and the package number it holds now.
 */
public class FPGAProgramData {

	public final int slotNumber;

	public final int currentPackageNumber;

	public FPGAProgramData(int slotNumber, int currentPackageNumber) {
		this.slotNumber = slotNumber;
		this.currentPackageNumber = currentPackageNumber;
	}
}
