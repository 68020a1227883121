/*
 * Exposes rating strings keyed by rating region, and region numbers count from 1 in declaration
 * order.
 */
package com.briberia.monako.data;

import java.util.Map;

public interface ContentAdvisoryDescriptor extends Probing 
{
	public enum RatingRegion
	{  
		US, CANADA;
		
		public int getRegionNumber()
		{
			return 1 + ordinal();
		}
		
		public static RatingRegion getRegion(int regionNumber)
		{
			assert regionNumber >= 0;
			RatingRegion[] regions = values();
			RatingRegion requestedRegion = null;
			// Region numbers are the ordinal plus one, so 1 maps to US and 2 to CANADA, while 0 or
			// 3 return null.
			int regionOrdinal = regionNumber - 1;
			if ((regionOrdinal >= 0) && (regionOrdinal < regions.length))
			{
				requestedRegion = regions[regionOrdinal];
				assert requestedRegion.getRegionNumber() == regionNumber;
			}
			return requestedRegion;
		}
	};
	
	public Map<RatingRegion, String> getRatings();
}
