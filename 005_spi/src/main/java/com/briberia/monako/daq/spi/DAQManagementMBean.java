package com.briberia.monako.daq.spi;

import com.briberia.commons.management.Pokable;
import com.briberia.monako.data.EDIDInfo;
import com.briberia.monako.sam.snapshot.SnapEquipment;
import com.briberia.monako.sam.snapshot.SnapSlot;

import java.util.Date;

import org.apache.commons.lang.ClassUtils;

/**
 * Management interface for the DAQ. Its name ends in "MBean", which the standard JMX convention
 * relies on to pair it with an implementing class named without that suffix; renaming either side
 * breaks that pairing. Several operations (snapByteBuffer, snapEquipmentToFile, the dump methods,
 * dumpVideoFormats) take a path and write to the file system of the process hosting the DAQ, not
 * the caller's machine. The threshold setters and getters have the same names and signatures as
 * those in DAQStatistics. getDAQInitializationTime is documented as the difference between the
 * creation and initialized times, in milliseconds. The timestamp getters come paired with Date
 * getters describing the same moments.
 */
public interface DAQManagementMBean extends Pokable {

	/**
	 * JMX ObjectName in "domain:key=value" form, with the domain taken from this interface's
	 * package. Here it gives "com.briberia.monako.daq.spi:name=DAQManagement". Moving the interface
	 * to another package changes the registered name, so any client that looks the bean up by the
	 * literal string stops finding it. The value is computed once, when the interface is
	 * initialised.
	 */
	public static final String MBEAN_NAME = ClassUtils.getPackageName(DAQManagementMBean.class) + ":name=DAQManagement";

	/**
	 * The number of listeners to be added to the "toActivate" list.
	 * 
	 * @return the number of listeners to be added to the "toActivate" list.
	 */
	abstract int countToActivateData();

	/**
	 * The number of listeners to be added to the "toBind" list.
	 * 
	 * @return the number of listeners to be added to the "toBind" list.
	 */
	abstract int countToBindListeners();

	/**
	 * The String representation of the DAQManager {@link com.briberia.commons.util.URISystem}.
	 * 
	 * @return the String representation of the DAQManager {@link com.briberia.commons.util.URISystem}.
	 */
	abstract String getSystemUriString();

	/**
	 * Serializes the current DAQ hardware layout to a XML String.
	 * 
	 * @return the state of the current layout.
	 */
	abstract String getXmlLayout();

	/**
	 * Gets the DAQ creation timestamp.
	 * 
	 * @return the DAQ creation timestamp.
	 */
	abstract long getDAQCreationTime();

	/**
	 * Gets the DAQ creation date.
	 * 
	 * @return the DAQ creation date.
	 */
	abstract Date getDAQCreationDate();

	/**
	 * Gets the most recent time when a video card was plugged.
	 * 
	 * @return the most recent time when a video card was plugged.
	 */
	abstract Date getLastCardPlugTime();

	/**
	 * Gets the hardware identifier of the most recent slot involved in the most recent card plugging event.
	 * 
	 * @return the hardware identifier of the most recent slot involved in the most recent card plugging event.
	 */
	abstract int getLastCardPlugSlotHardwareId();

	/**
	 * Gets the DAQ initialized timestamp.
	 * 
	 * @return the DAQ initialized timestamp.
	 */
	abstract long getDAQInitializedTime();

	/**
	 * Gets the DAQ initialized date.
	 * 
	 * @return the DAQ initialized date.
	 */
	abstract Date getDAQInitializedDate();

	/**
	 * Gets the creating DAQ timestamp.
	 * 
	 * @return the creating DAQ timestamp.
	 */
	abstract long getDAQInitializingTime();

	/**
	 * Gets the creating DAQ date.
	 * 
	 * @return the creating DAQ date.
	 */
	abstract Date getDAQInitializingDate();

	/**
	 * Gets the starting DAQ timestamp.
	 * 
	 * @return the starting DAQ timestamp.
	 */
	abstract long getDAQStartingTime();

	/**
	 * Gets the running DAQ timestamp.
	 * 
	 * @return the running DAQ timestamp.
	 */
	abstract long getDAQRunningTime();

	/**
	 * Gets the creation-to-initialized time difference in milliseconds.
	 * 
	 * @return the DAQ initialization duration in milliseconds.
	 */
	abstract long getDAQInitializationTime();

	/**
	 * Gets the running DAQ date.
	 * 
	 * @return the running DAQ date.
	 */
	abstract Date getDAQRunningDate();

	/**
	 * Gets the stopped DAQ timestamp.
	 * 
	 * @return the stopped DAQ timestamp.
	 */
	abstract long getDAQStoppedTime();

	/**
	 * Gets the stopped DAQ date.
	 * 
	 * @return the stopped DAQ date.
	 */
	abstract Date getDAQStoppedDate();

	/**
	 * Gets the DAQ error timestamp.
	 * 
	 * @return the DAQ error timestamp.
	 */
	abstract long getDAQErrorTime();

	/**
	 * Gets the DAQ error date.
	 * 
	 * @return the DAQ error date.
	 */
	abstract Date getDAQErrorDate();

	/**
	 * Returns the String representation of the DAQ Error Exception at the moment when DAQ enters in ERROR state.
	 * 
	 * @return the String representation of the DAQ Error Exception at the moment when DAQ enters in ERROR state, or null if DAQ never entered ERROR state.
	 */
	abstract String getDAQErrorMessage();

	/**
	 * Gets the number of audio data Fifo being provided/sent to listeners.
	 * 
	 * @return the number of audio data Fifo being provided/sent to listeners.
	 */
	abstract int getAudioCount();

	/**
	 * Gets the number of video data Fifo being provided/sent to listeners.
	 * 
	 * @return the number of video data Fifo being provided/sent to listeners.
	 */
	abstract int getVideoCount();

	/**
	 * Gets the average tick time.
	 * 
	 * @return the average tick time.
	 */
	abstract double getAverageTickTime();

	/**
	 * Gets an estimation of the average data extraction time.
	 * 
	 * @return the average data extraction time.
	 */
	abstract double getAverageDataExtractionTime();

	/**
	 * Gets the DAQ ticks.
	 * 
	 * @return the DAQ ticks.
	 */
	abstract long getTick();

	/**
	 * Gets the DAQ tick timestamp.
	 * 
	 * @return the DAQ tick timestamp.
	 */
	abstract double getTickTimestamp();

	/**
	 * Gets the current DAQ state literal.
	 * 
	 * @return the current DAQ state literal.
	 */
	abstract String getState();

	/**
	 * Gets the number of cards in this daq.
	 * 
	 * @return the number of cards in this daq.
	 */
	abstract int getPluggedCardCount();

	/**
	 * Gets a summary of the cards in this daq.
	 * 
	 * @return a summary of the cards in this daq.
	 */
	abstract String getPluggedCardInfo();

	/**
	 * Gets the count of added single listeners.
	 * 
	 * @return the count of added single listener.
	 */
	abstract int getSingleListenerWaitingCount();

	/**
	 * Gets the count of added toActivate listeners.
	 * 
	 * @return the count of added toActivate listener.
	 */
	abstract int getToActivateCount();

	/**
	 * Sets the data extraction time maximum threshold.
	 * 
	 * @param maxDataExtractionTimeThreshold
	 */
	abstract void setDataExtractionTimeMaxThreshold(double maxDataExtractionTimeThreshold);

	/**
	 * Gets the data extraction time maximum threshold.
	 * 
	 * @return the data extraction time maximum threshold.
	 */
	abstract double getDataExtractionTimeMaxThreshold();

	/**
	 * Gets the occurence count for which extraction time was above max.
	 *
	 * @return the occurence count for which extraction time was above max.
	 */
	abstract int getDataExtractionTimeAboveMaxCount();

	/**
	 * Sets the data tick maximum threshold.
	 * 
	 * @param maxTickThreshold
	 */
	abstract void setTickMaxThreshold(double maxTickThreshold);

	/**
	 * Gets the tick maximum threshold.
	 * 
	 * @return the tick maximum threshold.
	 */
	abstract double getTickMaxThreshold();

	/**
	 * Gets the occurence count for which tick was above max.
	 *
	 * @return the occurence count for which tick was above max.
	 */
	abstract int getTickAboveMaxCount();

	/**
	 * Gets the data String value.
	 * 
	 * @param uri
	 * @return the data String value.
	 */
	abstract String getDataString(String uri);

	/**
	 * Gets the URI calibration String value.
	 * 
	 * @param uri
	 * @return the URI calibration String value.
	 */
	abstract String getCalibration(String uri);

	/**
	 * Updates a URI's calibration value and unit.
	 * 
	 * @param uri
	 * @param value
	 * @param unit    the unit for the modified calibration. NULL value leaves the unit unchanged.
	 */
	abstract void setCalibration(String uri, double value, String unit);

	/**
	 * Writes the byte buffer to a file.
	 */
	abstract void snapByteBuffer(String filePath);

	/**
	 * Writes the byte buffer to a file. The buffer is saved up to the specified offset.
	 */
	abstract void snapByteBuffer(String filePath, int offset);

	/**
	 * Gets a snapshot of the system equipment (slots).
	 * The slot's states and card's video formats/connectors are not included.
	 * 
	 * @return a snapshot of the system equipment and data.
	 * @see #snapEquipment(boolean)
	 */
	public abstract SnapEquipment snapEquipment();

	/**
	 * Gets a snapshot of the system equipment (Slots).
	 * The slot's states and card's video formats/connectors are included if specified.
	 * 
	 * @return a snapshot of the system equipment.
	 * @see #snapEquipment()
	 */
	public abstract SnapEquipment snapEquipment(boolean withState);

	/**
	 * Gets a snapshot Slot state.
	 * 
	 * @param slot
	 * @return a Slot state snapshot.
	 */
	public abstract SnapSlot updateSnapSlot(SnapSlot slot);

	/**
	 * Resets the card at the specified slot.
	 */
	abstract void resetCard(int slot);

	/**
	 * Gets a single large String representation of the system equipement.
	 * 
	 * @return the String version of the system equipment.
	 */
	abstract String snapEquipmentString();

	/**
	 * Saves the system equipement to the specified file.
	 * 
	 * @param path
	 */
	abstract void snapEquipmentToFile(String path);

	/**
	 * Gets the EDID data for an output port bi-directionnal URI.
	 * 
	 * @param uri
	 * @return the EDId structure data.
	 * @throws DAQException on invalid URI
	 */
	public abstract EDIDInfo getEDID(String uri) throws DAQException;

	/**
	 * Saves the DAQ descriptors in a file.
	 */
	abstract void dumpDescriptors(String filePath);

	/**
	 * Saves the DAQ near-live status descriptors in a file.
	 */
	abstract void dumpStatusDescriptors(String filePath);

	/**
	 * Saves the DAQ toActivates in a file.
	 */
	abstract void dumpToActivates(String filePath);

	/**
	 * Saves the DAQ toBinds in a file.
	 */
	abstract void dumpToBind(String filePath);

	/**
	 * Saves each card output formats in corresponding files,
	 * where the file name = slot number + hardware Id.
	 * 
	 * @param folderPath
	 */
	public abstract void dumpVideoFormats(final String folderPath);

	/**
	 * Returns the frame type (PAL or NTSC).
	 * 
	 * @return a String describing the current frame type.
	 */
	abstract String getFrameType();
}
