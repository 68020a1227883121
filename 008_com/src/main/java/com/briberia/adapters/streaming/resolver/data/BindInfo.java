package com.briberia.adapters.streaming.resolver.data;

import com.briberia.adapters.streaming.resolver.Describable;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.LowPriorityDataListener;

/**
 * Bean hold a bind information.
 * 
 */
public class BindInfo implements Describable
{
	/**
	 * Read once at class load from a JVM system property. When it is true, every bind counts as
	 * high priority whatever its listener type.
	 */
	private static final boolean DECODE_ALL_STREAMS = Boolean.getBoolean("com.briberia.adapters.streaming.resolver.StreamingResolverManager.decodeAllStreams");
	
	// ///////////////////////////// Members
	// ////////////////////////////////////////
	/**
	 * URI of the Binded Entity
	 */
	private final URINode uri;

	/**
	 * Listener
	 */
	private final DataListener listener;

	/**
	 * weak bind
	 */
	private final boolean weakBind;

	// ///////////////////////////////// CTORs
	// ///////////////////////////////////////

	/**
	 * Constructor.
	 * @param uri
	 *            - URI of the Binded Entity
	 * @param listener
	 *            - Listener that will be called by the stream source
	 */
	public BindInfo(URINode uri, DataListener listener)
	{
		// Binds made through this constructor are never weak.
		this (uri, listener, false/* weakBind */);
	}

	/**
	 * Constructor.
	 * @param uri
	 *            - URI of the Binded Entity
	 * @param listener
	 *            - Listener that will be called by the stream source
	 * @param weakBind
	 *            - indicate to do weak bind
	 */
	public BindInfo(URINode uri, DataListener listener, boolean weakBind)
	{
		this.uri = uri;
		this.listener = listener;
		this.weakBind = weakBind;
	}

	// ///////////////////////////// Public Section
	// ////////////////////////////////////

	/**
	 * Get the uri of the EE to bind
	 * 
	 * @return the uri
	 */
	public URINode getUri()
	{
		return uri;
	}

	/**
	 * Get the listener that will handle the incoming stream
	 * 
	 * @return the listener
	 */
	public DataListener getListener()
	{
		return listener;
	}

	/**
	 * @return the weakBind
	 */
	public boolean isWeakBind()
	{
		return weakBind;
	}
	
	/**
	 * A bind is low priority only when the property is off and the listener implements
	 * LowPriorityDataListener. A null listener counts as high priority.
	 */
	public boolean isHighPriority() {
		return DECODE_ALL_STREAMS || !(this.listener instanceof LowPriorityDataListener);
	}

	/**
	 * Notifies the listener, if any, that data was lost for the bound uri.
	 */
	public void handleDataLoss()
	{
		if (listener != null)
		{
			listener.handleDataLoss(uri);
		}
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("uri=[");
		// A null uri prints as empty brackets instead of "null".
		sb.append(uri != null ? uri.toString() : "");
		sb.append("] listener=[");
		sb.append(listener);
		sb.append("] weakbind=[");
		sb.append(weakBind);
		sb.append("]");
		return sb.toString();
	}
	
    @Override
    public String getDescription(final String indent)
    {
        StringBuffer description = new StringBuffer();
        
        description.append(indent);
        description.append("BindInfo ");
        description.append(weakBind ? "(weak bind)" : "");
        description.append(LINE_SEPARATOR);
        description.append(indent + "   ");
        description.append("uri: ");
        description.append(uri);
        description.append(LINE_SEPARATOR);
        description.append(indent + "   ");
        description.append("listener: ");
        description.append(listener);
        description.append(LINE_SEPARATOR);
        
        return description.toString();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // weakBind is left out of hashCode and equals, so a weak and a strong bind on the same uri
        // and listener are equal. Both methods need a non-null uri and listener.
        return getUri().hashCode() ^ getListener().hashCode();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (other instanceof BindInfo)
        {
            BindInfo otherBindInfo = (BindInfo)other;
            // Must compare the same fields that hashCode mixes: uri and listener only.
            if (otherBindInfo.getUri().equals(getUri()) && otherBindInfo.getListener().equals(getListener()))
            {
                return true;
            }
        }
        return false;
    }
}
