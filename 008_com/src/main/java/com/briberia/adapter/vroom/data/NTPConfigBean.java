package com.briberia.adapter.vroom.data;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * The NTP settings of the system: whether the clock follows an NTP server, the server's address
 * and the time zone. Each setter that changes a value marks the bean changed until resetChanged.
 */
public class NTPConfigBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean synchronizationEnabled = false;
    private IPv4Address ntpServerIP;
    private TimeZone timeZone = TimeZone.getDefault();
    private boolean changed = false;

    public boolean isSynchronizationEnabled() {
        return synchronizationEnabled;
    }

    public void setSynchronizationEnabled(final boolean synchronizationEnabled) {
        changed |= this.synchronizationEnabled != synchronizationEnabled;
        this.synchronizationEnabled = synchronizationEnabled;
    }

    public IPv4Address getNtpServerIP() {
        return ntpServerIP;
    }

    public void setNtpServerIP(final IPv4Address ntpServerIP) {
        changed |= !String.valueOf(this.ntpServerIP).equals(String.valueOf(ntpServerIP));
        this.ntpServerIP = ntpServerIP;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(final TimeZone timeZone) {
        changed |= !timeZone.getID().equals(this.timeZone.getID());
        this.timeZone = timeZone;
    }

    public boolean isChanged() {
        return changed;
    }

    public void resetChanged() {
        changed = false;
    }
}
