package com.briberia.monako.data.entity;

import com.briberia.monako.data.CodecInfo;

/**
 * Interface representing the Codec Info data object.
 * 
 * 
 */
public interface CodecInfoData extends ProbingData, CodecInfo {
	
	/**
	 * Set the High quality stream Actual performance index I.
	 * 
	 * @param hqPerfI
	 */
	public void setHqPerfI(int hqPerfI);

	/**
	 * Set the High quality stream Actual performance index P.
	 * 
	 * @param hqPerfP
	 */
	public void setHqPerfP(int hqPerfP);

	/**
	 * Set the High quality stream Actual performance index B.
	 * 
	 * @param hqPerfB
	 */
	public void setHqPerfB(int hqPerfB);

	/**
	 * Set the Low quality stream Actual performance index I.
	 * 
	 * @param lqPerfI
	 */
	public void setLqPerfI(int lqPerfI);

	/**
	 * Set the Low quality stream Actual performance index P.
	 * 
	 * @param lqPerfP
	 */
	public void setLqPerfP(int lqPerfP);

	/**
	 * Set the Low quality stream Actual performance index B.
	 * 
	 * @param lqPerfB
	 */
	public void setLqPerfB(int lqPerfB);

}
