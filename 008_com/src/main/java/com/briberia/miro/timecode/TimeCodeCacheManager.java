package com.briberia.miro.timecode;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores the BufferedImage[] to be used for all timecode labels.
 * Images are stored as a BufferedImage[13] and indexed as follows:
 * <pre>
 *  [0] = '0', [1] = '1', ..., [9] = '9', [10] = ':', [11] = ';', [12] = '-', 
 * </pre>
 */
public class TimeCodeCacheManager
{
	/**
	 * Created eagerly. Methods that touch the maps synchronize on this single instance.
	 */
	private static TimeCodeCacheManager instance = new TimeCodeCacheManager();
	
	/** HashMap that contains the arrays of images */
	private final Map<TimeCodeQualifier,BufferedImage[]> caches;
	
	/** counter for each cache entry */
	private final Map<TimeCodeQualifier,Integer> cachesCounter;
	
	/**
	 * private constructor
	 */
	private TimeCodeCacheManager()
	{
		caches = new HashMap<TimeCodeCacheManager.TimeCodeQualifier, 
		BufferedImage[]>();
		
		cachesCounter = new HashMap<TimeCodeCacheManager.TimeCodeQualifier, Integer>();
	}
	
	/**
	 * Gets the instance of the singleton
	 * @return TimeCodeCacheManager
	 */
	public static TimeCodeCacheManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Gets the cache with this qualifier. 
	 * Creates an new instance if it does not exists.
	 * @param key
	 * @return
	 */
	public synchronized BufferedImage[] getCache(TimeCodeQualifier key)
	{
		// Each call adds one reference, which the caller must match with one releaseCache.
		BufferedImage[] result = caches.get(key);
		
		if(result == null)
		{
			// Thirteen slots, one per entry of the index table above. Slots start null and are
			// filled by the widgets.
			result = new BufferedImage[13];
			
			caches.put(key, result);
			cachesCounter.put(key, 0);
		}	
		
		int count = cachesCounter.get(key).intValue();
		count++;
		cachesCounter.put(key, count);
		
		return result;
	}
	
	/**
	 * Releases the cache with this qualifier.
	 * Decreases the number of refereces.
	 * @param key
	 */
	public synchronized void releaseCache(TimeCodeQualifier key)
	{
		Integer count = cachesCounter.get(key);
		
		// A key that is not held is ignored.
		if(count == null)
			return;
		
		int x = count.intValue(); 
		
		// The last release removes both entries, so a later getCache with an equal key starts a
		// new empty array.
		if(--x <= 0)
		{
			cachesCounter.remove(key);
			caches.remove(key);
		}
		else
			cachesCounter.put(key, x);
	}
		
	
	/**
	 * Holds the parameters needed for the cache qualifier
	 */
	public static class TimeCodeQualifier
	{
		/** formats width and height for the hash code string */
		private static NumberFormat format = new DecimalFormat("000000");
		
		/** foreground color */
		private final Color foreground;
		/** background color */
		private final Color background;
		/** requested width */
		private final int width;
		/** requested height */
		private final int height;
		/** used font */
		private final Font font;
		/** hash code used to speedup the process when performing a lookup in a map */
		private final int hashCode;
				
		/**
		 * @param foreground
		 * @param background
		 * @param width
		 * @param height
		 * @param font
		 */
		public TimeCodeQualifier(Color foreground, Color background,
				int width, int height, Font font)
		{
			// Colours and font must be non-null, since their toString is called here.
			StringBuffer buf = new StringBuffer();
			
			this.foreground = foreground;
			this.background = background;
			this.width = width;
			this.height = height;
			this.font = font;
			
			buf.append(this.foreground.toString());
			buf.append(this.background.toString());
			buf.append(this.font.toString());
			// Zero padding gives width and height fixed six-digit fields: 216 by 38 gives
			// "000216000038".
			buf.append(format.format(width));
			buf.append(format.format(height));
			
			// Computed once, as the fields are final. Color.toString omits alpha, so colours
			// differing only in alpha share a hash but are not equal.
			hashCode = buf.toString().hashCode();
		}

		@Override
		public boolean equals(Object obj)
		{
			if(!(obj instanceof TimeCodeQualifier))
				return false;
			
			TimeCodeQualifier tcq = (TimeCodeQualifier)obj;
			
			if(foreground.equals(tcq.foreground)
					&& background.equals(tcq.background)
					&& width == tcq.width
					&& height == tcq.height
					&& font.equals(tcq.font))
			{
				return true;
			}
			
			return false;
		}
		
		/**
		 * returns the predefined hash code 
		 */
		@Override
		public int hashCode()
		{
			return hashCode;
		}	
	}
}
