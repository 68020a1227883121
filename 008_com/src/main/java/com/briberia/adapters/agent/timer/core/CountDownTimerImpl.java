/*
 * Implements a countdown, count-up, loop or absolute-deadline timer whose notion of "now" comes
 * from a TimeSource that it registers with as a TimeConsumer. setActivate or setStartTime moves it
 * from inactive to ready. updateTime then starts it once startTime is reached, tracks
 * expirationTime while running and applies the per-mode expiry rule. start and pause accept a
 * wall-clock reference, which is converted into time-source time, so a start or pause can be
 * placed in the past. Each change of state or displayed time is pushed to the registered
 * listeners. The time source is attached when the first listener registers or the source changes,
 * and detached when the last listener leaves.
 */
package com.briberia.adapters.agent.timer.core;

import com.briberia.adapters.agent.timer.timesources.TimeConsumer;
import com.briberia.adapters.agent.timer.timesources.TimeSource;
import com.briberia.adapters.agent.timer.timesources.TimeSourceFactory;
import com.briberia.adapters.agent.timer.util.TimerUtil;
import com.briberia.monako.data.types.TimerModeEnum;
import com.briberia.monako.data.types.TimerStopModeEnum;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CountDownTimerImpl implements CountDownTimer, TimeConsumer {
	private static final Log log = LogFactory.getLog(CountDownTimerImpl.class);
	private final String uuid;
	private TimerModeEnum mode = TimerModeEnum.DownStop;
	private long preset = java.lang.Long.MAX_VALUE;
	private String source;
	private int maxCount = 1;
	/**
	 * Both defaults are overwritten by warmStart during construction.
	 */
	private long startTime = java.lang.Long.MAX_VALUE;
	
	
	private volatile TimerStateEnum state = TimerStateEnum.inactive;

	/**
	 * Number of finished laps in the loop modes; zeroed on entering ready or after the last lap.
	 */
	private volatile int count = 0;
	/**
	 * Absolute expiry time in time-source units; while running or overrun, remainingTime is kept
	 * equal to expirationTime minus now.
	 */
	private long expirationTime = java.lang.Long.MAX_VALUE;
	private long remainingTime = java.lang.Long.MAX_VALUE;
	private long displayTime = 0;

	/**
	 * Iterated and changed only inside synchronized(listeners) blocks.
	 */
	private Set<TimerListener> listeners = new HashSet<TimerListener>();
	private TimeSource timeSource = null;
	/**
	 * MIN_VALUE makes the first updateListenersTime call always notify.
	 */
	private long previousDisplayTime = java.lang.Long.MIN_VALUE;
	/**
	 * Holds a preset given while running or paused; updateState applies it once the state leaves
	 * those two.
	 */
	private long nextPreset;
	private boolean nextPresetValid = false;
	private String name;
	/**
	 * timeReference of the last successful start; see isTimeToStart.
	 */
	private long startedTime; 
	
	/**
	 * Subtracted from expirationTime in the expiry checks; at zero, expiry happens exactly at
	 * expirationTime.
	 */
	private static final long advanceTrim = 0;

	public CountDownTimerImpl(TimerConfig timerConfig, String uuid, String name) {
		this.uuid = uuid;
		this.name = name;
		// warmStart also attaches the time source for the config's source.
		warmStart(timerConfig);
	}

	public long start() {
		// A reference of 0 means "now" in both clock and source time.
		return start(0);
	}

	/**
	 * t is a wall-clock millisecond reference. For a clock source it is used directly as the time
	 * reference. Otherwise source time is moved back by the wall-clock time elapsed since t: with
	 * source time 50000, clock 1000500 and t 1000000, timeReference is 49500.
	 */
	public long start(long t) {
		long time = getTime();
		long refClock = System.currentTimeMillis();
		long timeReference;
		
		if (timeSource.isClockSource()){
			if (t == 0){
				timeReference = time;
				t = refClock;
			}
			else {
				timeReference = t;
			}
		} else {
			if (t == 0){
				timeReference = time;
				t = refClock;
			}
			else {
				timeReference =  time - (refClock - t);
			}
		}
		return start(t,timeReference);
	}

	/**
	 * Works out remainingTime for the state the timer is in, deducts the time already elapsed
	 * since timeReference, then arms the expiry. It returns clockReference unchanged, including
	 * when the timer would already be past its end and nothing is armed.
	 */
	private long start(long clockReference, long timeReference) {
		long time = getTime();
		TimerStateEnum nextState = TimerStateEnum.running;
		switch(state) {
		case inactive:
		case ready:
			// In the Remaining modes, preset is an absolute time, so remaining is measured from
			// the reference.
			if (mode.equals(TimerModeEnum.RemainingOverrun) || mode.equals(TimerModeEnum.RemainingStop) )
				remainingTime = preset - timeReference; // update remaining time with latest timeReference
			else if (time < startTime || count != 0)
				remainingTime = preset ;
			else // actually starting
				remainingTime = preset - (time - startTime);
			break;
		// In the other modes, a resume keeps the remainingTime stored by pause.
		case paused:
			if (mode.equals(TimerModeEnum.RemainingOverrun) || mode.equals(TimerModeEnum.RemainingStop) )
				remainingTime = preset - timeReference; // update remaining time with latest timeReference
			break;
		case pausedOverrun:
			nextState = TimerStateEnum.overrun;
			break;
		default:
			break;
		}
		
		// On a first loop start that is not a resume, the position inside the whole
		// maxCount*preset span is derived. Example: maxCount 3, preset 10000, elapsed 25000 gives
		// total 5000, remaining 5000 and count 3-0-1 = 2.
		if (mode.getStopMode().equals(TimerStopModeEnum.loop) && count == 0 && !state.isPaused()) {
			long totalRemainingTime = maxCount*preset - (time-timeReference);
			// The whole loop span has already elapsed, so state, expiry and listeners are left
			// untouched.
			if (totalRemainingTime < 0) {
				nextState = state;
				return clockReference; // does nothing !!!
			}
			
			remainingTime = totalRemainingTime % preset;
			count = (int) (maxCount - (totalRemainingTime) / preset - 1);
			// With elapsed 0, total is 30000, remaining is 0 and count is -1; this branch turns
			// that into lap 0 with a full 10000.
			if (count == -1) {
				count = 0;
				remainingTime += preset;
			}
		} else {
			// update remaining time
			remainingTime -= (time- timeReference);
			// A negative result means the end is already past, so the method returns without
			// arming; remainingTime keeps the negative value.
			if (remainingTime < 0) {
				if (log.isDebugEnabled())
					log.debug("start: remaining time < 0 : "+remainingTime);
				nextState = state;
				return clockReference; // does nothing !!!
			}
		}
		expirationTime = time + remainingTime;
		timeSource.resync(expirationTime); 
		// The state changes before updateTime runs, so that updateTime recomputes remaining time
		// and checks expiry in the new state at once.
		updateState(nextState);
		updateTime(time);
		startedTime = timeReference; 
		synchronized (listeners) {
			for (TimerListener listener : listeners) {
				listener.handleEvent(uuid, name, TimerEventEnum.reset, state);
			}
		}
		return clockReference;
	}
	
	public long getTime() {
		// Attaches a source lazily, for example after the last listener removed it through
		// stopClock.
		if (timeSource == null)
			startClock(0);
		return timeSource.getTime();
	}

	
	public synchronized long pause() {
		return pause(0);
	}
	
	/**
	 * clockReference is converted as in start, so a past wall-clock reference pauses at that
	 * earlier source time: expirationTime 60000 and reference source time 49500 leave 10500.
	 */
	public synchronized long pause(long clockReference) {
		// update remaining time
		long time = getTime();
		long timeReference;
		long refClock = System.currentTimeMillis();

		if (timeSource.isClockSource()){
			if (clockReference == 0){
				timeReference = time;
				clockReference = refClock;
			} else {
				timeReference = time - (refClock - clockReference);
			}
		} else {
			if (clockReference == 0){
				timeReference = time;
				clockReference = refClock;
			} else {
				timeReference = time - (refClock - clockReference);
			}
		}
			
		// This runs before the state switch, so remainingTime changes even when the state makes
		// the call a no-op.
		remainingTime = expirationTime - timeReference;
		switch (state) {
		case overrun:
			if (remainingTime < 0 && log.isDebugEnabled())
				log.debug("pause: remaining time < 0 : "+remainingTime+"  getTime() : "+(expirationTime-getTime()));
			updateState(TimerStateEnum.pausedOverrun);
			break;
		case running: 
			if (remainingTime < 0) {
				if (log.isDebugEnabled())
					log.debug("pause: remaining time < 0 : "+remainingTime+"  getTime() : "+(expirationTime-getTime()));
				// Past expiry, the timer is not paused; the normal updateTime expiry path runs at
				// the reference time instead.
				updateTime(timeReference);
				return clockReference;
			}
			updateState(TimerStateEnum.paused);
			break;
		case inactive: // nothing
		case pausedOverrun: // nothing
		case paused: // nothing
		case ready: // nothing
			return clockReference;
		default:
			break;
		}
		
		updateListenersTime(true);
		return clockReference;
	}

	/**
	 * The state goes inactive first, so any queued preset is applied before the full remaining
	 * time is recomputed from it.
	 */
	public void reset() {
		updateState(TimerStateEnum.inactive);
		synchronized (listeners) {
			for (TimerListener listener : listeners) {
				listener.handleEvent(uuid, name, TimerEventEnum.reset, state);
			}
		}
		
		switch(mode) {
		case RemainingOverrun:
		case RemainingStop:
			remainingTime = preset - getTime();
			break;
		default:
			remainingTime = preset;
		}
		updateListenersTime(false);
		
	}

	/**
	 * Only sends a delete event; listeners and the time source stay attached.
	 */
	public void delete() {
		updateState(TimerStateEnum.inactive);
		synchronized (listeners) {
			for (TimerListener listener : listeners) {
				listener.handleEvent(uuid, name, TimerEventEnum.delete, state);
			}
		}

	}

	public void setActivate(boolean active) {
		if (active) {
			// Only an inactive timer becomes ready; the immediate updateTime starts it at once if
			// startTime is already reached.
			if (state.equals(TimerStateEnum.inactive)) {
				updateState(TimerStateEnum.ready);
				updateTime(getTime());
			}
		} else {
			if (!state.equals(TimerStateEnum.inactive)) {
				updateState(TimerStateEnum.inactive);
				synchronized (listeners) {
					for (TimerListener listener : listeners) {
						listener.handleEvent(uuid, name, TimerEventEnum.reset, state);
					}
				}
			}
		}
	}

	
	/**
	 * update all internal variables.
	 * The given time is quantified in Monako time
	 * 
	 * @param time
	 */
	public synchronized void updateTime(long time) {
		// check for timer expiration
		synchronized(state) {
			switch(state) {
			case ready: // check for start
					// A start with no reference uses the current time, so a late tick delays the
					// start by that lateness.
					if (time >= startTime) 
						start();
				break;
			case running:
				// The display is pushed before the expiry check, so listeners see the final value
				// before the timerExpired event.
				remainingTime = expirationTime - time;
				updateListenersTime(false);
				switch (mode) {
				case DownStop:
					if (time >= expirationTime - advanceTrim) 
						expired(TimerStateEnum.inactive);
				
					break;
				case DownOverrun :
					if (time >= expirationTime - advanceTrim) 
						expired(TimerStateEnum.overrun);
					break;
				case RemainingStop:
					// In the Remaining modes, preset is the absolute deadline, so it is compared
					// with the time directly.
					if (time >= preset) 
						expired(TimerStateEnum.inactive); 
					break;
				case RemainingOverrun :
					if (time >= preset) 
						expired(TimerStateEnum.overrun); 
					break;
				case Up: 
					if (time >= expirationTime - advanceTrim) 
						expired(TimerStateEnum.inactive); 
					break;
				case UpOverrun: 
					if (time >= expirationTime - advanceTrim) 
						expired(TimerStateEnum.overrun); 
					break;
				case DownLoop :
				case UpLoop:
					// The next lap uses expirationTime as its reference, so laps stay aligned.
					// With preset 10000, expiry 20000 and a tick at 20300, the next lap has 9700
					// left and ends at 30000.
					if (time >= expirationTime - advanceTrim) {
						count++;
						expired(TimerStateEnum.inactive);
						// restart for the next loop until maxCount is reached
						if (count < maxCount) {
							// A clock source takes expirationTime as the wall-clock reference;
							// otherwise it is passed straight through as the source-time
							// reference.
							if (timeSource.isClockSource())
								start(expirationTime);
							else
								start(0, expirationTime);
						} else {
							// After the last lap the timer stays inactive and count is cleared for
							// a later run.
							count = 0;
						}
					}
					break;
				default:
					break;
				}				
				break;
			case overrun:
				// In overrun, remainingTime goes negative and keeps being reported; no further
				// expiry is checked.
				remainingTime = expirationTime - time;
				updateListenersTime(false);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * update the Preset Time in Monako time
	 */
	public synchronized void setPresetTime(long preset) {
		if (log.isDebugEnabled())
			log.debug("setPresetTime: "+TimerUtil.printFullDate(preset));
		
		// A change made while running or paused is queued. In every other state it applies at once
		// and drops any queued value.
		if (state.equals(TimerStateEnum.running) || state.equals(TimerStateEnum.paused)) {
			nextPreset = preset;
			nextPresetValid = true;
		} else {
			nextPresetValid = false;
			this.preset = preset;
		}
	}

	public long getPresetTime() {
		return preset;
	}

	public void setMode(TimerModeEnum timerMode) {
		if (state.equals(TimerStateEnum.inactive)) {
			mode = timerMode;
		} else {
			// An active timer is deactivated first, which sends a reset event, before the mode
			// changes.
			setActivate(false);
			mode = timerMode;
		}
	}

	public String getUuid() {
		return uuid;
	}

	public TimerModeEnum getMode() {
		return mode;
	}

	public TimerStateEnum getState() {
		return state;
	}

	public void registerListener(TimerListener listener) {
		synchronized (listeners) {
			// Only the first listener triggers startClock, which attaches a source if none exists
			// and resyncs it to wall clock plus remainingTime.
			if (listeners.size() == 0) {
				startClock(System.currentTimeMillis()+remainingTime);
			}
			listeners.add(listener);
		}
	}

	
	public void unregisterListener(TimerListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
		// Once the last listener is gone, the source is detached; a later getTime attaches one
		// again with startClock(0).
		if (listeners.size() == 0) {
			stopClock();
		}
	}

	public void setSource(String uri) {
		// check if we need to update timeSource
		if (source != null && source.equals(uri))
			return;
		stopClock();
		setActivate(false);
		source = uri;
		startClock(System.currentTimeMillis()+remainingTime);


	}

	public String getSource() {
		return source;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setStartTime(long time) {
		startTime = time;
		// Setting a start time also activates the timer, moving it from inactive to ready.
		setActivate(true);
	}

	/**
	 * start time is in monako time
	 */
	public long getStartTime() {
		return startTime;
	}

	private void updateState(TimerStateEnum newState) {
		
		// A call with the current state sends no event and does not apply a queued preset.
		if (state.equals(newState))
			return;
		
		switch(newState) {
		case ready:
			count = 0;
			break;
		default:
			break;
		}
		
		if (!newState.equals(TimerStateEnum.running) && !newState.equals(TimerStateEnum.paused) && nextPresetValid) {
			preset = nextPreset;
			nextPresetValid = false;
		}
		
		log.debug(System.currentTimeMillis()+" updateState() "+state+" -> "+newState);
		state = newState;

		synchronized (listeners) {
			for (TimerListener listener: listeners) {
				listener.handleEvent(uuid, name, TimerEventEnum.newState, newState);
			}
		}	
	}   

	/**
	 * Computes displayTime for the mode and rounds it to whole seconds: down-counting values round
	 * up (4200 to 5000) and up-counting values round down (4200 to 4000). Listeners are notified
	 * only when the unrounded displayTime changed, so a change inside the same second still sends
	 * an event.
	 */
	private void updateListenersTime(boolean round) {
		long roundedDisplayTime = 0;
		switch (mode) {
		case RemainingStop: 
		case RemainingOverrun: 
			displayTime = remainingTime;
			roundedDisplayTime = (displayTime + 999) / 1000 * 1000;
			break;
		case UpLoop :
		case Up :
			// Clamped to the range 0 to preset.
			displayTime = preset - remainingTime;
			if (displayTime < 0) 	// this will happen when start included in preset
				displayTime = 0;
			if (displayTime > preset)
				displayTime = preset;
			roundedDisplayTime = displayTime / 1000 * 1000;
			break;
		case DownStop:
		case DownLoop :
			displayTime = remainingTime;
			roundedDisplayTime = (displayTime + 999) / 1000 * 1000;
			break;
		case UpOverrun :
			// Only the lower bound is clamped, so the display can grow past preset after expiry.
			displayTime = preset - remainingTime;
			if (displayTime < 0) 
				displayTime = 0;
			roundedDisplayTime = displayTime / 1000 * 1000;
			break;
		case DownOverrun :
			displayTime = remainingTime; 
			if (displayTime < 0) {
				// Integer division truncates toward zero, so -4200 becomes -4000.
				roundedDisplayTime = displayTime / 1000 * 1000;
			}
			else {
				roundedDisplayTime = (displayTime + 999) / 1000 * 1000;
			}
			break;
		default:
			break;
		}
		if (previousDisplayTime != displayTime) { 
			synchronized (listeners) {
				for (TimerListener listener : listeners) {
					listener.handleEvent(uuid, name, TimerEventEnum.timeUpdate, roundedDisplayTime);
				}
			}
			previousDisplayTime = displayTime;
		}
	}

	/**
	 * Remove this timer from the TimeSource
	 */
	private void stopClock() {
		if (timeSource != null) {
			timeSource.deregisterSource(this);
			timeSource = null;
		}
	}


	private void startClock(long t) {
		if (timeSource == null) {
			// The source is looked up by the current source string, and this timer is registered
			// on it only once; every call resyncs it to t.
			timeSource = TimeSourceFactory.getInstance().getTimeSource(source, false);
			timeSource.registerSource(this);
		}
		timeSource.resync(t); 
	}

	private void expired(TimerStateEnum newState) {
		// first notify listeners of the expiration
		synchronized (listeners) {
			// The timerExpired event with the target state is sent before updateState's newState
			// event.
			for (TimerListener listener : listeners) {
				listener.handleEvent(uuid, name, TimerEventEnum.timerExpired, newState);
			}

		}
		// now update state
		updateState(newState);
	}

	public void unregisterAllListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
		stopClock();
	}

	public String toString() {
		return "name="+name+", state = "+state.name() +", mode = "+(mode== null ? "null" : mode.name())+", preset = "+(TimerUtil.printFullDate(preset))+"\n          "
			+ "count = "+count+", maxCount = "+maxCount+"\n          "
			+ " displayTime = "+(displayTime/1000)+"remainingTime = "+(TimerUtil.printFullDate(remainingTime))+", startTime = "+(TimerUtil.printFullDate(startTime))+"\n          "
			+ "expirationTime = "+(TimerUtil.printFullDate(expirationTime)) +"source = " + (source == null ? "null" : source);

	}

	private int getCount() {
		return count;
	}
	
	private long getExpirationTime() {
		return expirationTime;
	}

	public int getMaxCount() {
		return maxCount;
	}
	
	private void setCount(int count) {
		this.count = count;
	}
	
	private void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
		// Remaining time is derived from the current source time; getTime attaches a source if
		// none exists.
		remainingTime = expirationTime - getTime();
	}

	private void setPreset(long preset) {
		if (log.isDebugEnabled())
			log.debug("setPreset: "+TimerUtil.printFullDate(preset));
		this.preset = preset;
	}

	private void setState(TimerStateEnum state) {
		this.state = state;
	}
	

	/**
	 * setActivate(false) and setSource come first so that a source exists before expiry and
	 * remaining time are read. setRemainingTime then overrides the value derived by
	 * setExpirationTime. setState skips updateState, so it sends no event and does not apply a
	 * queued preset. setStartTime then makes an inactive config ready.
	 */
	public void warmStart(TimerConfig timerConfig) {
		setActivate(false);
		setSource(timerConfig.getSource());
		setCount(timerConfig.getCount());
		setExpirationTime(timerConfig.getExpirationTime());
		setMaxCount(timerConfig.getMaxCount());
		setMode(timerConfig.getMode());
		setPreset(timerConfig.getPreset());
		setRemainingTime(timerConfig.getRemainingTime());
		if (timerConfig.getState().equals(TimerStateEnum.running)
				|| timerConfig.getState().equals(TimerStateEnum.paused)
				|| timerConfig.getState().equals( TimerStateEnum.overrun)
				|| timerConfig.getState().equals( TimerStateEnum.pausedOverrun)
		)
			timeSource.resync(timerConfig.getTimeReference());
		setState(timerConfig.getState());
		setStartTime(timerConfig.getStartTime());
		updateListenersTime(false);
	}

	/**
	 * Captures the same fields that warmStart restores; name and uuid are not included.
	 */
	public TimerConfig getConfig() {
		TimerConfig timerConfig = new TimerConfig();
		timerConfig.setCount(getCount());
		timerConfig.setExpirationTime(getExpirationTime());
		timerConfig.setMaxCount(getMaxCount());
		timerConfig.setMode(getMode());
		timerConfig.setPreset(getPresetTime());
		timerConfig.setSource(getSource());
		timerConfig.setStartTime(getStartTime());
		timerConfig.setState(getState());
		// Without an attached time source the reference stays 0.
		if (timeSource != null)
			timerConfig.setTimeReference(timeSource.getTimeReference());
		timerConfig.setRemainingTime(getRemainingTime());
		return timerConfig ;
	}

	public long getStartedTime() {
		return startedTime;
	}

	public void setStartedTime(long startedTime) {
		this.startedTime = startedTime;
	}
	
	/**
	 * Reports whether a start taken at startedTime would still leave time. The span is
	 * maxCount*preset for the loop modes, preset for the single-run modes, and the absolute preset
	 * for the Remaining modes. Example: preset 10000, startedTime 1000 and time 8000 leave 3000,
	 * so the result is true; zero or below, or an unlisted mode, gives false.
	 */
	public boolean isTimeToStart(long startedTime) {
		long time = getTime();
		if (time < startedTime) {
			if (log.isDebugEnabled())
				log.debug("total remaining time: too early");
			return false;
		}
		
		long totalRemainingTime = 0;
		switch (mode) {
		case DownLoop :
		case UpLoop :
			totalRemainingTime = maxCount*preset - (time - startedTime);
			break;
		case DownOverrun :
		case DownStop:
		case UpOverrun :
		case Up: 
			totalRemainingTime = preset  - (time - startedTime);
			break;
		case RemainingStop: 
		case RemainingOverrun: 
			totalRemainingTime = preset - time;
			break;
		default:
			break;
		}
		if (log.isDebugEnabled())
			log.debug("total remaining time: "+totalRemainingTime+ " preset: "+preset+"  time: "
				+time+" startedTime: "+startedTime);
		if (totalRemainingTime > 0) {
			return true;
		} else {
			return false;
		}
	}

	public long getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(long remainingTime) {
		this.remainingTime = remainingTime;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		
		// The nameChange event carries the new name together with the current state.
		synchronized (listeners) {
			for (TimerListener listener: listeners) {
				listener.handleEvent(uuid, name, TimerEventEnum.nameChange, state);
			}
		}	
	}

	public boolean isClockSource() {
		return timeSource.isClockSource();
	}
}
