package com.briberia.adapters.inputmanager.remote;

import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.Priority;
import com.briberia.adapters.inputmanager.RouterSource;

/** The Class KXDestinationStub. */
public class KXDestinationStub extends KXDestination {

    /** Custom serial UID. */
    private static final long serialVersionUID = 1L;
    
    /** The socket id. */
    private final String socketId;

    /** The priority. */
    private final Priority priority;

    /** The wait for router cp confirmation. */
    private boolean waitForRouterCrosspointConfirmation;

    /** The destination id used by the client JVM.*/
    private final long remoteUid;
    
    /** The error listener.*/
    private final boolean errorListener;
    
    /**
     * Instantiates a new Destination.
     * 
     * @param socketId the socket id
     * @param uid the input uid
     * @param requestedUri the requested router uri
     * @param priority the priority
     * @param waitForRouterCrosspointConfirmation the wait for router cp confirmation
     * @param errorListener the error listener
     * @throws RouterSource.InvalidRouterURIException the invalid router uri exception
     */
    KXDestinationStub(
            final String socketId,
            final long uid,
            final String requestedUri,
            final Priority priority,
            final boolean waitForRouterCrosspointConfirmation,
            final boolean errorListener) throws RouterSource.InvalidRouterURIException {
        // The URI is set last because it can throw InvalidRouterURIException. In that case no stub
        // exists and InputManagerServer.addDestination registers nothing.
        super();
        this.socketId = socketId;
        this.remoteUid = uid;
        this.priority = priority;
        this.waitForRouterCrosspointConfirmation = waitForRouterCrosspointConfirmation;
        this.errorListener = errorListener;
        setRequestedRouterUri(requestedUri);
    }    

    /**
     * (non-Javadoc)
     *
     * @see com.briberia.adapters.inputmanager.KXDestination#onInputAssigned(java.lang.String, java.lang.String)
     */
    public void onInputAssigned(
            final String requestedUri, 
            final String resolvedUri) {
        // Input manager callbacks go through the server singleton to the client on socketId, using
        // the client's remote uid. This relies on the singleton existing, since getInstance()
        // returns null before it is created.
        InputManagerServer.getInstance()
                .onInputAssigned(getSocketId(), getRemoteUid(), requestedUri, resolvedUri);
    }

    /**
     * (non-Javadoc)
     *
     * @see com.briberia.adapters.inputmanager.KXDestination#onInputUnassigned(java.lang.String)
     */
    public void onInputUnassigned(final String requestedUri) {
        InputManagerServer.getInstance()
                .onInputUnassigned(getSocketId(), getRemoteUid(), requestedUri);
    }

    /**
     * (non-Javadoc)
     *
     * @see com.briberia.adapters.inputmanager.KXDestination#onError(com.briberia.adapters.inputmanager.KXDestination.ErrorStatus)
     */
    public void onError(final ErrorStatus errorStatus) {
        InputManagerServer.getInstance()
                .onError(getSocketId(), getRemoteUid(), errorStatus);
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.KXDestination#getPriority()
     */
    public Priority getPriority() {
        return priority;
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.KXDestination#waitForRouterCrosspointConfirmation()
     */
    public boolean waitForRouterCrosspointConfirmation() {
        return waitForRouterCrosspointConfirmation;
    }

    /**
     * Gets the socket id.
     * 
     * @return the socket id
     */
    public String getSocketId() {
        return socketId;
    }
    
    /**
     * Gets the destination id used by the client JVM.
     * 
     * @return the remote uid
     */
    public long getRemoteUid() {
        return remoteUid;
    }

    /**
     * (non-Javadoc)
     * @see com.briberia.adapters.inputmanager.KXDestination#isErrorListener()
     */
    public boolean isErrorListener() {
        return errorListener;
    }
    
    /**
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Prefixes the base description with the socket and remote id, e.g. "[" + socketId + ":42]
        // ".
        return  "[" + getSocketId() + ":" + getRemoteUid() + "]" + " " + super.toString();
    }

}
