package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.data.BackupScheduleConfigBean;
import com.briberia.adapter.vroom.data.NTPConfigBean;
import com.briberia.adapter.vroom.data.NetworkConfigBean;
import com.briberia.adapter.vroom.util.snapshot.SystemSnapshotConfig;
import com.briberia.commons.management.Pokable;
import com.briberia.monako.update.manager.UpdateLockManager;

import java.io.IOException;
import java.net.URL;

import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.ClassUtils;

/**
 * The MBean that extends the XAdmin system
 */
public interface XAdminMBean extends Pokable {
    
    /** The object name for this mbean */
    public final static String MBEAN_NAME = ClassUtils.getPackageName(XAdminMBean.class)+":name=XAdmin";
    
//  ---------------------------------------------
//  --- Operation methods
//  ---------------------------------------------
    
    /**
     * Reboots the frame 
     */
    public void rebootFrame() throws VroomException;
    
    /**
     * Switch off the frame 
     */
    public void shutdownFrame() throws VroomException;
    
    /**
     * updates the applications with the new state of the system properties, ie kxSystemProperties.
     */
    public void reloadConfigurations() throws Exception;

    
//  ---------------------------------------------
//  --- Persistence methods
//  ---------------------------------------------

    /**
     * Saves the current configuration changes to hardware.
     * In case of an error the changes are not saved
     */
    public void saveConfigToHW() throws VroomException, IOException;
    
    /** Returns the machine configuration {@link NetworkConfigBean} items configured in the system */
    public NetworkConfigBean[] getMachineConfig();
    /**
     * Variant of getMachineConfig() that takes the notEmulated flag explicitly. The no-argument
     * form above is declared on its own, and this interface does not state which flag value it
     * corresponds to.
     */
    public NetworkConfigBean[] getMachineConfig(boolean notEmulated);
    
    /**
     * Changes the network config {@link NetworkConfigBean} for the system
     */
    public void setMachineConfig(NetworkConfigBean[] bean) throws VroomException;
    
    /**
     * Gets the configured NTP information {@link NTPConfigBean} for the system ( server addresses, activation ...)
     */
    public NTPConfigBean getNTPConfig();

    /**
     * Changes the NTP configuration {@link NTPConfigBean} for the system
     */
    public void setNTPConfig(NTPConfigBean bean) throws VroomException ;

    /**
     * Gets the configured filer backup information for the Vroom
     */
    public BackupScheduleConfigBean getBackupScheduleConfig();

    /**
     * Sets the filer backup configuration for the Vroom
     */
    public void setBackupScheduleConfig(BackupScheduleConfigBean bean) throws VroomException ;

    /** Gets the current admin password in plain text */
    public String getAdminPassword();

    /** Sets the current admin password */
    public void setAdminPassword(String password) throws VroomException;

    /**
     * Gets the current date.
     */
    public java.util.Calendar getCurrentDate();

    /**
     * Sets the current date.
     */
    public void setCurrentDate(java.util.Calendar newDate) throws VroomException;

    /**
     * Gets the current locale as String. The locale might not be valid within the Locale.getAvailableLocales() list.
     *
     * @return the current locale
     */
    public String getCurrentLocale();

    /**
     * Sets the current locale.
     * The locale must be within the Locale.getAvailableLocales() list:
     * org.apache.commons.lang.LocaleUtils.isAvailableLocale(Locale) must return true.
     */
    public void setCurrentLocale(String newLocale) throws VroomException;

    /** Indicates if some date configuration changes are pending */
    public boolean hasPendingDateChange();

    /**
     * Lists the available time zone IDs.
     */
    public String[] listAvailableTimeZoneIDs();

    /**
     * Lists the available locales.
     */
    public String[] listAvailableLocales();

    /**
     * Is the time/date configurable ?
     */
    public boolean isTimeConfigurable();

    /**
     * Applies the current configuration without rebooting the system
     */
    public void apply() throws VroomException;

    /**
     * Applies the current configuration rebooting (or not) the system
     * @param performReboot tells if the reboot has to be performed ( if not, it will pending until the next reboot)
     */
    public void apply(boolean performReboot) throws VroomException;


    /**
     * Gets the Vroom software version. The format of the string is left undefined.
     * @return A String representation of the software version, or an empty String if unknown.
     */
    public String getSoftwareVersion();    

    /**
     * Extracts a database snapshot in a Uri.
     * Does nothing if there is no database
     * @param url the URL where the Db Snaoshot is created
     * @throws VroomException 
     */
    public void createDatabaseSnapshot(URL url) throws VroomException;
    
    /** Returns an URL from which the database snapshot available on the Vroom can be found
    * @return the URL from where the snapshot is available or null if the operation could not have been performed
    * @throws VroomException if the operation could not be performed
    */
   public URL getDatabaseSnapshot()throws VroomException;

   /** Ask for a software update lock for the given user
    * From the given lock holder.
    * @param lockHolder the id of the software update lock holder
    * @throws UpdateLockManager.LockNotAvailable If the lock cannot be obtained.
    */
   public void checkAndAcquireUpdateLock(String lockHolder) throws UpdateLockManager.LockNotAvailable;
   
   /** Release a software update lock for the given user
    * From the given lock holder.
    * @param lockHolder the id of the software update lock holder
    */
   public void releaseUpdateLock(String lockHolder);
   
    /**
    * Extracts a property value from the $VROOM_HOME/extensions/config/system-properties.xml file. 
    *
    * @param propertyname The property name in the $VROOM_HOME/extensions/config/system-properties.xml.
    * @param defaultValue the default value if the property has no value defined.
    * @return the value of the property // or the default valu if no property is found
    */
   public String getProperty(String propertyname, String defaultValue);
   
   
    /**Updates a federate's configuration in the system properties XML file.
    * Properties without a value are ignored.
    * Please note than a partial restart may be necessary for the changes
    * to be used by the applicative parts.
    * @param federationAlias the alias of the federation configuration to update
    * @param federationName the federation name
    * @param federationPassword the federation password
    * @param preventUtilFlooding the flooding prevention setting
    */
   public void updateFederation(String federationAlias, String federationName, String federationPassword, boolean preventUtilFlooding) throws Exception;
   
   
   /** Return the current system snapshot configuration */
   public SystemSnapshotConfig getSystemSnapshotConfig() throws IOException, XMLStreamException;
   
   
   /**
    * GEt the configuration from systems properties.
    */
   public KxSystemProperties getCurrentConfiguration() throws VroomException ;
   
   /**
    * Applies a new configuration
    */
   public void applyConfiguration(KxSystemProperties props, boolean restart) throws VroomException;

   
   /**
    * gets the value of the LOGICAL_SLOT_ID System configuration.
    * 
    */
   public int getLocalLogicalSlotId();
   
   /**
    * gets the value of the HARD_SLOT_ID System configuration.
    * 
    */
   public int getLocalHardSlotId();

   /**
    * Forces the system frame rate to 50Hz when using XFormer on single family, if $enable is true
    * @return the new value of get system frame rate
    */
   public boolean forceSystemFrameRateTo50Hz(final boolean enable);
}
