package com.briberia.monako.update.manager.client;

import com.briberia.commons.management.Pokable;

/**
 * The remote face of an {@link UpdateDashboard}: one is registered per display head under
 * {@link #MBEAN_NAME} followed by the head number.
 */
public interface UpdateDashboardMBean extends Pokable {

    public static final String MBEAN_NAME = "com.briberia.monako.update:type=UpdateDashboard,head=";

    public void poke();

    public void setGlobalMessage(String message);

    public void setGlobalMessage(String message, String detailedMessage);

    public void setSlotMessage(int slot, String message);

    public void clearAllSlot();

    public void clearGlobalMessage();

    public void clearSlotMessage(int slot);

    public void setVisible(boolean visible);

    /** Prompts for the upgrade and waits for the answer: true to upgrade, false to cancel. */
    public boolean notifyOfUpdate();

    public void updateAborted();

    /** Waits until the reboot is confirmed ({@link #confirmReboot()}). */
    public void waitForReboot();

    public void confirmReboot();
}
