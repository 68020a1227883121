/*
 * Defines the full programmatic contract of the DAQ layer on top of LightDAQBridge. It covers
 * equipment data, descriptors for each data family, controls, calibrations, statuses and
 * diagnostics, slot plug state, layout, pacing and profiles. Updates are pushed through three
 * listener channels (bulk data, bulk status, diagnostics), each with its own bind and unbind pair.
 * Many methods signal failure with the checked DAQException, while others, such as getControls and
 * getControl, declare none.
 */
package com.briberia.monako.daq.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.profile.ProfileBean;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.spi.Writer;

/**
 * <p>
 * Interface to the DAQ programmatic layer.
 */
public interface DAQBridge extends LightDAQBridge {

	String DEFAULT_SCHEME			= "miranda.monako.daq";

	/**
	 * Holds DEFAULT_SCHEME as its single element, so a new scheme must be added here to count as
	 * supported.
	 */
	String[] SUPPORTED_SCHEMES		= new String[] { DEFAULT_SCHEME };

	/**
	 * Pairs with DATA_READY_STATUS_NAME: this is the identifier, and the next constant is its
	 * display name.
	 */
	String DATA_READY_STATUS_ID		= "DAQStatus";

	String DATA_READY_STATUS_NAME	= "DAQ Status";

	String APPLICATION_NAME			= "DAQBridge";

	int getFrameModelId();

	String getEquipmentName() throws DAQException;

	Equipment getEquipmentData() throws DAQException;

	com.briberia.monako.sam.Equipment getEquipment();

	DataDescriptor[] getAudioDescriptors() throws DAQException;

	DataDescriptor[] getSlotDescriptors() throws DAQException;

	DataDescriptor[] getXPointDescriptors() throws DAQException;

	DataDescriptor[] getVideoDescriptors() throws DAQException;

	DataDescriptor[] getStatusDescriptors() throws DAQException;

	DataDescriptor[] getSelfDiagDescriptors() throws DAQException;

	void bindBulkDataListener(BulkDataListener listener) throws DAQException;

	void unbindBulkDataListener(BulkDataListener listener) throws DAQException;

	void bindBulkStatusListener(BulkDataListener listener) throws DAQException;

	void unbindBulkStatusListener(BulkDataListener listener) throws DAQException;

	void bindDiagnosticsListener(BulkDataListener listener) throws DAQException;

	void unbindDiagnosticsListener(BulkDataListener listener) throws DAQException;

	Calibration[] getAllCalibrations() throws DAQException;

	Control[] getAllControls() throws DAQException;

	Control[] getControls(Integer slotId);

	Control getControl(URINode uri);

	Calibration[] getCalibrations(Integer slotId);

	Calibration getCalibration(URINode uri) throws DAQException;

	/**
	 * Calibration lookup can be keyed by URINode, by DataDescriptor or by a raw URI string.
	 */
	Calibration getCalibration(DataDescriptor descriptor) throws DAQException;

	Calibration getCalibration(String uri) throws DAQException;

	void setCalibration(String uri, double min, String unit) throws DAQException;

	Status[] getAllStatuses() throws DAQException;

	Status[] getActiveStatuses() throws DAQException;

	URINode[] getActiveStatusURIs() throws DAQException;

	Status[] getAllDiagnostics() throws DAQException;

	boolean isPlugged(int slotHardAddress) throws DAQException;

	/**
	 * Overload resolution picks this version for an Integer argument and the int version for a
	 * primitive, so neither argument gets boxed or unboxed.
	 */
	boolean isPlugged(Integer slotHardAddress) throws DAQException;

	DAQStateData getStateData();

	String getXmlLayout() throws DAQException;

	EquipmentLayoutBean getEquipmentLayoutBean() throws DAQException;

	void snapByteBuffer(String path) throws DAQException;

	void snapByteBuffer(String path, int size) throws DAQException;

	Writer getWriter();

	int getPluggedCardCount() throws DAQException;

	String getPluggedCardInfo() throws DAQException;

	boolean isOptimizedProperty(URINode uri) throws DAQException;

	/**
	 * Read together with getLastCardPlugTime to identify the most recent plug event.
	 */
	int getLastCardPlugSlotHardId();

	long getLastCardPlugTime();

	boolean isFull() throws DAQException;

	void setPacing(DAQPacing pacing);

	void applyProfile(URINode name, ProfileBean profileBean);

	Slot getSlotData(int hard_addr) throws DAQException;
}
