package com.briberia.adapters.rcpagent.utils;

import com.briberia.adapters.rcpagent.Session;
import com.briberia.commons.generic.RealCoordinates;
import com.briberia.commons.timer.WatchdogListener;
import com.briberia.commons.timer.WatchdogTimer;

import java.awt.Point;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Detects a shaken mouse (fast back-and-forth horizontal moves) and animates the pointer in
 * shrinking circles so it can be spotted.
 */
public class MouseLocator implements WatchdogListener
{
	private static final Log log = LogFactory.getLog(MouseLocator.class);
	private MouseLocatorConfig config = MouseLocatorConfig.getInstance();

	private WatchdogTimer watchdog;

	private Session session;

	/**
	 * Creates the locator and starts its watchdog.
	 */
	public MouseLocator (final Session session)
	{
		this.session = session;
		// The watchdog starts as soon as the locator is built. stop() clears it.
		this.watchdog = new WatchdogTimer (this, config.getWatchdogDelay());
		this.watchdog.start();
	}

	public void stop ()
	{
		this.watchdog.clear();
	}


	private Point lastLocation = new Point (0,0);
	private Point currentLocation = new Point ();
	private int lastHorizontalMouvement = 0;
	private transient int nbDirectionChange = 0;
	private volatile boolean active = true;

	/**
	 * Compute mouse velocity. If value is superior to FRUSTRATED_VELOCITY, an additional
	 * test for mouse movement is performed.
	 * If test is ok (Mouse moving back and forth for at least NB_DIRECTION_CHANGE time),
	 * the locateMouse method is called.
	 * 
	 * The nb of changes in mouse direction is reset every time the
	 * watchdog delay expires.
	 * 
	 * @param x mouse x position
	 * @param y mouse y position
	 */
	public void mouseMoved(final int x, final int y) 
	{
		// Moves are ignored while the animation runs, so the locator's own dispatched positions
		// are not counted as shaking.
		if (!this.active)
		{
			return;
		}

		this.currentLocation.setLocation(x, y);

		double dist = this.lastLocation.distance (this.currentLocation); 
		// dist is the jump between two consecutive samples. Only jumps above the threshold
		// (default 30 px) are analysed.
		if (dist > this.config.getFrustratedVelocity())
		{
			if (log.isDebugEnabled())
			{
				log.debug ("Mouse velocity " + dist);
			}
			int horizontalMouvement = this.currentLocation.x - this.lastLocation.x;
			// The product is negative only when the horizontal sign flips. A zero move resets
			// lastHorizontalMouvement, so the next move cannot count as a flip.
			if (horizontalMouvement * this.lastHorizontalMouvement < 0)
			{
				//change direction
				++ this.nbDirectionChange;
				//reset watchdog in case user is navigating between displays
				this.watchdog.trigger();
				if (log.isDebugEnabled())
				{
					log.debug ("Direction change: " + this.nbDirectionChange);
				}
			}
			this.lastHorizontalMouvement = horizontalMouvement;
			if(this.nbDirectionChange >= this.config.getNbDirectionChange())
			{
				log.debug ("MouseLocator trigger");
				locateMouse (new Point (this.currentLocation));
				// The count restarts after each animation, so another full set of direction
				// changes is needed to trigger again.
				this.nbDirectionChange = 0;
			}
		}

		// Updated even for slow moves, so velocity is always measured from the previous sample.
		this.lastLocation.setLocation (this.currentLocation);
	}
    
	/* (non-Javadoc)
	 * @see com.briberia.commons.timer.WatchdogListener#delayExpired()
	 */
    public void delayExpired()
    {
		//restart the direction change count
		this.nbDirectionChange = 0;
		// Reapplies the configured delay, so a value changed through JMX takes effect from the
		// next period.
		this.watchdog.setDelayMs(this.config.getWatchdogDelay());
    }    


	/**
	 * Draw a circle around mouse position until we reach RAY.
	 * @param p mouse location
	 */
	private void locateMouse (final Point p)
	{
		this.active = false;
		new Thread()
		{
			@Override
			public void run()
			{
				MouseLocator.this.active = false;
				// With the defaults, the radii are 300, 200 and 100, with 72 positions per circle
				// 5° apart at 5 ms each, about 1.1 s in total. Both decrements must be positive or
				// the loops never end.
				for (int rayon = MouseLocator.this.config.getMouseRay(); 
				rayon > 0; 
				rayon -= MouseLocator.this.config.getMouseRayDecrement())
				{
					for (double angle = 2 * Math.PI; 
					angle > 0.0001; 
					angle -= MouseLocator.this.config.getMouseAngleDecrementInRad())
					{
						int x =  (int) (Math.sin (angle) * rayon);
						int y =  (int) (Math.cos (angle) * rayon);
						MouseLocator.this.session.dispatch( new RealCoordinates (p.x + x, p.y + y), 0);
						try
						{
							Thread.sleep(MouseLocator.this.config.getMouseRotationDelay());
						}
						catch (InterruptedException e)
						{
							//not interested
						}
					}
				}
				// Returns the pointer to where the shake was detected before re-enabling
				// detection.
				MouseLocator.this.session.dispatch( new RealCoordinates (p.x, p.y), 0);
				MouseLocator.this.active = true;
			}
		}.start();
	}
    
}
