/*
 * Bridges the router manager's command queue and a remote InternalRouterManagerMBean reached
 * through an MBean connector. Outgoing crosspoint commands are turned from flat level source
 * numbers into card slot and port pairs and sent with connect. Crosspoint change notifications
 * from the MBean are turned back into source numbers and fed to the RouterManager singleton. When
 * the connector finds the MBean, the full crosspoint map seeds and enables each matching level;
 * when the MBean is lost or the driver stops, every level is disabled. The frame model id picks
 * KXO02 or KXO24 numbering.
 */
package com.briberia.adapters.agent.routercard.driver;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.PhysicalRouterImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.util.Iterator;
import java.util.Properties;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Layer between KXO router and Levels.
 */
public class KXRouterCardDriver extends PhysicalRouterImpl implements NotificationListener
{
	// -------------------------------------------------------------------------------------------
	// attributes
	// -------------------------------------------------------------------------------------------
	private static final Log log = LogFactory.getLog(KXRouterCardDriver.class);
	/**
	 * Properties returned by getPortProperties; the constructor looks up the connector host here
	 * under the key "ipaddress".
	 */
	protected Properties m_properties = new Properties();
	/**
	 * Connector that locates the InternalRouterManagerMBean on the chosen host and forwards its
	 * notifications to handleNotification.
	 */
	private final NotificationEmitterMBeanConnector<InternalRouterManagerMBean> mbeanConnector;
	/**
	 * Kept as a field so stop can unregister the same listener instance that the constructor
	 * registered.
	 */
	private final MBeanConnectorListener<InternalRouterManagerMBean> mBeanConnectorListener;
	
	/**
	 * Fixed at construction from the frame model id; it decides how getInputSlotID and getInputNo
	 * map source numbers.
	 */
	private final DriverMode driverMode;
	
	public enum DriverMode
	{
	    KXO24,
	    KXO02
	}

	// -------------------------------------------------------------------------------------------
	// c'tors
	// -------------------------------------------------------------------------------------------
	/**
	 * Simple c'tor.
	 */
	public KXRouterCardDriver()
	{
		String ip = m_properties.getProperty("ipaddress");
		// A missing host or the literal "local" falls back to the local machine address taken from
		// a system property.
		if ((ip == null) || ip.equals("local"))
		{
		    // local machine
		    ip = System.getProperty("com.briberia.executive.machine.inetaddress");
		}
		
        String frameType = NativeInfo.getFrameModelId();
        // Frame model ids "5" and "7" select KXO02 numbering; the static getSourceNo repeats this
        // same test, so the two must change together.
        if (frameType.equals("5") || frameType.equals("7"))
        {
            driverMode = DriverMode.KXO02;
        }
        else
        {
            // any other frame type gets a KXO24 driver
            driverMode = DriverMode.KXO24;
        }
        
		// Uses the fixed port 8084 and the MBean name declared in the interface; start later calls
		// mbeanConnector.start.
		mbeanConnector = new NotificationEmitterMBeanConnector(ip, "8084", InternalRouterManagerMBean.MBEAN_NAME, InternalRouterManagerMBean.class);
		mBeanConnectorListener = new MBeanConnectorListener<InternalRouterManagerMBean>()
		{
            // Each time the connector finds the MBean, the full crosspoint map is read back to
            // seed level state.
            public void mbeanFound(InternalRouterManagerMBean mbean)
            {
                routerManagerFound(mbean);
		    }
		    // Levels stay disabled until a crosspoint from mbeanFound or a later notification
		    // enables them again.
		    public void mbeanLost()
		    {
		        disableAllLevels();
            }
        };
		mbeanConnector.addMBeanConnectorListener(mBeanConnectorListener);
		// This driver itself receives crosspoint change notifications through handleNotification.
		mbeanConnector.addNotificationListener(this);
	}
	
	public Properties getPortProperties()
	{
		return m_properties;
	}

	@Override
	public void start()
	{
		// The superclass is started first, then the connector, which is what triggers mbeanFound
		// and notifications.
		super.start();
		mbeanConnector.start();
	}
	
	/**
	 * @see com.briberia.icontrol.routers.common.service.PhysicalRouterImpl#stop()
	 */
	@Override
	public void stop()
	{
	    super.stop();
	    
		// A ListenerNotFoundException only means the listener is already gone, so shutdown carries
		// on.
		try
        {
            mbeanConnector.removeNotificationListener(this);
        }
        catch (ListenerNotFoundException e)
        {
            // ignored
        }
		mbeanConnector.removeMBeanConnectorListener(mBeanConnectorListener);
		// After the connector is aborted, disableAllLevels sends a level state for each level that
		// was still enabled.
		mbeanConnector.abort();
		disableAllLevels();
	}

    
    private void routerManagerFound(InternalRouterManagerMBean internalRouterManager)
    {
        // Each crosspoint whose destination device number matches a configured level's frame id
        // seeds that level's destination status; other crosspoints are only logged.
        Crosspoint[] crosspoints = internalRouterManager.getCrosspoints();
        for (Crosspoint cp : crosspoints)
        {
            PhysicalLevel level = getPhysicalLevelForFrameID(cp.getDestination().getRouterCardDeviceNo());
            if (level == null)
            {
                if (log.isDebugEnabled())
                {
                    log.debug("Received crosspoint change notification but level with frame ID " + cp.getDestination().getRouterCardDeviceNo() + " is not configured in router manager.");
                }
            }
            else
            {
                // stuff that has to be done only once per level
                enableLevel(level);
                
                // set source/destination
                int sourceNo = getSourceNo(cp.getSource());
                int destNo = cp.getDestination().getOutputNo();
                // Uses the same source mapping as notifications, e.g. card 6 input 5 on a KXO24
                // frame gives source 37.
                level.setDestStatus(sourceNo, destNo);
                
                // wake up the level thread
                level.markUpdated();
                
                if (log.isDebugEnabled())
                {
                    log.debug("Initial crosspoint for frameID " + cp.getDestination().getRouterCardDeviceNo() + " (level "  +  level.getLevelId() + "): " + sourceNo + "->" + destNo);
                }
            }
        }
        
        // Inherited from PhysicalRouterImpl and called once, after all crosspoints have been
        // applied.
        sendInitialUpdates();
    }

    /**
	 * @see com.briberia.icontrol.routers.common.service.PhysicalRouterImpl#handleCrosspointCommand(com.briberia.icontrol.routers.common.commands.RouterCommand,
	 *      java.util.Iterator)
	 */
	protected boolean handleCrosspointCommand(RouterCommand firstCommand, Iterator commands)
	{
		// check whether the command is the crosspoint command
		if (!(firstCommand instanceof CrosspointCommand))
		{
			// Returning false leaves non-crosspoint commands to other handlers.
			return false;
		}

		// process the crosspoint commands of known levels and remove them from the queue
		CrosspointCommand cmd = (CrosspointCommand) firstCommand;
		// Walks the first command and then the rest of the queue; each further entry is cast to
		// CrosspointCommand.
		for (; cmd != null; cmd = (commands.hasNext() ? (CrosspointCommand) commands.next() : null))
		{
			PhysicalLevel level = (PhysicalLevel) getLevel(cmd.getLevel());
			if (level == null)
			{
				// Commands for levels this driver does not own stay in the queue, because the
				// continue comes before remove.
				continue;
			}
			commands.remove();
			
			int frameID = level.getFrameId();
	        int srcNo = cmd.getSource();
            int dstNo = cmd.getDest();
            // The level's frame id doubles as the router card slot, and the destination number is
            // used unchanged as the output port.
            int kxoRouterSlotID = frameID;
            int outputNo = dstNo;

            final int inputSlotID = getInputSlotID(kxoRouterSlotID, srcNo);
            final int inputNo = getInputNo(srcNo);
            
            InternalRouterManagerMBean routerManager = mbeanConnector.getMBean();
            if (routerManager != null)
            {
                try
                {
                    // For example, KXO24 source 37 to destination 2 on a level with frame id 3
                    // becomes connect(6, 5, 3, 2).
                    routerManager.connect(inputSlotID, inputNo, kxoRouterSlotID, outputNo);
                }
                catch (CrosspointFailedException e)
                {
                    // A refused crosspoint is only logged; the connection is kept.
                    log.warn("Could not connect crosspoint: " + e.getMessage());
                    if (log.isDebugEnabled())
                    {
                        log.debug("Could not connect crosspoint.", e);
                    }
                }
                catch (Exception e)
                {
                    log.error("Could not send crosspoint input " + inputSlotID + "." + inputNo + " -> " + kxoRouterSlotID + "." + outputNo, e);
                    // Any other failure is treated as a broken connection and triggers a
                    // reconnect.
                    mbeanConnector.reconnect();
                 }
            }
            else
            {
                // Without a connected MBean the command is only logged, yet it has already been
                // removed from the queue and true is still returned.
                log.error("Could not send crosspoint input " + inputSlotID + "." + inputNo + " -> " + kxoRouterSlotID + "." + outputNo + " since there is no connection to the InternalRouterManagerMBean.");
            }
		}

		return true;
	}

    /**
     * Returns -1 when no mapping applies, which in KXO02 mode happens for sources 16 and above.
     */
    private int getInputSlotID(int kxoRouterSlotID, int srcNo)
    {
        int inputSlotID = -1;
        switch (driverMode)
        {
        case KXO02:
            if (srcNo < 16)
            {
                inputSlotID = 4;
            }
            break;
        case KXO24:
            // Sources 0 to 95 are physical inputs on six boards of 16; sources from 96 up are
            // internal black, addressed on the router card's own slot.
            if (srcNo < 96)
            {
                // physical inputs
                boolean routerInExpansionFrame = (kxoRouterSlotID > 16);
                if (!routerInExpansionFrame)
                {
                    // For example, source 37 gives 37/16 + 4 = slot 6.
                    inputSlotID = (srcNo / 16) + 4; // first board starts at 4
                }
                else
                {
                    // Router slots above 16 lie in the second frame, so source 37 there gives slot
                    // 22.
                    inputSlotID = (srcNo / 16) + 4 + 16; // first board of 2nd frame starts at 4+16
                }
            }
            else
            {
                // internal black
                inputSlotID = kxoRouterSlotID;
            }
            break;
        }
        return inputSlotID;
    }

    /**
     * KXO02 passes the number through; KXO24 uses srcNo % 16 for physical inputs (37 gives 5) and
     * srcNo - 96 for internal black (100 gives 4).
     */
    private int getInputNo(int srcNo)
    {
        int inputNumber = -1;
        switch (driverMode)
        {
        case KXO02:
            inputNumber = srcNo;
            break;
        case KXO24:
            if (srcNo < 96)
            {
                // physical inputs
                inputNumber = srcNo % 16;
            }
            else
            {
                // internal black
                inputNumber = srcNo - 96;
            }
            break;
        }
        return inputNumber;
    }
    
    

	/**
     * @see javax.management.NotificationListener#handleNotification(javax.management.Notification, java.lang.Object)
     */
    public void handleNotification(Notification notification, Object handback)
    {
    	// Every notification delivered here is cast to CrosspointChangeNotification.
    	CrosspointChangeNotification cpNotification = (CrosspointChangeNotification)notification;
    	Crosspoint cp = cpNotification.getCrosspoint();
    	
    	// hold the router manager lock while the crosspoint update is sent
    	synchronized (RouterManager.getInstance())
        {
    	    // The sending flag is set while the singleton lock is held, and the finally block
    	    // clears it even if handling throws.
    	    RouterManager.getInstance().setSending(true);
    		try
    		{
    	        PhysicalLevel level = getPhysicalLevelForFrameID(cp.getDestination().getRouterCardDeviceNo());
    	        if (level == null)
    	        {
                    log.warn("Received crosspoint change notification but level with frame ID " + cp.getDestination().getRouterCardDeviceNo() + " is not configured in router manager.");
    	        }
    	        else
    	        {
    	            // A notification enables its level, just as mbeanFound does.
    	            enableLevel(level);
    	            
        	        int sourceNo = getSourceNo(cp.getSource());
        	        int destNo = cp.getDestination().getOutputNo();
        	        
        	        CrosspointCommand cmd = new CrosspointCommandImpl(sourceNo, destNo, level.getLevelId());
                    // The change reaches RouterManager as an ordinary crosspoint command carrying
                    // the level's id.
                    RouterManager.getInstance().handleCrosspoint(cmd);
    	        }
    		}
    		finally
    		{
    			RouterManager.getInstance().setSending(false);
    		}
        }
    }

    private int getSourceNo(Source src)
    {
		// A missing source maps to -1.
		if (src == null) { return -1; }
        
        int inputCardDeviceNo = src.getInputCardDeviceNo();
        int inputNo = src.getInputNo();
        return getSourceNo(inputCardDeviceNo, inputNo);
    }

    /**
     * Inverse of getInputSlotID and getInputNo; being static, it reads the frame model id on every
     * call instead of using driverMode.
     */
    public static int getSourceNo(int inputCardDeviceNo, int inputNo)
    {
        String frameType = NativeInfo.getFrameModelId();
        if (frameType.equals("5") || frameType.equals("7"))
        {
            // KXO02 frames use the input number directly, whatever the card.
            return inputNo;
        }
        else
        {
            // [0..95] - 6 input cards (device numbers 4..9, or 20..25 in the second frame) with 16 ports each
            // [96..]  - internal black
            
            if (4 <= inputCardDeviceNo && inputCardDeviceNo <= 9)
            {
                // frame one
                return (inputCardDeviceNo - 4) * 16 + inputNo;
            }
            else if (20 <= inputCardDeviceNo && inputCardDeviceNo <= 25)
            {
                // frame two
                return (inputCardDeviceNo - 20) * 16 + inputNo;
            }
            else
            {
                // internal black
                return 96 + inputNo;
            }
        }
    }

    /**
     * Get the physical level for the given frameID from the attached levels.
     * @param routerCardDeviceNo the frame ID to find the level for
     * @return found <code>PhysicalLevel</code> or <code>null</code>
     */
    private PhysicalLevel getPhysicalLevelForFrameID(int routerCardDeviceNo)
    {
        // Linear scan of the inherited m_levels that returns the first level whose frame id
        // matches, or null; every entry is cast to PhysicalLevel.
        Iterator<Level> iter = m_levels.iterator();
        while (iter.hasNext())
        {
            PhysicalLevel level = (PhysicalLevel) iter.next();
            if (level.getFrameId() == routerCardDeviceNo)
            {
                return level;
            }
        }
        return null;
    }
	
    /**
     * Enable the given level.
     * @param level <code>PhysicalLevel</code> to enable
     */
    private synchronized void enableLevel(PhysicalLevel level)
    {
        // Acts only on a change of state, so repeated crosspoints for an enabled level send no
        // extra level state.
        if (!level.isEnabled())
        {
            level.setEnabled(true);
            log.info("Level " + level.getLevelName() + " " + level.getFrameId() + " enabled");
            // Level state 0 is sent on enable and 1 on disable.
            sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
            level.markUpdated();
        }
    }

    
    /**
     * Disable the given level.
     * @param level <code>PhysicalLevel</code> to disable
     */
    private synchronized void disableLevel(PhysicalLevel level)
    {
        // Same guard as enableLevel: a level that is already disabled is left alone.
        if (level.isEnabled())
        {
            log.warn("Disabling level '" + level.getLevelName() + "'");
            level.setEnabled(false);
            log.info("Level " + level.getLevelName() + " " + level.getFrameId() + " disabled");
            sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 1));
            level.markUpdated();
        }
    }
    
    /** 
     * Disable all levels.
     */
    private synchronized void disableAllLevels()
    {
        // Called both when the MBean is lost and from stop.
        Iterator<Level> iter = m_levels.iterator();
        while (iter.hasNext())
        {
            PhysicalLevel level = (PhysicalLevel)iter.next();
            disableLevel(level);
        }
    }
}
