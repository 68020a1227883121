package com.briberia.monako.daq.spi;

import com.briberia.monako.data.Data;
import com.briberia.monako.data.LowPriorityDataListener;
import com.briberia.monako.data.descriptor.DataDescriptor;

/**
 * Binds all status data.
 * When enabled, will receive low priority data.
 */
public class SubSamplingTest implements LowPriorityDataListener, SubSamplingTestMBean {

	/**
	 * When true, binds all status data to this.
	 */
	private boolean enabled;

	private int bindCount;

	private int handleCount;

	/**
	 * For MBean.
	 */
	public SubSamplingTest() {
	}

	/**
	 * @return the enabled
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Setting the current value again does nothing, so bindings are never duplicated.
		if (enabled == this.enabled) {
			return;
		}
		try {
			final DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
			if (enabled) {
				DataDescriptor[] statuses = daq.getStatusDescriptors();
				for (DataDescriptor descriptor : statuses) {
					daq.bindListener(this, descriptor.getURI());
				}
				// Counts the status descriptors bound. It is set only after every bindListener
				// call has returned.
				this.bindCount = statuses.length;
			} else {
				DataDescriptor[] statuses = daq.getStatusDescriptors();
				for (DataDescriptor descriptor : statuses) {
					daq.unbindListener(this, descriptor.getURI());
				}
				this.bindCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.enabled = enabled;
	}

	@Override
	public void handle(Data data, Object eventData) {
		// Counts every delivery since the last resetHandleCount. Data loss notifications are not
		// counted.
		handleCount++;
	}

	@Override
	public void handleDataLoss(Data data) {
	}

	/**
	 * Gets the handleCount.
	 * 
	 * @return the handleCount
	 */
	@Override
	public int getHandleCount() {
		return handleCount;
	}

	/**
	 * Gets the bindCount.
	 * 
	 * @return the bindCount
	 */
	@Override
	public int getBindCount() {
		return bindCount;
	}

	/**
	 * Resets the handleCount to zero.
	 */
	@Override
	public void resetHandleCount() {
		this.handleCount = 0;
	}

}
