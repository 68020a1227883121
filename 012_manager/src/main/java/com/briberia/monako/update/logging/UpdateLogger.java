package com.briberia.monako.update.logging;

/**
 * Where the update jobs report their progress: one message a slot, and the global message.
 */
public interface UpdateLogger {

    public void setSlotMessage(int slot, String message);

    public void setGlobalMessage(String message, String detailedMessage);
}
