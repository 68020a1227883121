package com.briberia.monako.daq.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.spi.Writer;

/**
 * Logical view of a DAQ: controls, statuses, calibrations, diagnostics and bulk data transfer.
 *
 * The methods defined in this interface fall into 3 categories:
 * <ul>
 * <li>Info methods delivering information about the DAQ's properties (controls, statuses, diagnostics, calibrations) and slots</li>
 * <li>Listener methods for bulk data, statuses and diagnostics</li>
 * <li>Getters/setters for individual controls, statuses and calibrations.</li>
 * </ul>
 */
public interface DAQBridge extends LightDAQBridge
{
	/**
	 * Returns the backend frame model id.
	 */
	public int getFrameModelId();

	/**
	 * The value matches the interface's simple name only by choice; renaming the interface leaves
	 * this string unchanged, so anything keyed on it keeps working only while the literal stays
	 * the same.
	 */
	public static final String APPLICATION_NAME = "DAQBridge";

	/**
	 * Interface fields are implicitly public, static and final, and this is a compile-time
	 * constant, so classes compiled against it embed the literal and keep the old value until they
	 * are recompiled.
	 */
	public static final String DEFAULT_SCHEME = "miranda.monako.daq";
	/**
	 * The array is built from DEFAULT_SCHEME when the interface is initialized and holds only that
	 * one entry, so any other scheme must be added here explicitly. Changing DEFAULT_SCHEME
	 * changes this list too, but classes that inlined the old constant still see the old literal.
	 */
	public static final String[] SUPPORTED_SCHEMES = { DEFAULT_SCHEME };

	/**
	 * Id and name of the status marking whether the bulk data is ready.
	 */
	public static final String DATA_READY_STATUS_ID = "DAQStatus";
	/**
	 * This is the display form of the status whose id is DATA_READY_STATUS_ID. The id has no space
	 * and the name has one, so the two strings are not interchangeable and must be kept paired if
	 * either changes.
	 */
	public static final String DATA_READY_STATUS_NAME = "DAQ Status";
	
	/*===========================================================================================*/
	/* Info Methods */
	/*===========================================================================================*/
	/**
	 * Returns the equipment name.
	 */
	public String getEquipmentName() throws DAQException;
	
	/**
	 * Returns the equipment data.
	 */
	public Equipment getEquipmentData() throws DAQException;

    /**
     * Returns the equipment fed by this DAQBridge.
     *
     * @return the equipment
     */
    public com.briberia.monako.sam.Equipment getEquipment();

	/**
	 * Returns all audio descriptors (slot agnostic).
	 */
	public DataDescriptor[] getAudioDescriptors() throws DAQException;

	/**
	 * Returns all slot descriptors (slot agnostic).
	 */
	public DataDescriptor[] getSlotDescriptors() throws DAQException;

	/**
	 * Returns all x-points descriptors (slot agnostic).
	 */
	public DataDescriptor[] getXPointDescriptors() throws DAQException;

	/**
	 * Returns all video descriptors (slot agnostic).
	 */
	public DataDescriptor[] getVideoDescriptors() throws DAQException;

	/**
	 * Returns all equipment level status descriptors.
	 */
	public DataDescriptor[] getStatusDescriptors() throws DAQException;

	/**
	 * Returns all equipment level self-diagnostics descriptors.
	 */
	public DataDescriptor[] getSelfDiagDescriptors() throws DAQException;

	/**
	 * Returns the data for the specified slot.
	 * @param aHardSlotId specifies which physical slot is being addressed by the method.
	 */
	public Slot getSlotData(int aHardSlotId) throws DAQException;

	/*===========================================================================================*/
	/* Listeners */
	/*===========================================================================================*/
	/**
	 * Registers an instance to be notified of new bulk data.
	 */
	public void bindBulkDataListener(BulkDataListener aBulkDataListener) throws DAQException;

	/**
	 * Counterpart of bindBulkDataListener. Pass the same instance that was bound. Status and
	 * diagnostics listeners share the BulkDataListener type, so one object may be registered
	 * through several bind methods, and each registration has its own unbind method.
	 */
	public void unbindBulkDataListener(BulkDataListener aBulkDataListener) throws DAQException;


	/**
	 * Registers an instance to listen to the DAQ status.
	 */
	public void bindBulkStatusListener(BulkDataListener aBulkStatusListener) throws DAQException;

	/**
	 * Counterpart of bindBulkStatusListener. It takes the same BulkDataListener type as the bulk
	 * data methods, so an instance bound for both data and status needs both unbind calls to drop
	 * both registrations.
	 */
	public void unbindBulkStatusListener(BulkDataListener aBulkStatusListener) throws DAQException;


	/**
	 * Registers an instance to listen for diagnostic changes.
	 */
	public void bindDiagnosticsListener(BulkDataListener aBulkDiagnosticsListener) throws DAQException;

	/**
	 * Removes an instance to listen for diagnostic changes.
	 */
	public void unbindDiagnosticsListener(BulkDataListener aBulkDiagnosticsListener) throws DAQException;

	/*===========================================================================================*/
	/* Immediate getter/setter */
	/*===========================================================================================*/
	/**
	 * Returns all calibration objects from DAQ.
	 */
	public Calibration[] getAllCalibrations() throws DAQException;

	/**
	 * Returns all control objects from DAQ.
	 */
	public Control[] getAllControls() throws DAQException;

	/**
	 * Returns all current controls for a given slot.
	 */
	public Control[] getControls(Integer aSlotId);

	/**
	 * Returns one control.
	 */
	public Control getControl(URINode aControlURI);

	/**
	 * Returns all current calibrations for a given slot.
	 */
	public Calibration[] getCalibrations(Integer aSlotId);

	/**
	 * Returns one calibration.
	 */
	public Calibration getCalibration(URINode aCalibrationURI) throws DAQException;

	/**
	 * Returns one calibration.
	 */
	public Calibration getCalibration(DataDescriptor aDataDescriptor) throws DAQException;

	/**
	 * Returns the calibration matching the display name.
	 */
	public Calibration getCalibration(String aCalibrationDisplayName) throws DAQException;

	/**
	 * Sets the value of the calibration.
	 */
	public void setCalibration(String aUri, double aValue, String aUnit) throws DAQException;

	/**
	 * Returns all current status objects from DAQ.
	 */
	public Status[] getAllStatuses() throws DAQException;

	/**
	 * Returns all current active status objects from DAQ.
	 */
	public Status[] getActiveStatuses() throws DAQException;
	
	/**
	 * Returns all current active status URIs from DAQ.
	 */
	public URINode[] getActiveStatusURIs() throws DAQException;

	/**
	 * Returns all current diagnostic objects from DAQ.
	 */
	public Status[] getAllDiagnostics() throws DAQException;

	/**
	 * Returns if a card is plugged in the given slot.
	 */
	public boolean isPlugged(int aSlotId) throws DAQException;

	/**
	 * Returns if a card is plugged in the given slot.
	 */
	public boolean isPlugged(Integer aSlotId) throws DAQException;

	/**
	 * Returns the DAQ operational states.
	 */
	public DAQStateData getStateData();

	/*===========================================================================================*/
	/* Setter / Advanced Methods */
	/*===========================================================================================*/
	/**
	 * Returns the current XML layout of the DAQ.
	 */
	public String getXmlLayout() throws DAQException;
	
	/**
	 * Returns the equipment layout resource bean.
	 */
	public EquipmentLayoutBean getEquipmentLayoutBean() throws DAQException;

	/**
	 * Requests the underlying hardware to snap the AV bytebuffer.
	 */
	public void snapByteBuffer(String aFilename) throws DAQException;

	/**
	 * Requests the underlying hardware to snap the AV bytebuffer.<br /><br />
	 * The sample period is given by the <code>sampleCount</code> param.
	 */
	public void snapByteBuffer(String aFilename, int sampleCount) throws DAQException;

	/**
	 * Returns the writer for the DAQ data.
	 */
	public Writer getWriter();

	/**
	 * Returns the number of plugged cards in the DAQ.
	 */
	public int getPluggedCardCount() throws DAQException;

	/**
	 * Returns the info of the plugged cards in the DAQ.
	 */
	public String getPluggedCardInfo() throws DAQException;

	/**
	 * Returns whether a property is optimized.
	 */
	public boolean isOptimizedProperty(URINode aPropertyUri) throws DAQException;

	/**
	 * Returns the hard id of the card that plugged last.
	 */
	public int getLastCardPlugSlotHardId();

	/**
	 * Returns the time when the last card plug occurred.
	 */
	public long getLastCardPlugTime();	
	
	/**
	 * Can return true if the backend has reached its max capacity.
	 */
	public boolean isFull() throws DAQException;
}
