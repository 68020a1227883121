package com.briberia.monako.data.bean.federation;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * FederationBean is storing all known frames.
 *
 */
public class FederationBean extends AbstractBean
{

	/**
	 * Default serial version UID. 
	 */
	private static final long serialVersionUID = -4743010660523422182L;

	/**
	 * The singleton UUID key for the bean.
	 */
	public static final String SINGLETON_UUID = "FederationBeanSingleton";
	
	/**
	 * The federation bean xml tag.
	 */
	public static final String FEDERATIONBEAN_TAG = "federation";
	
	/**
	 * This the XML "generated" format from Javolution.
	 */
	protected static final XMLFormat<FederationBean> FEDERATIONBEAN_XML_FORMAT = new XMLFormat<FederationBean> (FederationBean.class){

		@Override
		public void read(InputElement xml, FederationBean bean) throws XMLStreamException{
			
			// Base-class attributes first, matching the order used in write.
			XML_FORMAT.read(xml, bean);
			
			// Returns null once no further frame element follows, which ends the loop.
			FrameBean frame = xml.get(FrameBean.FRAMEBEAN_TAG, FrameBean.class);
			while (frame != null) {
				// A repeated name is skipped silently, but a new name with an IP already present
				// still makes addFrame throw IllegalArgumentException out of read.
				if (bean.getFrame(frame.getName()) == null) {
					bean.addFrame(frame);
				}
				frame = xml.get(FrameBean.FRAMEBEAN_TAG, FrameBean.class);
			}
		}

		@Override
		public void write(FederationBean bean, OutputElement xml) throws XMLStreamException {
			
			XML_FORMAT.write(bean,xml);
			// Frames are written in name order because getFrames sorts them.
			List<FrameBean> frames = bean.getFrames();
			for (FrameBean frame : frames) {
				xml.add(frame);
			}
		}		
	};
	
	/**
	 * The map containing all frames.
	 */
	private Map<String,FrameBean> frames = new HashMap<String,FrameBean>();
	

	/**
	 * AddFrame will insert a new frame to the frames map. The name and the 
	 * ipAddress must not be null. This method will ensure that the name and 
	 * ipAddress are unique.
	 * @param bean The frame's data.
	 */
	public synchronized void addFrame(FrameBean bean) {
		
		// Frames are rejected in this order: null name, null IP, duplicate name, then duplicate
		// IP. The IP check scans every stored frame.
		if( bean.getName() == null) {
			throw new IllegalArgumentException("Cannot add frame with null name.");
		}
		if( bean.getIpAddress() == null) {
			throw new IllegalArgumentException("Cannot add frame with null ipAddress.");
		}
		if( frames.get(bean.getName()) != null) {
			throw new IllegalArgumentException("Cannot add frame with name : " + bean.getName() + " since it already exists.");
		}
		Iterator<FrameBean> iterator = frames.values().iterator();
		while ( iterator.hasNext() ){
			FrameBean frame = iterator.next();
			if ( frame.getIpAddress().equals(bean.getIpAddress()) ){
				throw new IllegalArgumentException("Cannot add frame with ipAddress : " + bean.getIpAddress() +
							" since frame with name : " + frame.getName() + " have the same IP.");
			}
		}
		// Keyed by the name at insert time; renaming the FrameBean afterwards leaves it under its
		// old key.
		frames.put(bean.getName(), bean);
	}
	

	/**
	 * Get a frame by his name.
	 * @param frameName The frame's name.
	 * @return The frame's data or null if not found.
	 */
	public synchronized FrameBean getFrame(String frameName)
	{
		return frames.get(frameName);
	}

	/**
	 * Get a frame by his IP, this is basically, a "reverse" lookup. 
	 * @param ipAddress The frame's IP.
	 * @return The frame's data or null if not found.
	 */
	public synchronized FrameBean getFrameFromIp(String ipAddress)
	{
		// Null never matches, even though the scan below could be reached with it.
		if ( ipAddress == null) return null;
		
		Iterator<FrameBean> iterator = frames.values().iterator();
		while ( iterator.hasNext() ){
			FrameBean frame = iterator.next();
			if ( frame.getIpAddress().equals(ipAddress) ){
				return frame;
			}
		}
		return null;
	}
		
	/**
	 * Get all frames from the map. If there is not frame, the list will be empty.
	 * @return The list of frames. The list is sorted in the natural order 
	 * of the FrameBean.
	 * @see FrameBean
	 */
	public synchronized List<FrameBean> getFrames()
	{
		// The list is a copy, so callers cannot change the map through it, though the FrameBean
		// objects are shared. Sorting cannot meet a null name because addFrame rejects those.
		List<FrameBean> framesList = new ArrayList<FrameBean>( frames.values() );
		Collections.sort(framesList);
		return framesList;
	}
	
	/**
	 * Get all frame ipAddresses from the map. If there is not frame, the list will be empty.
	 * @return The list of frame IPs. The list is sorted in the alphabetical order 
	 * of the frame's name.
	 */
	public synchronized List<String> getFrameIps()
	{
		List<String> ips = new ArrayList<String>();
		
		for( FrameBean frame: getFrames()) {
			ips.add(frame.getIpAddress());
		}
		return ips;
	}
	
	/**
	 * Get all frame names from the map. If there is not frame, the list will be empty.
	 * @return The list of frame names. The list is sorted in the alphabetical order of the frame's name.
	 */
	public synchronized List<String> getFrameNames()
	{
		List<String> names = new ArrayList<String>();

		for( FrameBean frame: getFrames()) {
			names.add(frame.getName());
		}
		return names;
	}

	
	/**
	 * Get a map with all frame names and ipAddresses.
	 * @return Various frame information.
	 */
	public synchronized Map<String, String> getFrameNamesToIpsMap() {

		// A HashMap, so the sorted order of getFrames is not kept.
		Map<String, String> namesToIps = new HashMap<String, String>();
		
		for (FrameBean frame: getFrames()){
			
			namesToIps.put(frame.getName(), frame.getIpAddress()); 
		}
		return namesToIps;
	}
	
	/**
	 * Get a map with all IPAddresses and names of frames.
	 * @return Various frame information.
	 */
	public synchronized Map<String, String> getIpsToFrameNamesMap() {

		// addFrame keeps IPs unique, so no entry here overwrites another.
		Map<String, String> namesToIps = new HashMap<String, String>();
		
		for (FrameBean frame: getFrames()){
			
			namesToIps.put(frame.getIpAddress(), frame.getName()); 
		}
		return namesToIps;
	}	
	
	/**
	 * Remove a frame. If the frame does not exists, this method has no effect.
	 * @param frameName The frame's name to be removed.
	 * @return The frame's data that has been removed.
	 */
	public synchronized FrameBean removeFrame(String frameName)
	{
		return frames.remove(frameName);
	}
	
	/**
	 * Remove all frames from the map.
	 */
	public synchronized void removeAllFrames()
	{
		frames.clear();
	}
	
	/**
	 * Returning directly the singleton name.
	 * @see com.briberia.monako.data.bean.Bean#getUUID()
	 * @see FederationBean#SINGLETON_UUID
	 */
	@Override
	public String getUUID()
	{
		return SINGLETON_UUID;
	}
	
	/**
	 * Do nothing since this bean is a singleton.
	 * @see com.briberia.monako.data.bean.Bean#setUUID(java.lang.String)
	 * @see FederationBean#SINGLETON_UUID
	 */
	@Override
	public void setUUID(String uuid)
	{
	}
	
	/**
	 * Check if the frames content is equal.
	 * @see com.briberia.monako.data.bean.Bean#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof FederationBean)) return false;

        final FederationBean federation = (FederationBean) o;
        
        // Copies the other frame map under its own monitor, then compares under this one.
        Map<String,FrameBean> otherFrames;
        synchronized (federation)
        {
        	otherFrames = new HashMap<String,FrameBean>(federation.frames);
        }
        synchronized (this)
        {
        	// Map equality compares values with FrameBean.equals, so model, IP and masterSequence
        	// all count.
        	return (frames.equals(otherFrames));
        }
        
	}
	
	/**
	 * Return whether or not this host is running in federation mode or stand-alone,
	 * that is whether any frame is known.
	 * @return A boolean indicating if the host run in federation.
	 */
	public synchronized boolean isFederated() {
				
		// An empty map means stand-alone mode.
		return !frames.isEmpty();
	}
}
