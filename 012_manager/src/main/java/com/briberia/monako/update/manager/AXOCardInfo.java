package com.briberia.monako.update.manager;

import com.briberia.commons.util.InstalledVersionInfo;

import java.io.File;

/**
 * The board's own card on an AXO board (frame model 6), upgraded from the update folder found
 * under the root path (the USB stick). The installed version is the one the deployment info
 * names; the new one is installed by the class-path script axoupdate.sh ("update ROOT VERSION"),
 * and the card reboots through rebootKXO.sh.
 */
public class AXOCardInfo extends CardInfo {

	private final String rootPath;
	private final UpdateDashboardProxy dashboard;

	private Step deployStep;
	private Step updateStep;
	private boolean cardPresent;
	private String installedVersion;
	private String newVersion;
	private boolean softwareUpdateNeeded;
	private boolean updated;

	public AXOCardInfo(int slot, String rootPath, UpdateDashboardProxy dashboard) {
		super(slot);
		this.rootPath = rootPath;
		this.dashboard = dashboard;
	}

	/** The own card is reached on this host. */
	public String getHostname() {
		return "127.0.0.1";
	}

	public boolean isCardPresent() {
		return cardPresent;
	}

	/** Starts checking that the update folder can be read; {@link #joinDeployUpdateClient()} waits. */
	public void deployUpdateClient() throws OperationFailed {
		deployStep = new Step("deploy update client on slot " + getSlot()) {
			protected void step() throws OperationFailed {
				if (!new File(rootPath).isDirectory())
					throw new OperationFailed("No update folder " + rootPath);
				cardPresent = true;
			}
		};
		deployStep.start();
	}

	public void joinDeployUpdateClient() throws OperationFailed {
		Step.join(deployStep);
	}

	/** Compares the installed software version with the new one. */
	public void startSoftwareCheck(String newKXSVersion) {
		newVersion = newKXSVersion;
		installedVersion = InstalledVersionInfo.getInstalledKXSVersion();
		softwareUpdateNeeded = isSoftwareUpdateNeeded(installedVersion, newKXSVersion);
		dashboard.setSlotMessage(getSlot(), "<td>installed software:</td><td>" + installedVersion + "</td>");
	}

	/** An upgrade is needed when a new version is named and differs from the installed one. */
	static boolean isSoftwareUpdateNeeded(String installed, String newKXSVersion) {
		return newKXSVersion != null && !newKXSVersion.equals(installed);
	}

	public boolean isSoftwareUpdateNeeded() {
		return softwareUpdateNeeded;
	}

	public boolean isUpgradeNeeded() {
		return softwareUpdateNeeded;
	}

	public String getDetailedUpgradeString() {
		return "<td>software " + newVersion + " (installed: " + installedVersion + ")</td>";
	}

	public void updateSoftware() throws OperationFailed {
		updateStep = new Step("software update on slot " + getSlot()) {
			protected void step() throws OperationFailed {
				runScript("axoupdate.sh", "update", rootPath, String.valueOf(newVersion));
				updated = true;
			}
		};
		updateStep.start();
	}

	public void joinSoftwareUpdate() throws OperationFailed {
		Step.join(updateStep);
	}

	/** The card runs the new software after a reboot. */
	public boolean isRebootNeeded() {
		return updated;
	}

	public void reboot() throws OperationFailed {
		runScript("rebootKXO.sh", "kxslot" + getSlot(), "0");
	}
}
