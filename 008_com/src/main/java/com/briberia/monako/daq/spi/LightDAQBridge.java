package com.briberia.monako.daq.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.descriptor.DataDescriptor;

/**
 * Very basic DAQ bridge. Contains only the methods required to give
 * minimum information about the DAQ state. 
 * This interface is very similar to the DAQBridge one.
 */
public interface LightDAQBridge
{
    /**
     * Triggers the activation of a <code>Data</code> matching the specified
     * <code>URI</code> by the underlying DAQ.
     *
     * @return an <code>URI</code> qualifying the successfully activated
     *         <code>Data</code>.
     * @param uri the <code>URI</code> associated to a <code>Data</code>
     *            which contribution is needed to populate the requested
     *            service name.
     * @param clientSideDescriptor the <code>DataDescriptor</code> instance
     *            that is used on the client side.
     * @throws DAQException if anything went wrong.
     */
    URINode activate(URINode uri, Object clientSideDescriptor)
        throws DAQException;

    /**
     * Registers a <code>DataListener</code> for the <code>Data</code> matching
     * the specified descriptor.
     *
     * @param theListener the <code>DataListener</code> instance
     *            expected to receive the <code>Data</code> signals.
     * @param uri the <code>URI</code> associated with a <code>Data</code>
     *            the listener is willing to be notified for.
     * @throws DAQException if any unrecoverable error occurs while trying to
     *             register the <code>DataListener</code>.
     */
    void bindListener(DataListener theListener, URINode uri)
        throws DAQException;

    /**
     * Returns the number of registered <code>DataListener</code>s pending for
     * activation.
     *
     * @return the count of <code>DataListener</code>s pending for activation.
     * @throws DAQException if anything went wrong
     */
    int countToActivateData()
        throws DAQException;

    /**
     * Returns the number of <code>DataListener</code>s pending for binding.
     *
     * @return the count of <code>DataListener</code>s pending for binding.
     * @throws DAQException if anything went wrong
     */
    int countToBindListeners()
        throws DAQException;

    /**
     * Deactivates the <code>Data</code> matching the specified uri from the
     * underlying system.
     *
     * @return an <code>URI</code> qualifying the successfully deactivated
     *         <code>Data</code>.
     * @param uri the target <code>URI</code>.
     * @param clientSideDescriptor the <code>DataDescriptor</code> instance
     *            that is used on the client side.
     * @throws DAQException if anything went wrong
     */
    URINode deactivate(URINode uri, Object clientSideDescriptor)
        throws DAQException;

    /** Delete every binded listener. */
    void deleteListeners()
        throws DAQException;

    /**
     * Returns the set of <code>Data</code> supported by the underlying DAQ.
     *
     * @return the set of <code>Data</code> supported by the underlying DAQ.
     * @throws DAQException if anything went wrong while retrieving the complete
     *         data set.
     */
    Data[] getAllData()
        throws DAQException;

    /**
     * Returns the set of <code>Data</code> matching the specified
     * <code>DataClassEnum</code>.
     *
     * @param theCategories only data in the DataCategories can be output
     * @return the set of <code>Data</code> available in this
     *         <code>DAQBridge</code>'s context.
     */
    Data[] getAllData(final DataClassEnum theCategories);


    /**
     * Gets the data corresponding to the specified descriptors. Only the
     * descriptors provided are considered.
     * 
     * @param descriptors Descriptors for the data we want to get.
     *
     * @return the data for the specified descriptors.
     *
     * @throws com.briberia.monako.daq.spi.DAQException if anything went wrong.
     */
    Data[] getAllData(DataDescriptor[] descriptors)
        throws  DAQException;
    /**
     * Returns the time corresponding to this <code>DAQ</code> creation.
     *
     * @return the creation time.
     * @throws DAQException if anything went wrong
     */
    long getCreationTime()
            throws DAQException;

    /**
     * Returns the current <code>Data</code> for the specified
     * <code>uri</code>.
     *
     * @param uri the <code>URI</code> of the <code>Data</code>.
     * @return the current <code>Data</code>.
     */
    Data getCurrentData(URINode uri);


    /**
     * Returns the current <code>EXPERT</code> DAQ state.
     *
     * @return the current <code>DAQStatesEnum</code> instance.
     * @throws DAQException if anything went wrong
     */
    DAQStatesEnum getDAQState()
        throws DAQException;

    /**
     * Fetches the latest available value for the
     * <code>Data</code> matching the provided descriptor.
     *
     * @param theDescriptor a <code>DataDescriptor</code> instance qualifying
     *            the <code>Data</code> to poll.
     * @return a <code>Data</code> instance.
     * @throws DAQException if anything went wrong.
     */
    Data getData(final DataDescriptor theDescriptor)
        throws DAQException;

    /**
     * Fetches the value for the <code>Data</code> designed by the provided
     * <code>uri</code> and requested by the specified
     * <code>DataListener</code>.
     *
     * @param listener a <code>DataListener</code> instance that has been
     *            previously registered for the <code>Data</code> designed by
     *            the provided <code>uri</code>.
     * @param uri the name of a DAQ <code>Data</code> point.
     * @return the <code>Data</code> behind the specified <code>uri</code> for
     *         the requesting <code>DataListener</code>.
     * @throws DAQException if anything went wrong.
     */
    Data getData(DataListener listener, URINode uri)
        throws DAQException;

    /**
     * Fetches the value for the <code>Data</code> designed by the provided
     * <code>uri</code>.
     *
     * @param uri the name of a DAQ <code>Data</code> point.
     * @return the <code>Data</code> behind the specified <code>uri</code>.
     * @throws DAQException if anything went wrong.
     */
    Data getData(URINode uri)
        throws DAQException;

    /**
     * Retrieves a <code>DataDescriptor</code> for the <code>Data</code>
     * designed by the provided descriptor name.
     *
     * @param name a <code>String</code> containing a descriptor name.
     * @return a <code>DataDescriptor</code> instance matching the passed
     *         name.
     * @throws DAQException if anything went wrong
     */
    DataDescriptor getDataDescriptor(String name)
        throws DAQException;

    /**
     * retrieves a <code>DataDescriptor</code> for the <code>Data</code>
     * designed by the provided <code>URI</code>.
     *
     * @param uri the <code>Data</code>'s <code>URI</code> to fetch.
     * @return a <code>DataDescriptor</code> instance for the specified
     *         <code>uri</code>.
     * @throws DAQException if anything went wrong
     */
    DataDescriptor getDataDescriptor(URINode uri)
        throws DAQException;
    
    
    /**
     * Unlike most methods here, this declares no DAQException, so implementations cannot report a
     * failure through a checked exception.
     */
    public Status getDataReadyStatus();

    /**
     * Returns the set of <code>DataDescriptor</code> structures describing all
     * signals that are available from this DAQ.
     *
     * @return the set of data descriptors for this <code>DAQ</code>.
     * @throws DAQException if anything went wrong
     * @see #retrieveDescriptors(DataClassEnum)
     */
    DataDescriptor[] getDescriptors() throws DAQException;

    /**
     * Returns the Error message set when the DAQ goes in Error state.
     *
     * @return the Error message set when the DAQ goes in Error state.
     * @throws DAQException if anything went wrong
     */
    String getErrorMessage()
            throws DAQException;

    /**
     * Returns the time when the DAQBridge state switched to Error state.
     *
     * @return the error time.
     * @throws DAQException if anything went wrong
     */
    long getErrorTime()
            throws DAQException;

    /**
     * Returns the time when the DAQBridge state switched to Initialized state.
     *
     * @return the initialized time.
     * @throws DAQException if anything went wrong
     */
    long getInitializedTime()
            throws DAQException;

    /**
     * Returns the time when the DAQBridge state switched to
     * Initializing state.
     *
     * @return the initializing time.
     * @throws DAQException if anything went wrong
     */
    long getInitializingTime()
            throws DAQException;

    /**
     * Returns the time when the DAQBridge state switched to Running state.
     *
     * @return the running time.
     * @throws DAQException if anything went wrong
     */
    long getRunningTime()
            throws DAQException;

    /**
     * Returns the count of <code>DataListener</code> waiting for additional
     * binding.
     * 
     * @return the count of <code>DataListener</code> waiting for additional
     *            binding.
     * @throws DAQException if anything went wrong
     */
    int getSingleListenerWaitingCount()
        throws DAQException;

    /**
     * Returns the time when the DAQBridge state switched to Starting state.
     *
     * @return the starting time.
     * @throws DAQException if anything went wrong
     */
    long getStartTime()
            throws DAQException;

    /**
     * Returns the collected statistics service.
     *
     * @return the daq statistics interface.
     * @throws DAQException if anything went wrong
     */
    DAQStatistics getStatistics()
            throws DAQException;

    /**
     * Returns the time when the DAQBridge state switched to Stopped state.
     *
     * @return the stopped time.
     * @throws DAQException if anything went wrong
     */
    long getStopTime()
            throws DAQException;

    /**
     * Returns the currently targeted system or sub-system URI of this
     * <code>DAQ</code>.
     *
     * @return the <code>URI</code> qualifying this <code>DAQ</code>'s scope.
     * @throws DAQException if anything went wrong
     */
    URINode getSystemURI()
            throws DAQException;

    /**
     * Returns the count of <code>DataListener</code> waiting for additional
     * activating.
     * 
     * @return the count of <code>DataListener</code> waiting for additional
     *            activating.
     * @throws DAQException if anything went wrong
     */
    int getToActivateCount()
        throws DAQException;

    /**
     * Returns the set of <code>Data</code>s scheduled for being activated.
     *
     * @return the set of <code>Data</code> URIs awaiting for activation.
     * @throws DAQException if anything went wrong
     */
    URINode[] getToActivates()
        throws DAQException;

    /**
     * Returns the set of <code>Data</code>s scheduled for being bound.
     *
     * @return the set of <code>Data</code> URIs awaiting for binding.
     * @throws DAQException if anything went wrong
     */
    URINode[] getToBind()
        throws DAQException;

    /**
     * Checks if the specific <code>Data</code> designed by the provided
     * <code>URI</code> is reflecting an active state within the underlying
     * DAQ.
     *
     * @param uri an <code>URI</code> locating the <code>Data</code> to check
     *            for activation status.
     * @return <code>true</code> if the <code>Data</code> designed by the
     *         provided <code>URI</code> is active.
     * @throws DAQException if anything went wrong
     * @see #getDataDescriptor(URINode)
     */
    boolean isActive(URINode uri)
        throws DAQException;

    /**
     * These predicates may throw DAQException, so a failed query is reported apart from a false
     * answer. Nothing here declares the three states mutually exclusive.
     */
    boolean isDAQInitialized()
        throws DAQException;

    boolean isDAQRunning()
        throws DAQException;

    boolean isDAQStopped()
        throws DAQException;

    /**
     * Based on the provided <code>DataClassEnum</code> argument,
     * returns the set of <code>DataDescriptor</code> structures describing
     * signals that are available from this DAQ.
     *
     * @param theData the descriptor classifier intance that is used to
     *            filter the returned set of <code>DataDescriptor</code>s
     *            composing the answer of this service.
     * @return the set of data descriptors for this DAQ.
     * @throws DAQException if anything went wrong.
     */
    DataDescriptor[] retrieveDescriptors(DataClassEnum theData)
        throws DAQException;

    /**
     * Starts the underlying expert DAQ.
     *
     * @throws DAQException if any recoverable error occurs
     */
    void start()
        throws DAQException;

    /**
     * Stops the underlying expert DAQ.
     *
     * @throws DAQException if any recoverable error occurs
     */
    void stop()
        throws DAQException;

    /**
     * Unregisters the <code>DataListener</code> instance passed as the 1st
     * parameter for the <code>Data</code> matching the associated descriptor.
     *
     * @param theListener the <code>DataListener</code> instance
     *            expected to be usubscribed.
     * @param uri the <code>URI</code> qualifying the <code>Data</code>
     *            for which inscription needs to be annulated.
     * @throws DAQException if anything went wrong.
     */
    void unbindListener(DataListener theListener, URINode uri)
        throws DAQException;

}
