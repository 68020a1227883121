package com.briberia.monako.daq.spi;

import com.briberia.commons.management.Pokable;
import com.briberia.monako.data.EDIDInfo;
import com.briberia.monako.sam.snapshot.SnapEquipment;
import com.briberia.monako.sam.snapshot.SnapSlot;

import java.util.Date;

import org.apache.commons.lang.ClassUtils;

/**
 * Interface implemented locally by the target DAQ SPI provider and remotely by
 * its related management instance.
 * 
 */
public interface DAQManagementMBean extends Pokable {

    /** The MBean name. */
    final String MBEAN_NAME = ClassUtils.getPackageName(DAQManagementMBean.class) + ":name=DAQManagement";

    /**
     * Returns the number of registereded <code>DataListener</code>s pending
     * for activation.
     *
     * @return the count of <code>DataListener</code>s pending for activation.
     * 
     * @see DAQBridge#countToActivateData()
     */
    int countToActivateData();

    /**
     * Returns the number of <code>DataListener</code>s pending for binding.
     *
     * @return the count of <code>DataListener</code>s pending for binding.
     * 
     * @see DAQBridge#countToBindListeners()
     */
    int countToBindListeners();

    /**
     * Returns the <code>URI</code> associated to this <code>DAQ</code>
     * prefix.
     *
     * @return the <code>URI</code> associated to this <code>DAQ</code>
     *         prefix.
     * 
     * @see DAQBridge#getSystemURI()
     */
    String getSystemUriString();

    /**
     * Returns the <code>DAQ</code> xml layout.
     *
     * @return the <code>DAQ</code> xml layout.
     * @see DAQBridge#getXmlLayout()
     */
    String getXmlLayout();

    /**
     * Returns the <code>System</code> time when this <code>DAQ</code> was
     * created.
     *
     * @return the creation time.
     * @see DAQBridge#getCreationTime()
     */
    long getDAQCreationTime();

    /**
     * Returns the <code>System</code> time when this <code>DAQ</code> was
     * created.
     *
     * @return the creation time.
     * @see DAQBridge#getCreationTime()
     */
    Date getDAQCreationDate();

    /**
     * Returns the last Card plug time for this <code>DAQ</code>.
     *
     * @return the last Card plug time for this <code>DAQ</code>.
     * @see DAQBridge#getLastCardPlugTime().
     */
    Date getLastCardPlugTime();

    /**
     * Returns the last Card plug slot hardware id.
     *
     * @return the last Card plug slot hardware id.
     * @see DAQBridge#getLastCardPlugSlotHardwareId().
     */
    int getLastCardPlugSlotHardwareId();

    /**
     * Returns the <code>System</code> time when this <code>DAQ</code> was
     * started.
     *
     * @return the start time.
     * @see DAQBridge#getStartTime()
     */
    long getDAQInitializedTime();

    /**
     * Returns the <code>System</code> time when this <code>DAQ</code> was
     * started.
     *
     * @return the start time.
     * @see DAQBridge#getStartTime()
     */
    Date getDAQInitializedDate();

    /**
     * Returns the <code>System</code> time when this <code>DAQ</code> was
     * started.
     *
     * @return the start time.
     * @see DAQBridge#getStartTime()
     */
    long getDAQInitializingTime();

    /**
     * Returns the <code>System</code> time when this <code>DAQ</code> was
     * started.
     *
     * @return the start time.
     * @see DAQBridge#getStartTime()
     */
    Date getDAQInitializingDate();

    /**
     * Returns the <code>System</code> time when this <code>DAQ</code> was
     * started.
     *
     * @return the running time.
     * @see DAQBridge#getRunningTime()
     */
    long getDAQStartingTime();
    

    /**
     * Returns the <code>System</code> time when this <code>DAQ</code> was
     * initialized.
     *
     * @return the running time.
     * @see DAQBridge#getRunningTime()
     */
    long getDAQRunningTime();

    /**
     * This getter has no Javadoc, and unlike the other DAQ timing getters it has no Date
     * companion. Under standard MBean naming it appears as the read-only attribute
     * DAQInitializationTime, so renaming it changes what management clients see.
     */
    long getDAQInitializationTime();

    /**
     * Returns the <code>System</code> time when this <code>DAQ</code> was
     * initialized.
     *
     * @return the running time.
     * @see DAQBridge#getRunningTime()
     */
    Date getDAQRunningDate();

    /**
     * Returns the <code>System</code> time when this <code>DAQ</code> was
     * stopped.
     *
     * @return the stop time.
     * @see DAQBridge#getStopTime()
     */
    long getDAQStoppedTime();

    /**
     * Returns the <code>System</code> time when this <code>DAQ</code> was
     * stopped.
     *
     * @return the stop time.
     * @see DAQBridge#getStopTime()
     */
    Date getDAQStoppedDate();

    /**
     * Returns the time when this <code>DAQ</code> got an error.
     *
     * @return the error time.
     * @see DAQBridge#getErrorTime()
     */
    long getDAQErrorTime();

    /**
     * Returns the time when this <code>DAQ</code> got an error.
     *
     * @return the error time.
     * @see DAQBridge#getErrorTime()
     */
    Date getDAQErrorDate();

    /**
     * Returns the error message.
     *
     * @return the error message, if any.
     * @see DAQBridge#getErrorMessage()
     */
    String getDAQErrorMessage();

    /**
     * This interface is implemented both locally and by the remote management instance, so any
     * signature change here must be made on both sides. It is exposed as the read-only attribute
     * AudioCount.
     */
    int getAudioCount();

    /**
     * This is exposed as the read-only attribute VideoCount.
     */
    int getVideoCount();

    /**
     * For comparison, DAQStatistics.NORMAL_SAMPLING_TIME puts the expected spacing between two
     * ticks at 33 ms.
     */
    double getAverageTickTime();
    
    /**
     * The word order differs from DAQStatistics#getDataExtractionAverageTime. The attribute name
     * follows this method, AverageDataExtractionTime.
     */
    double getAverageDataExtractionTime();
    
    /**
     * This is reported apart from the general extraction average. Its DAQStatistics counterpart is
     * getFifoDataExtractionAverageTime.
     */
    double getAverageFifoDataExtractionTime();

    /**
     * This returns a long while DAQStatistics#getCurrentTick is an int, so an int tick widens here
     * without loss.
     */
    long getTick();
    
    /**
     * This is a double, as in DAQStatistics#getTickTimestamp, unlike the long state times above.
     */
    double getTickTimestamp();

    /**
     * Returns the <code>DaqStates</code> name of the underlying EXPERT DAQ.
     *
     * @return a String containing the state name.
     * @see DAQBridge#getDAQState()
     */
    String getState();

    /**
     * Returns the number of currently plugged Cards.
     *
     * @return the card count.
     * @see DAQBridge#getPluggedCardCount()
     */
    int getPluggedCardCount();

    /**
     * Returns a description of each currently plugged Card.
     *
     * @return a String describing each plugged card.
     * @see DAQBridge#getPluggedCardInfo()
     */
    String getPluggedCardInfo();

    /**
     * Returns the count of <code>DataListener</code> waiting for additional
     * binding.
     * 
     * @return the count of <code>DataListener</code> waiting for additional
     *         binding.
     * @see DAQBridge#getSingleListenerWaitingCount()
     */
    int getSingleListenerWaitingCount();

    /**
     * Returns the count of <code>DataListener</code> waiting for additional
     * activating.
     * 
     * @return the count of <code>DataListener</code> waiting for additional
     *         activating.
     * @see DAQBridge#getToActivateCount()
     */
    int getToActivateCount();

    /**
     * Together with the getter below, this forms the writable attribute
     * DataExtractionTimeMaxThreshold. Per DAQStatistics, the value is in milliseconds, and
     * extractions taking longer raise the above-max count.
     */
    void setDataExtractionTimeMaxThreshold(double threshold);

    double getDataExtractionTimeMaxThreshold();

    /**
     * This is an int, as in DAQStatistics#getDataExtractionTimeAboveMaxCount. The long
     * getDataExtractAboveCount there is not exposed through this interface.
     */
    int getDataExtractionTimeAboveMaxCount();

    /**
     * This forms the writable attribute TickMaxThreshold, in milliseconds. Ticks are expected 33
     * ms apart, so a threshold below 33 counts nearly every tick. With 50, only gaps beyond 50 ms
     * are counted.
     */
    void setTickMaxThreshold(double threshold);

    double getTickMaxThreshold();

    /**
     * This counts tick gaps that exceeded the threshold above.
     */
    int getTickAboveMaxCount();

    // ---------------------------------------------------------
    // Data Management.
    // ---------------------------------------------------------

    /**
     * Returns property value in a String format.
     * 
     * @param theURIString
     *            The <code>URI</code> description of property
     * @return property value in a String format.
     */

    String getDataString(String theURIString);

    // ---------------------------------------------------------
    // Calibration Management.
    // ---------------------------------------------------------

    /**
     * Returns the fully qualified <code>String</code> representation of a
     * <code>Data</code>
     * <code>Calibration</code>.
     *
     * @param theURIString
     *            The <code>URI</code> description of property
     * @return the <code>String</code> representation of a <code>Data</code>
     *         <code>Calibration</code>.
     */
    String getCalibration(String theURIString);

    /**
     * Sets a new calibration to the <code>Calibration</code> associated with
     * this <code>Data</code> using the specified value for its current
     * position.
     *
     * @param theURIString
     *            The <code>URI</code> description of property
     * @param theValue
     *            the pointed value to set on the target <code>Calibration</code>.
     * @param theUnit
     *            the reference unit for the specified <code>value</code>.
     */
    void setCalibration(String theURIString, double theValue, String theUnit);

    // ---------------------------------------------------------
    // Editor management methods.
    // ---------------------------------------------------------

    /**
     * Refreshes a <code>ByteBuffer</code> content in the
     * <code>Data</code> referenced by the specified <code>URI</code> into the
     * temporary console directory.
     *
     * @param theUriString
     *            The URI of the <code>Data</code> containing the
     *            <code>ByteBuffer</code> to refresh on the local FS.
     */
    void snapByteBuffer(String theUriString);

    /**
     * Refreshes a <code>ByteBuffer</code> content in the
     * <code>Data</code> referenced by the specified <code>URI</code> into the
     * temporary console directory.
     *
     * @param theUriString
     *            The URI of the <code>Data</code> containing the
     *            <code>ByteBuffer</code> to refresh on the local FS.
     * @param theBufferSize
     *            the maximum size in <code>byte</code>s of the <code>ByteBuffer</code>
     *            area to refresh and populate on the local FS.
     */
    void snapByteBuffer(String theUriString, int theBufferSize);

    // ---------------------------------------------------------
    // Snap Equipment Services.
    // ---------------------------------------------------------

    /**
     * Returns an immutable full
     * <code>SnapEquipment</code> containing a detailed information tree of
     * all the hardware and software pieces included in the local equipment
     * whose <code>DAQ</code> registers against the management.
     *
     * @return an immutable
     *         <code>SnapEquipment</code> containing a detailed information
     *         tree of all the hardware pieces included in the associated
     *         equipment.
     */
    SnapEquipment snapEquipment();

    /**
     * Returns an immutable full
     * <code>SnapEquipment</code> containing a detailed information tree of
     * all the hardware and software pieces included in the local equipment
     * whose <code>DAQ</code> registers against the management.
     *
     * @param isSnapDataIncluded
     *            a flag indicating if the current <code>Data</code> values
     *            should be included in the snapped information.
     * @return an immutable
     *         <code>SnapEquipment</code> containing a detailed information
     *         tree of all the hardware pieces included in the associated
     *         equipment.
     */
    SnapEquipment snapEquipment(boolean isSnapDataIncluded);

    /**
     * Returns an immutable full
     * <code>SnapEquipment</code> containing a detailed information tree of
     * all the hardware and software pieces included in the local equipment
     * whose <code>DAQ</code> registers against the management.
     *
     * @param isSnapDataIncluded
     *            a flag indicating if the current <code>Data</code> values
     *            should be included in the snapped information.
     * @param useLightWeight
     *            a flag indicating if an equipment snapshot is requested that
     *            will discard all the descriptor metadata and just keep the
     *            respect the overall equipment-slot-card organization and the
     *            data raw values snapshot.
     * @return an immutable
     *         <code>SnapEquipment</code> containing a detailed information
     *         tree of all the hardware pieces included in the associated
     *         equipment.
     */
    SnapEquipment snapEquipment(boolean isSnapDataIncluded, boolean useLightWeight);

    /**
     * Updates the referenced <code>SnapSlot</code> card slot with its most
     * recent equipment state.
     *
     * @param theTargetSlot
     *            The <code>SnapSlot</code> entity to update with its most
     *            recent equipment state.
     * @return the latest constructed
     *         <code>SnapSlot</code> instance.
     */
    SnapSlot updateSnapSlot(SnapSlot theTargetSlot);

    /**
     * Updates the referenced <code>SnapSlot</code> card slot with its most
     * recent equipment state.
     *
     * @param theTargetSlot
     *            The <code>SnapSlot</code> entity to update with its most
     *            recent equipment state.
     * @param isLightWeightMode
     *            an indication flag that can be used to reduce the amount of
     *            transferred information.
     * @return the latest constructed
     *         <code>SnapSlot</code> instance.
     */
    SnapSlot updateSnapSlot(SnapSlot theTargetSlot, boolean isLightWeightMode);

    /**
     * Resets the Card plugged in the referenced slot.
     * 
     * @param theSlotIndex
     *            the index of the slot to unplug or reinit. Expected to match
     *            an existing Card receptacle and to contain a plugged Card.
     */
    void resetCard(int theSlotIndex);

    /**
     * Returns an hierarchical text representation of the returned
     * <code>SnapEquipment</code> when invoking the
     * <code>snapEquipment()</code> method.
     *
     * @return a <code>String</code> containing the description.
     * @see #snapEquipment()
     */
    String snapEquipmentString();

    /**
     * Returns an hierarchical text representation of the returned
     * <code>SnapEquipment</code> when invoking the
     * <code>snapEquipment()</code> method and store it in a local File with
     * the specified name.
     *
     * @param theFileName
     *            the target file name.
     * @see #snapEquipment()
     */
    void snapEquipmentToFile(String theFileName);

    /* EDID Get/Set */

    /**
     * Returns the <code>EDID</code> information of the <code>Data</code>
     * matching the specified <code>URI</code>.
     * 
     * @param theURIString
     *            The <code>URI</code> description of a <code>Data</code> that
     *            should include and implement the additional
     *            <code>EDIDData</code> feature.
     * @return the <code>EDID</code> information.
     * @throws DAQException
     *             if the <code>EDID</code> could not be retrieved.
     */
    com.briberia.monako.data.EDIDInfo getEDID(String theURIString) throws com.briberia.monako.daq.spi.DAQException;

    // ---------------------------------------------------------
    // Debugging operations.
    // ---------------------------------------------------------

    /**
     * Dump the whole set of registered <code>Data</code> descriptors into a
     * local file whose name is provided as the echoed argument.
     *
     * @param theFilePath
     *            the name of a target file in the local manager file system.
     */
    void dumpDescriptors(String theFilePath);

    /**
     * Dump the whole set of registered status descriptors into a local file
     * whose name is provided as the echoed argument.
     *
     * @param theFilePath
     *            the name of a target file in the local manager file system.
     */
    void dumpStatusDescriptors(String theFilePath);

    /**
     * Dump the whole set of <code>DataListener</code>s pending for activation
     * into a local file whose name is provided as the echoed argument.
     *
     * @param theFilePath
     *            the name of a target file in the local manager file system.
     */
    void dumpToActivates(String theFilePath);

    /**
     * Dump the whole set of <code>DataListener</code> <code>URI</code>s
     * pending for binding into a local file whose name is provided as the
     * echoed argument.
     *
     * @param theFilePath
     *            the name of a target file in the local manager file system.
     */
    void dumpToBind(String theFilePath);

    /**
     * Stores as a file the list of all <code>VideoFormat</code>s which can be
     * produced by the target equipment.
     *
     * @param theFilePath
     *            the name of a target file in the local manager file system.
     */
    void dumpVideoFormats(String theFilePath);

    /**
     * Gets a short description of the current format for the input signals.
     *
     * @return a <code>String</code> representing the format.
     */
    String getFrameType();

    /**
     * Activates/deactivates the data processing on the FIFOs. if set to false,
     * Data Listeners will not receive update notification from FIFO-fed
     * devices.
     *
     * @param isEnabled true if data in the FIFOs should be processed,
     * false otherwise.
     */
    void setFifoDataProcessingEnabled(boolean isEnabled);

    /**
     * Determines if data processing is enabled on FIFOs, which means that Data
     * Listeners will receive update notification from Data Sources reading
     * their data from FIFOs.
     *
     * @return true if FIFO readings are processed and update notifications are
     *         sent to Data Listeners.
     */
    boolean isFifoDataProcessingEnabled();
}
