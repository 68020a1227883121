package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.adapter.vroom.data.BackupScheduleConfigBean;
import com.briberia.adapter.vroom.data.NTPConfigBean;
import com.briberia.adapter.vroom.data.NetworkConfigBean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * Store system properties at one place.
 *
 */
public class KxSystemProperties implements Serializable
{
    /**
     * Every config bean starts as a fresh instance, so its getter returns null only after a setter
     * was given null.
     */
    private static final long serialVersionUID = 1L;

	private NetworkConfigBean machineConfig = new NetworkConfigBean();
    
    private NTPConfigBean ntpConfig = new NTPConfigBean();
    
    private BackupScheduleConfigBean backupScheduleConfig = new BackupScheduleConfigBean();

	// the admin password
    private String adminPassword = "";

    // NEW LOCALE
    private Locale newLocale;
    private Calendar newDate;
    /**
     * -1 until setLastTimeSet is called.
     */
    private long lastTimeSet = -1;
    /**
     * -1 until setRole is called.
     */
    private int role = -1;

    /**
     * Get the current machine configuration
     * @return
     */
    public NetworkConfigBean getMachineConfig() {
        return machineConfig;
    }

    /**
     * Set a new Machine configuration.
     * @param machineConfig
     */
    public void setMachineConfig(NetworkConfigBean machineConfig) {
        this.machineConfig = machineConfig;
    }

    /**
     * Get the NTP configuration info
     * @return
     */
    public NTPConfigBean getNtpConfig() {
        return ntpConfig;
    }

    /**
     * set a new ntp config
     * @param ntpConfig
     */
    public void setNtpConfig(NTPConfigBean ntpConfig) {
        this.ntpConfig = ntpConfig;
    }

    /**
     * Return the backup schedule config bean
     * @return
     */
    public BackupScheduleConfigBean getBackupScheduleConfig() {
        return backupScheduleConfig;
    }

    public void setBackupScheduleConfig(BackupScheduleConfigBean backupScheduleConfig) {
        this.backupScheduleConfig = backupScheduleConfig;
    }

    /**
     * get the current admin password
     * @return
     */
    public String getAdminPassword() {
        return adminPassword;
    }

    /**
     * set the admin password
     * @param adminPassword
     */
    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    /**
     * get the newly set locale
     * @return
     */
    public Locale getNewLocale() {
        return newLocale;
    }

    /**
     * set a new locale
     * @param newLocale
     */
    public void setNewLocale(Locale newLocale) {
        this.newLocale = newLocale;
    }

    /**
     * get the new Calendar
     * @return
     */
    public Calendar getNewDate() {
        return newDate;
    }

    /**
     * Set the new calendar
     * @param newDate
     */
    public void setNewDate(Calendar newDate) {
        this.newDate = newDate;
    }

    /**
     * get the timestamp the newDate was set
     * @return
     */
    public long getLastTimeSet() {
        return lastTimeSet;
    }

    /**
     * Set the timestamp of the last change to <code>newDate</code>
     * @param lastTimeSet
     */
    public void setLastTimeSet(long lastTimeSet) {
        this.lastTimeSet = lastTimeSet;
    }

    /**
     * Get the current role of this framemodel
     * @return
     */
    public int getRole() {
        return role;
    }

    /**
     * Set the role of this framemodel
     * @param role
     */
    public void setRole(int role) {
        this.role = role;
    }

	/**
	 * Reset all change flags
	 */
	public void resetChanged() {
        // Throws NullPointerException if any of the three beans was set to null.
        getNtpConfig().resetChanged();
		getMachineConfig().resetChanged();
		getBackupScheduleConfig().resetChanged();
	}
}
