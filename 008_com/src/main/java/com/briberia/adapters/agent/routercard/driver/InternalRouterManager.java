/*
 * Drives crosspoints on router cards and reports their state as JMX notifications. start binds a
 * CardListener on every slot; when a card appears, that listener binds the shared crosspoint and
 * video-format listeners on the card's entities. connect sends a SetXPoint pcode through the
 * calibration agent, then polls requestedCrosspoints until a hardware report shows the requested
 * source; only notifyCrosspointChange updates that map. A source whose video format is not
 * routeable is sent as a -1.-1 disconnect, and the requested source is kept and resent when its
 * routeability changes. start must run before connect, because connect reads equipment.
 */
package com.briberia.adapters.agent.routercard.driver;

import com.briberia.adapters.agent.calibration.CalibrationMBean;
import com.briberia.adapters.agent.calibration.CalibrationServerAgent;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SetXPoint;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Cluster;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.XPoint;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.NotificationBroadcasterSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Router Manager class
 */
public class InternalRouterManager  extends NotificationBroadcasterSupport 
implements InternalRouterManagerMBean {

    private static final Log log = LogFactory.getLog(InternalRouterManager.class); 

    /**
     * Number of 33 ms polls that connect makes after each send before it treats the change as
     * unacknowledged, about 165 ms per attempt.
     */
    private static final int NB_FRAME_FOR_ACK = 5;
    /**
     * connect loops nbretry from 0 to 10 inclusive, so a crosspoint is sent at most 11 times,
     * roughly 11 × 165 ms ≈ 1.8 s, before it fails.
     */
    private static final int MAX_NB_PCODE_RETRY = 10;
    
    /**
     * One CardListener per slot URI. stop uses this map to unbind both the slot listener and
     * whatever that listener bound on the card.
     */
    private final Map<URINode, CardListener> slotListeners = new HashMap<URINode, CardListener>();
    private final DataServiceInterface dsi;
    private final DAQBridge daq;
    /**
     * Set by start and read by connectCrosspoint to find the router card's slot. It is null until
     * start runs.
     */
    private Equipment equipment;
    
    private XPointChangeListener xpointListener = new XPointChangeListener();
    private VideoFormatChangeListener formatListener = new VideoFormatChangeListener();

    /**
     * Crosspoint state per destination as clients see it. Only notifyCrosspointChange writes it,
     * and connect polls it to detect the hardware acknowledgement. It is guarded by its own
     * monitor, not by the manager's.
     */
    private Map<Destination,Crosspoint> requestedCrosspoints = new HashMap<Destination,Crosspoint>();
    /**
     * Source the hardware last reported for each destination, with null meaning disconnected.
     * connectCrosspoint reads it to decide whether disconnecting an invalid source will produce a
     * hardware report.
     */
    private Map<Destination,Source> routerCardCrosspoints = new HashMap<Destination,Source>();
    /**
     * Requested sources that were sent as -1.-1 because they are not routeable. When the hardware
     * then reports the destination disconnected, XPointChangeListener reports this source instead
     * of null.
     */
    private Map<Destination,Source> pendingUnconnectedDestinations = new HashMap<Destination,Source>();
  
    /**
     * Looks up the DAQ bridge and the data service once. A DAQ factory failure is rethrown
     * unchecked, so no manager exists without both.
     */
    public InternalRouterManager() {
        try {
            daq = DAQManager.getDAQFactory().getDAQBridge();
            dsi = DSIManager.getDSIFactory().getDataService();
        } catch (DAQFactoryException e) {
            throw new RuntimeException("Cannot get DAQ", e);
        }
    }
    
    /**
     * Binds a new CardListener on the SLOT data of every slot in every frame of the cluster.
     * Equipment failures become a RuntimeException. A bind failure becomes a ServiceException and
     * ends the walk, leaving the slots already handled in slotListeners.
     */
    public synchronized void start() throws ServiceException {
        try {
            equipment = daq.getEquipmentData();
            Cluster cluster = equipment.getCluster();
            Frame[] frames = cluster.getFrameArray();
            for (Frame frame: frames) {
                Slot[] slots = frame.getSlotArray();
                for (Slot slot: slots) {
                    URINode uri = slot.getURI();
                    if (log.isDebugEnabled())
                        log.debug("Binding on slot "+ slot.getURI()+" hardID: "+slot.getHardSlotId());
                    
                    CardListener listener = new CardListener();
                    
                    // Stored before the bind call, so stop can find the listener even when bind
                    // throws.
                    slotListeners.put(uri, listener);
                    dsi.bindListener(uri,
                            listener,
                            DataClassEnum.SLOT);
                }
            }
        } catch (DAQException e) {
            throw new RuntimeException("Cannot get equipment", e);
        } catch (DataServiceException e) {
            throw new ServiceException("Cannot bind listener on card present", e);
        }
    }
	
    /**
     * Follows one slot: it binds the card's crosspoint and video-format entities when a card is
     * present and unbinds them when the card leaves. binded stops repeated slot updates from
     * binding twice. The URI lists record only binds that succeeded.
     */
    private class CardListener implements DataListener {
        private final List<URINode> crosspoints = new ArrayList<URINode>();
        private final List<URINode> formatListeners = new ArrayList<URINode>();
        private boolean binded = false;
        
        /**
         * Only a change in presence acts: a present card with nothing bound gets bound, and an
         * absent card with listeners bound gets unbound. Any other slot update is ignored.
         */
        public void handle(Data data, Object arg) {
            SlotData slot = (SlotData)data;
            if (!slot.isCardPresent()) {
                if (binded) {
                    unbindListeners();
                }
            } else {
                if (!binded) {
                    bindListeners(slot.getCard());
                }
            }
        }

        public void handleDataLoss(URINode uri) {
        }
        
        /**
         * X_POINT entities are bound directly to the shared xpointListener. For VIDEO entities,
         * only their VIDEO_FORMAT sub-entities are bound, to formatListener. A failed bind is
         * logged and its URI is not recorded, and the rest of the card is still bound.
         */
        public void bindListeners(Card card) {
            binded = true;
            EntityData[] entities = card.getEntityDataArray();
            for (EntityData entity: entities) {
                if (entity.getDataClassEnum().equals(DataClassEnum.X_POINT)) {
                    try {
                    dsi.bindListener(entity.getURI(),
                            xpointListener,
                            DataClassEnum.X_POINT);
                        crosspoints.add(entity.getURI());
                    } catch (DataServiceException e) {
                        log.error("Could not bind on crosspoint change", e);
                    }
                } else if (entity.getDataClassEnum().equals(DataClassEnum.VIDEO)) {
                    EntityData[] videoEntities = entity.getSubEntityDataArray();
                    for (EntityData subEntity: videoEntities) {
                        if (subEntity.getDataClassEnum().equals(DataClassEnum.VIDEO_FORMAT)) {
                            try {
                                dsi.bindListener(subEntity.getURI(),
                                        formatListener,
                                        DataClassEnum.VIDEO_FORMAT);
                                formatListeners.add(subEntity.getURI());
                            } catch (DataServiceException e) {
                                log.error("Could not bind on video format change", e);
                            }
                        }
                    }
                }
            }
        }
        
        /**
         * Unbinds every recorded URI and logs any failure. It then clears both lists and resets
         * binded, so the next card-present update binds again.
         */
        public void unbindListeners() {
            for (URINode cpURI: crosspoints) {
                try {
                    dsi.unBindListener(cpURI, xpointListener);
                } catch (DataServiceException e) {
                    log.error("Cannot unbind crosspoint change listener.", e);
                }
            }
            for (URINode node: formatListeners) {
                try {
                    dsi.unBindListener(node, formatListener);
                } catch (DataServiceException e) {
                    log.error("Cannot unbind video format change listener.", e);
                }
            }
            crosspoints.clear();
            formatListeners.clear();
            binded = false;
        }
    }
    
    /**
     * Unbinds each slot listener, then the crosspoint and format listeners that the slot's
     * CardListener bound. A failure is logged as a warning and the loop moves on to the next slot.
     */
    public synchronized void stop() {
        for (Map.Entry<URINode,CardListener> entry: slotListeners.entrySet()) {
            try {
                dsi.unBindListener(entry.getKey(), entry.getValue());
                entry.getValue().unbindListeners();
            } catch (DataServiceException e) {
                log.warn("Cannot unbind slot listener", e);
            }
        }
    }
    
    /**
     * Turns hardware crosspoint reports into routerCardCrosspoints entries and client
     * notifications. When the hardware routes a source that is currently marked non-routeable, it
     * pushes a disconnect.
     */
    private class XPointChangeListener implements DataListener 
    {
        public void handle(Data data, Object arg) 
        {
            XPoint xpoint = (XPoint) data; 
            // A report with input device Integer.MIN_VALUE or no hard slot id is dropped without
            // any update.
            if (xpoint.getInputDeviceId() == Integer.MIN_VALUE)
                return;
            Integer hardSlotId = xpoint.getHardSlotId();
            if (hardSlotId == null)
            	return;
            
            if (log.isInfoEnabled()) {
                log.info("Got XPoint change notification from HW: router card " + hardSlotId + 
                      ", output " + xpoint.getOutputId() + 
                      ", input card " + xpoint.getInputDeviceId() + 
                      ", input " + xpoint.getInputId());
            }            
            // Ids are narrowed to bytes to compare with the -1 that connectCrosspoint sends. If
            // either id is -1, for example input card 4 with input -1, the source is null, meaning
            // disconnected.
            byte inputDeviceID = (byte) xpoint.getInputDeviceId();
            byte inputNo = (byte) xpoint.getInputId();
            Source source = null;
            if (inputDeviceID != (byte)-1 && inputNo != (byte)-1)
                source = new Source(inputDeviceID, inputNo);
            final Source src = source;
            final Destination dest = new Destination(hardSlotId, xpoint.getOutputId());
            
            synchronized (routerCardCrosspoints) {
                routerCardCrosspoints.put(dest, source);
            }
            
            // isValid(null) is true, so this only runs for a real source marked non-routeable, and
            // connect then sends -1.-1 for it. It runs on its own thread because connect waits on
            // the manager lock and polls for an acknowledgement that this listener itself
            // delivers.
            if (!isValid(src)) {
                if (log.isInfoEnabled()) {
	                log.info("The XPoint change received from HW is not valid since the input is not valid (either not present or analogue)." +
	                		"We will request a new crosspoint for " + src + " -> " + dest);
                }
	            new Thread(new Runnable() {
		            public void run() {
			            try {
                            connect(src, dest);
                        } catch (CrosspointFailedException e) {
                            log.error("run - Could not connect " + src + " -> " + dest, e);
                        }
		            }	            	
	            }).start();
            }
            
            // A disconnect that answers a pending -1.-1 send is reported with the requested
            // source, and the pending entry is used up.
            if (source == null) {
            	synchronized (pendingUnconnectedDestinations) {
		            source = pendingUnconnectedDestinations.remove(dest);
	            }
            }
            
            notifyCrosspointChange(source, dest);
        }

        public void handleDataLoss(URINode uri) {
        }
    }

    /**
     * Tracks whether each source's current video format can be routed, and resends the crosspoints
     * that use a source whose routeability changes. A source missing from sourceValidityMap counts
     * as routeable.
     */
    private class VideoFormatChangeListener implements DataListener {
        private Map<Source, Boolean> sourceValidityMap = Collections.synchronizedMap(new HashMap<Source, Boolean>());

        public void handle(Data data, Object arg) {
            VideoFormat formatData = (VideoFormat) data;
            VideoFormats format = formatData.getCurrentFormat();
            int hardSlotId;
            
            // When the data carries no hard slot id, the one from the URI is used. The source is
            // that slot plus the parent video entity's signal number.
            if(formatData.getHardSlotId() == null) {
            	hardSlotId = formatData.getHardSlotIdFromUri();
        	} else {
        		hardSlotId = formatData.getHardSlotId();
        	}
            Source src = new Source(hardSlotId, ((VideoData)formatData.getParent()).getSignalNumber());
            boolean routeable = isRouteable(format);
            // Acts only on a change. An unknown source that stays routeable, or a source already
            // marked the same way, leaves everything untouched.
            if (routeable != isValid(src)) {
                log.debug("Source " + src + " changed its format. The source is now " + (routeable ? "" : "non-") + "routeable");
                sourceValidityMap.put(src, Boolean.valueOf(routeable));
                /*
                 * Since the format changed, resend the crosspoints
                 * from a separate thread.
                 */
                final List<Crosspoint> crosspointToResend = new ArrayList<Crosspoint>();
                // Taking the manager lock waits for any connect in progress before the snapshot is
                // taken. The resend then runs on a separate thread that takes the same lock, so
                // this listener returns without waiting for acknowledgements.
                synchronized(InternalRouterManager.this) {
                	synchronized(requestedCrosspoints) {
                        for (Destination dest: requestedCrosspoints.keySet()) {
                        	Crosspoint crosspoint = requestedCrosspoints.get(dest);
                        	if (src.equals(crosspoint.getSource())) {
                        		crosspointToResend.add(crosspoint);
                        	}
                        }
        	        }
                	if (!crosspointToResend.isEmpty()) {
        		        if (log.isDebugEnabled()) {
        		        	log.debug("Since source validity changed, we will resend the following crosspoints: " + crosspointToResend);
        		        }
	                	new Thread(new Runnable() {
		                	public void run() {
		    	        		synchronized(InternalRouterManager.this) {
		    	        			for (Crosspoint crosspoint: crosspointToResend) {
			    			        	try {
                                            connect(crosspoint.getSource(), crosspoint.getDestination());
                                        } catch (CrosspointFailedException e) {
                                            log.error("run - Could not re-connect crosspoint " +
                                            		crosspoint.getSource() + " -> " +
                                            		crosspoint.getDestination(),
                                            		e);
                                        }
		                        	}
		    	        		}
		    	        	}
		        	    }, "Video Format changed crosspoint sender.").start();
                	}
                }
            }
        }
        
        public void handleDataLoss(URINode uri) {
        }
        
        /**
         * Null (disconnect) and unknown sources are valid. Only a source explicitly stored as
         * non-routeable is invalid.
         */
        public boolean isValid(Source source) {
        	return (source == null) || sourceValidityMap.get(source) == null || sourceValidityMap.get(source).booleanValue();
        }

    	/**
    	 * A null format, an analog format or a format with encoding 0 is never routeable. The two
    	 * 1080p rates also depend on NativeInfo.isECHO(). Every other format is routeable.
    	 */
    	public boolean isRouteable(VideoFormats format) {
    		boolean routeable = true;
    		if ((format == null) || format.isAnalog() || (format.getEncoding() == 0)) {
    			routeable = false;
    		} else if (!NativeInfo.isECHO() && ((format == VideoFormats._1080p_50Hz) || (format == VideoFormats._1080p_59_94Hz))) {
    			// Only the ECHO router handles the 1080p50 and 1080p59 formats.
    			routeable = false;
    		}
    		return routeable;
    	}
        
    }
	
    /**
     * Turns the four slot and port numbers into a Source and a Destination. If only one of the
     * input values is -1, a Source is still built with it.
     */
    public synchronized void connect(int inputCardSlot, int inputNo, int routerCardSlot, int routerOutput) throws CrosspointFailedException
	{
		Source source;
        if(inputCardSlot != -1 && inputNo != -1) { // -1 and -1 : means disconnecting
            source = new Source(inputCardSlot, inputNo);
        } else {
            source = null;
        }
        Destination dest = new Destination(routerCardSlot, routerOutput);
        
        connect(source, dest);
    }
    
    /**
     * Sends the crosspoint, then polls requestedCrosspoints every 33 ms, up to five times. It
     * succeeds once the destination shows the requested source, or no source when source is null.
     * Otherwise it resends, up to 11 sends, and then throws CrosspointFailedException. The manager
     * lock is held for the whole wait, so connects run one at a time; hardware reports still
     * arrive, because the listeners only take the map's own lock.
     */
    public synchronized void connect(Source source, Destination dest) throws CrosspointFailedException {
        if (log.isDebugEnabled()) {
            log.debug("connect - request to connect [" + source + "] to [" + dest + "]");
        }
        boolean crosspointFailed = true;
		OUTER_LOOP: for(int nbretry=0; nbretry<=MAX_NB_PCODE_RETRY; nbretry++) {
			connectCrosspoint(source, dest);
			for(int nbFrame=1; nbFrame<=NB_FRAME_FOR_ACK; nbFrame++) {
				try{Thread.sleep(33);} catch(InterruptedException e){} // this thread expect to receive the acknowledgement message
				// For an invalid source, the -1.-1 send is reported back with the requested
				// source, through either the pending entry or the direct notification, so this
				// comparison still succeeds.
				Crosspoint currentCrosspoint = getCrosspoint(dest);
				if (currentCrosspoint != null) {
    				boolean sourceDisconnected = source == null && 
    				        currentCrosspoint.getSource() == null;
    				boolean desiredSourceSelected = currentCrosspoint.getSource() != null &&
    						                        currentCrosspoint.getSource().equals(source);
    			    if (log.isDebugEnabled()) {
    			        log.debug("connect - currentCrosspoint: " + currentCrosspoint);
    			        log.debug("connect - currentCrosspoint for dest [" + dest + "] source [" + source + "], source is " + (sourceDisconnected ? "" : "not ") + "disconnected, desiredSource is " + (desiredSourceSelected ? "" : "not ") + "selected");
    				}
    				if(sourceDisconnected || desiredSourceSelected) {
    					if(log.isDebugEnabled()) log.debug("Crosspoint change acknowledged after " + nbFrame + " frame." + ((nbretry>0)? nbretry + " retry needed" : ""));
    					crosspointFailed= false;
    					break OUTER_LOOP;
    				}
				}
            }
			// Logged after each unacknowledged attempt. "Will retry" is left off on the last
			// attempt, when nbretry is 10.
			log.warn("Crosspoint change not acknowledged after " +
					NB_FRAME_FOR_ACK + " frame." +
					(((MAX_NB_PCODE_RETRY-nbretry>0)) ? " Will retry..." : ""));
		}
		if (crosspointFailed) {
        	throw new CrosspointFailedException("Crosspoint " + source + " -> " + dest +
        	        	" could not be sent after " + MAX_NB_PCODE_RETRY + " retry.");
		}
	}

    
	/**
	 * Builds the SetXPoint for dest and hands it to the calibration agent for the router card's
	 * model. A null source sends -1.-1. A non-routeable source sends -1.-1 but saves a pcode that
	 * carries the real source. Any other source is both sent and saved. Throws when no slot with
	 * the router card's id holds a card.
	 */
	private void connectCrosspoint(Source source, Destination dest) throws CrosspointFailedException {
		SetXPoint pcode = (SetXPoint) PCodeFactory.getInstance().newPCode(SetXPoint.class);
		pcode.setDestinationSlotId((byte) dest.getRouterCardDeviceNo());
        pcode.setOutput_ID((byte) dest.getOutputNo());

        // This is the same object unless the source is invalid, so in the usual case the sent and
        // saved pcodes are identical.
        SetXPoint savedPCode = pcode;
        if (source == null) {
            if (log.isDebugEnabled()) {
                log.debug("connectCrosspoint - source is null sending -1.-1 -> " + dest);
            }
            pcode.setInput_device_ID((byte) -1);
            pcode.setInput_ID((byte) -1);
        } else if (!isValid(source)) {
            if (log.isDebugEnabled()) {
                log.debug("connectCrosspoint - source is invalid sending -1.-1 -> " + dest);
            }
            pcode.setInput_device_ID((byte)-1);
            pcode.setInput_ID((byte)-1);
            
            // The saved copy keeps the requested source
            try {
                // Rebuilding the pcode from its binary form gives a separate SetXPoint with the
                // same destination, so changing its input leaves the sent pcode at -1.-1. If
                // parsing fails, the saved pcode stays the -1.-1 one.
                savedPCode = (SetXPoint) PCodeHelper.reverseBinary(pcode.getBinary())[0];
                savedPCode.setInput_device_ID((byte) source.getInputCardDeviceNo());
                savedPCode.setInput_ID((byte) source.getInputNo());
            } catch (UnknownOpcodeException e) {
            } catch (ParsingErrorException e) {
            }
            
            // If the hardware currently routes a real source to dest, the -1.-1 send will bring a
            // disconnect report, and the pending entry lets that report carry the requested
            // source. If dest is already disconnected, no report is expected, so the requested
            // source is notified now; this also lets connect see its acknowledgement.
            synchronized(routerCardCrosspoints) {
                Source currentSource = routerCardCrosspoints.get(dest);
                if (currentSource != null &&
                        (currentSource.getInputCardDeviceNo() != -1 || currentSource.getInputNo() != -1)) {
	                synchronized(pendingUnconnectedDestinations) {
	                    if (log.isDebugEnabled()) {
	                        log.debug("connectCrosspoint - adding to pendingUnconnectedDests [" + source + "] to [" + dest + "]");
	                    }
	                    pendingUnconnectedDestinations.put(dest, source);
	                }
                } else {
                    /*
                     * Send a notification to indicate that
                     * at this point this destination is in an unroutable situation.
                     */
                    notifyCrosspointChange(source, dest);
                }
            }
        } else {
		    if (log.isDebugEnabled()) {
                log.debug("connectCrosspoint - Sending crosspoint " + source + " -> " + dest);
            }
			pcode.setInput_device_ID((byte) source.getInputCardDeviceNo());
			pcode.setInput_ID((byte) source.getInputNo());
		}
		
		// Uses the first frame that has a slot whose id equals the router card device number.
		Frame[] frames = equipment.getCluster().getFrameArray();
		Slot slot=null;
		for (Frame frame: frames) {
			slot = frame.getSlot(new Integer(dest.getRouterCardDeviceNo()));
			if (slot != null) {
				break;
			}
		}
		Card card = null;
		if(slot!=null) {
			card = slot.getCard();
		}
		if (slot != null && card != null) {
			String cardModel = card.getCardId();
			// The live pcode is sent and savedPCode is saved separately, so what is saved is the
			// requested source even when -1.-1 was sent.
			CalibrationServerAgent.getInstance().dispatchCalibration(
			        pcode.getBinary().array(),
			        cardModel,
			        CalibrationMBean.CalibrationAction.SEND_PCODE_ONLY);
			CalibrationServerAgent.getInstance().dispatchCalibration(
			        savedPCode.getBinary().array(),
			        cardModel,
			        CalibrationMBean.CalibrationAction.SAVE_PCODE_ONLY);
		} else {
	    	throw new CrosspointFailedException("Crosspoint " + source + " -> " + dest +
	    	        					" could not be sent since destination card is not present.");
		}
	}

	/**
	 * Answers from the format listener's validity map.
	 */
	private boolean isValid(Source source) {
        return formatListener.isValid(source);
    }

    /**
     * Returns an array of the state of every destination that has one. Later map changes do not
     * alter the array, but the Crosspoint objects in it are the same ones that
     * notifyCrosspointChange updates.
     */
    public Crosspoint[] getCrosspoints() {
        synchronized (requestedCrosspoints) {
            Collection<Crosspoint> v = requestedCrosspoints.values();
            return v.toArray(new Crosspoint[v.size()]);
        }
    }

    public Crosspoint getCrosspoint(Destination destination) {
        synchronized (requestedCrosspoints) {
            return requestedCrosspoints.get(destination);
        }
    }

    public void poke() {
    }

    public void close() {
    }

    /**
     * Only SetXPoint is accepted. Its fields map onto connect's input card, input, router card and
     * output, and a failed acknowledgement becomes a CommandExecutorException.
     */
    public void execute(PCode pcode) throws CommandExecutorException {
        if (pcode instanceof SetXPoint) {
            SetXPoint xpointPCode = (SetXPoint) pcode;
            try {
                connect(xpointPCode.getInput_device_ID(),
                        xpointPCode.getInput_ID(),
                        xpointPCode.getDestinationSlotId(),
                        xpointPCode.getOutput_ID());
            } catch (CrosspointFailedException e) {
                throw new CommandExecutorException("Failed to apply the crosspoint", e);                    
            }
        } else {
            throw new CommandExecutorException("Cannot execute PCode other than SetXPoint PCode. Current pcode is " + pcode);
        }
    }

    /**
     * Parses the buffer into pcodes and runs them in order. The first failure stops the rest, and
     * the earlier ones stay applied.
     */
    public void execute(ByteBuffer pcodeBuffer) throws CommandExecutorException {
        PCode[] pcodes;
        try {
            pcodes = PCodeHelper.reverseBinary(pcodeBuffer);
            for (PCode pcode: pcodes) {
                execute(pcode);
            }
        } catch (UnknownOpcodeException e) {
            throw new CommandExecutorException("execute - Could not convert Binary to PCode", e);        
        } catch (ParsingErrorException e) {
            throw new CommandExecutorException("execute - Could not convert Binary to PCode", e);        
        }
    }

    /**
     * Runs each pcode of the script in list order, stopping at the first failure.
     */
    public void execute(PCodeScript pcodeScript) throws CommandExecutorException {
        List<PCode> pcodes = pcodeScript.getPcodeList();
        for (PCode pcode: pcodes) {
            execute(pcode);
        }
    }

    /**
     * Creates the destination's Crosspoint on its first report and otherwise updates the existing
     * one in place. It then broadcasts it with the MBean name as the notification source. The
     * broadcast happens outside the map lock, and the notification's user data is the same
     * Crosspoint object that stays in the map.
     */
    private void notifyCrosspointChange(Source source, Destination dest) {
        if (log.isDebugEnabled()) {
            log.debug("notifyCrosspointChange - source [" + 
                source + "] to [" + dest + "]");
        }
        Crosspoint cp;
        synchronized (requestedCrosspoints) {
            cp = requestedCrosspoints.get(dest);
            if(cp == null) {
                if (log.isDebugEnabled()) {
                    log.debug("notifyCrosspointChange - no requested crosspoint for [" + 
                        dest + "] creating one with source [" + source + "]");
                }
                cp = new Crosspoint(source, dest);
                requestedCrosspoints.put(dest, cp);
            }
            cp.setSource(source);
        }
        sendNotification(new CrosspointChangeNotification(
                MBEAN_NAME, cp));
        
    }
}
