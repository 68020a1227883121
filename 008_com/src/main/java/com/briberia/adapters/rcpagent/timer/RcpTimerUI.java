package com.briberia.adapters.rcpagent.timer;

import com.briberia.adapters.agent.timer.core.TimerConfig;
import com.briberia.adapters.agent.timer.core.TimerStateEnum;
import com.briberia.adapters.agent.timer.service.TimerFactory;
import com.briberia.adapters.agent.timer.service.TimerManagerException;
import com.briberia.adapters.agent.timer.service.TimerManagerMBean;
import com.briberia.adapters.rcpagent.Session;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.types.TimerModeEnum;

import java.awt.event.KeyEvent;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * RCP's Timer User Interface.
 * 
 * Interpret user keys and forward them to the specific timer manager.
 * 
 */
public class RcpTimerUI
{
	private static final Log log = LogFactory.getLog(Session.class);

	private String timerUUID;

	private PresetBuilder presetBuilder;
	
	/**
	 * -1 means no client id has been obtained yet. getTimerManager fills it on first use and then
	 * reuses it.
	 */
	private long clientid=-1l;

	/**
	 * Default constructor
	 * 
	 */
	public RcpTimerUI()
	{
		this.presetBuilder = new PresetBuilder();
		this.timerUUID = null;
	}

    /**
     * set a new MSW Timer URI. Currently only one timer (containing a state like: clock, stopwatch
     * or counter) can be managed by an RCP2 instance.
     * @param timerURI
     */
	public void setTimerURI (final String timerURI)
	{
		// A null or empty URI clears the current timer. A URI that is malformed or not a timer
		// leaves the previous timerUUID in place.
		if (!StringUtils.isEmpty(timerURI))
		{
			try
			{
				URI uri = new URI (timerURI);
				BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();
				this.timerUUID = uriEncoder.getBeanUUID(uri);
				log.info("timerUUID = " + this.timerUUID);
			}
			catch (IllegalArgumentException e)
			{
				//ignore. timerURI is not a timer
			}
			catch (URISyntaxException e)
			{
				log.warn ("bad URI: " + timerURI);
			}
		}
		else
		{
			this.timerUUID = null;
			log.info("timerUUID = " + this.timerUUID);
		}
	}

    /**
     * perform the correct action on the current timer, according to the key parameter
     * @param keyCode
     * @return true if the key was consumed
     */
	public boolean sendKeyboardKeypadKey(final int keyCode)
	{	
		log.info("RCP2 got keyboard's keypad character. Keycode: 0x" + Integer.toHexString(keyCode) + "   char: " + (char)keyCode);       

		// Returning false leaves the key unconsumed, so the caller can still handle it.
		if (this.timerUUID == null)
		{
			//RCP's session doesn't manage any timer
			return false;
		}

		TimerManagerMBean timerManager;
		try
		{
			timerManager = getTimerManager();
		}
		catch (ServiceException e1)
		{
			//timer manager is not available: just ignore keyboard
			log.info("timer manager unavailable. Ignoring Keyboard Keypad Key");
			return false;
		}

		try
		{
			// -1 marks a key that is not a digit. Only digit keys update the preset after the
			// switch.
			int digit = -1;
			switch (keyCode) 
			{
			case KeyEvent.VK_0:
				digit = 0;
				break;
			case KeyEvent.VK_1:
				digit = 1;
				break;
			case KeyEvent.VK_2:
				digit = 2;
				break;
			case KeyEvent.VK_3:
				digit = 3;
				break;
			case KeyEvent.VK_4:
				digit = 4;
				break;
			case KeyEvent.VK_5:
				digit = 5;
				break;
			case KeyEvent.VK_6:
				digit = 6;
				break;
			case KeyEvent.VK_7:
				digit = 7;
				break;
			case KeyEvent.VK_8:
				digit = 8;
				break;
			case KeyEvent.VK_9:
				digit = 9;
				break;
            case KeyEvent.VK_ENTER:
				//Enter: start the clock or pause it.
				this.presetBuilder.resetPreset();
				TimerStateEnum state = timerManager.getCurrentState(0, this.timerUUID).getState();
				switch (state)
				{
				case running:
				case overrun:
					timerManager.pause (this.clientid, this.timerUUID, System.currentTimeMillis());
					break;
				case unknown:
				// Unknown or inactive timers are activated first and then fall through to start.
				case inactive:					
					timerManager.setActivate (this.clientid, this.timerUUID, true);
					//FALL THROUGH
				case ready:
					//FALL THROUGH
				case paused:
					//FALL THROUGH
				case pausedOverrun:
					timerManager.start (this.clientid, this.timerUUID, System.currentTimeMillis());
				}
				break;
			case KeyEvent.VK_SLASH:
				//toggle mode
				TimerConfig config = timerManager.getCurrentState(0, this.timerUUID);
				TimerModeEnum currentMode = config.getMode();
				// Each press moves to the next mode in enum declaration order, wrapping from the
				// last mode back to the first.
				int i = currentMode.ordinal() + 1;
				if(i > (TimerModeEnum.values().length -1 ) )
					i = 0;
				currentMode = TimerModeEnum.values()[i];
				timerManager.setMode(0, this.timerUUID, currentMode); 
				break;
			case KeyEvent.VK_PLUS:
				//Plus: reset the current timer
				this.presetBuilder.resetPreset();
				timerManager.reset (this.clientid, this.timerUUID);
				break;
			// VK_UNDEFINED is consumed without changing the preset or the timer.
			case KeyEvent.VK_UNDEFINED:
				//undefined key: consumed without action
				return true;
			default:
				log.info("RCP2 ignoring keyboard's keypad character. Keycode: 0x" + Integer.toHexString(keyCode) + "   char: " + (char)keyCode);       
				return false;
			}
			if (digit != -1)
			{
				this.presetBuilder.putDigit (digit);
				// getValue is in seconds and the manager receives milliseconds. For example,
				// typing 1,3,0 gives 1:30, which is 90 s and is sent as 90000.
				timerManager.setPreset(this.clientid, this.timerUUID, this.presetBuilder.getValue()*1000);
			}
		}
		catch (TimerManagerException e)
		{
			// An invalid UUID makes the key unconsumed rather than raising an error.
			log.info("RCP2 ignoring keyboard's keypad character. UUID is not valid");
			return false;
		}
		return true;
	}
  
    private TimerManagerMBean getTimerManager() throws ServiceException
    {
        TimerManagerMBean timerManager = TimerFactory.getInstance();
		// The client id is fetched only once per instance and used for all later start, pause and
		// reset calls.
		if ( this.clientid == -1 )
		{
			this.clientid = timerManager.getUniqueCliendId();
			log.debug("RcpUI: getUniqueCliendId clientId: " + this.clientid );
		}
		return timerManager;
    }
     
}
