/*
 * Test listener, exposed as an MBean, that binds itself when enabled to every status descriptor
 * the DAQ bridge reports and counts each update it receives. setEnabled drives binding and
 * unbinding. handle increments the counter, which callers read with getHandleCount and clear with
 * resetHandleCount.
 */
package com.briberia.monako.daq.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.LowPriorityDataListener;
import com.briberia.monako.data.descriptor.DataDescriptor;

public class SubSamplingTest implements LowPriorityDataListener, SubSamplingTestMBean {

    /** The activation state of the test case. True implies status <code>Data</code> subsampling
     * is activated. */
    private boolean enabled;

    /** The counter. */
    private int bindCount;

    /** The number of handles. */
    private int handleCount;

    /** {@inheritDoc} */
    public boolean isEnabled() {
        return this.enabled;
    }

    /** {@inheritDoc} */
    public void setEnabled(boolean enabled) {
        // Returns early when the requested state equals the current one, so a repeated enable does
        // not bind the listener a second time.
        if (enabled == this.enabled) {
            return;
        }

        try {
            DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
            if (enabled) {
                DataDescriptor[] statuses = daq.getStatusDescriptors();
                for (DataDescriptor descriptor : statuses) {
                    daq.bindListener(this, descriptor.getURI());
                }
                // bindCount holds the descriptor count seen at bind time; for example, 12 status
                // descriptors give 12.
                bindCount = statuses.length;
            } else {
                DataDescriptor[] statuses = daq.getStatusDescriptors();
                for (DataDescriptor descriptor : statuses) {
                    daq.unbindListener(this, descriptor.getURI());
                }
                bindCount = 0;
            }
        } catch (Exception e) {
            // A failure is printed and returns before enabled changes, and bindCount keeps its old
            // value because its assignment comes after the loop.
            e.printStackTrace();
            return;
        }
        
        this.enabled = enabled;
    }

    /** {@inheritDoc} */
    public void handle(Data data, Object theRelatedInfo) {
        this.handleCount++;
    }

    /** {@inheritDoc} */
    public void handleDataLoss(URINode uri) {
    }

    /** {@inheritDoc} */
    public int getHandleCount() {
        return this.handleCount;
    }

    /** {@inheritDoc} */
    public int getBindCount() {
        return this.bindCount;
    }

    /** {@inheritDoc} */
    public void resetHandleCount() {
        this.handleCount = 0;
    }

}
